/*
 * Lazily created singleton that maps a resource type to a parser; getInstance is synchronized, so
 * concurrent first calls create only one instance.
 */
package com.norvavel.pkgame.service.parse;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.parse.impl.EduDownloadParserImpl;
import com.norvavel.pkgame.service.parse.impl.EduParserImpl;

/**
 * 根据资源类型提供解析器
 */
public class ParserManager {

    private static ParserManager instance;

    private ParserManager() {
    }

    public static synchronized ParserManager getInstance() {
        if (instance == null) {
            instance = new ParserManager();
        }
        return instance;
    }

    /**
     * 每次返回新的解析器；没有对应解析器的类型(LOCALE、HTTPIMAGE)返回null
     */
    public Parser getAdapterParser(int resourceType) {
        // A new parser is built on every call, so callers never share parser state, and any other
        // type yields null that callers must check.
        switch (resourceType) {
        case Apis.REMOTE:
            return new EduParserImpl();
        case Apis.DOWNLOAD:
            return new EduDownloadParserImpl();
        default:
            return null;
        }
    }
}
