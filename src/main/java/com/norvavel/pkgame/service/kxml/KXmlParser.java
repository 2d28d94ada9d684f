package com.norvavel.pkgame.service.kxml;

/**
 * kXML2拉式解析器
 */
public class KXmlParser extends org.kxml2.io.KXmlParser implements XmlPullParser {
}
