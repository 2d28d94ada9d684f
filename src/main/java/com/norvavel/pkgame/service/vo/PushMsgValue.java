/*
 * One push message: an int id plus strings for info text, a flag, two times, a target page id, a
 * URL and page data. Only the id, info, page id, URL and page data can be read back through
 * getters; the flag and both times are set only.
 */
package com.norvavel.pkgame.service.vo;

/**
 * 一条推送消息
 */
public class PushMsgValue {

    private int m_PushMsgID;
    private String m_PushMsgInfo;
    private String m_PushMsgisFp;
    private String m_PushMsgpTime;
    private String m_PushMsgeTime;
    private String m_PushMagPageId;
    private String m_PushMsgUrl;
    private String m_PushMagPageData;

    public int GetPushMsgID() {
        return m_PushMsgID;
    }

    /**
     * The id is the only numeric field, so the caller converts it before calling; every other
     * value stays the raw string.
     */
    public void SetPushMsgID(int id) {
        m_PushMsgID = id;
    }

    public String GetPushMsgInfo() {
        return m_PushMsgInfo;
    }

    public void SetPushMsgInfo(String info) {
        m_PushMsgInfo = info;
    }

    public void SetPushMsgisFp(String isFp) {
        m_PushMsgisFp = isFp;
    }

    public void SetPushMsgpTime(String pTime) {
        m_PushMsgpTime = pTime;
    }

    public void SetpushMsgeTime(String eTime) {
        m_PushMsgeTime = eTime;
    }

    public String GetPushMagPageId() {
        return m_PushMagPageId;
    }

    public void SetPushMagPageId(String pageId) {
        m_PushMagPageId = pageId;
    }

    public String GetPushMsgUrl() {
        return m_PushMsgUrl;
    }

    public void SetpushMsgUrl(String url) {
        m_PushMsgUrl = url;
    }

    public String GetPushMagPageData() {
        return m_PushMagPageData;
    }

    public void SetPushMagPageData(String data) {
        m_PushMagPageData = data;
    }
}
