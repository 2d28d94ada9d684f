package com.norvavel.pkgame.service.kxml;

/**
 * SDK使用的拉式解析接口，常量与方法同org.xmlpull.v1
 */
public interface XmlPullParser extends org.xmlpull.v1.XmlPullParser {
}
