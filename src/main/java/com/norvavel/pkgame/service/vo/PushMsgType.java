/*
 * One category of push messages: its count, type, name, a version string and its messages. Unlike
 * in PushInfo, the message list here is null until SetPushMsgValueList is called, and the stored
 * count is independent of that list's size.
 */
package com.norvavel.pkgame.service.vo;

import java.util.List;

/**
 * 一类推送消息
 */
public class PushMsgType {

    private int m_PushMsgTypesSize; // 该类消息数
    private String m_PushMsgTypeType; // 类型1-7
    private String m_PushMsgTypesName;
    private String m_PushMsgVsn;
    private List<PushMsgValue> m_PushMsgValueList;

    public void SetPushMsgTypesSize(int size) {
        m_PushMsgTypesSize = size;
    }

    public String GetPushMsgTypeType() {
        return m_PushMsgTypeType;
    }

    public void SetPushMsgTypeType(String type) {
        m_PushMsgTypeType = type;
    }

    public String GetPushMsgTypesName() {
        return m_PushMsgTypesName;
    }

    public void SetpushMsgTypesName(String name) {
        m_PushMsgTypesName = name;
    }

    public String GetPushMsgVsn() {
        return m_PushMsgVsn;
    }

    public void SetPushMsgVsn(String vsn) {
        m_PushMsgVsn = vsn;
    }

    public List<PushMsgValue> GetPushMsgValueList() {
        return m_PushMsgValueList;
    }

    public void SetPushMsgValueList(List<PushMsgValue> list) {
        m_PushMsgValueList = list;
    }
}
