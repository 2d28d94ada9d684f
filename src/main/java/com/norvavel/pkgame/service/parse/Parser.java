/*
 * Contract for turning the response stream of a given Resource into a BaseInfo result.
 */
package com.norvavel.pkgame.service.parse;

import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.BaseInfo;

import java.io.InputStream;

/**
 * 应答数据解析器
 */
public interface Parser {

    BaseInfo doParser(Resource res, InputStream in) throws Exception;
}
