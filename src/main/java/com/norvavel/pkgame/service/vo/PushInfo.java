/*
 * Push polling response holding the delay before the next request, a view time, a total message
 * count and the messages grouped by type. The total is stored separately and is not taken from the
 * list size. The list starts empty, and SetPushMsgTypesList replaces it with the caller's list
 * object rather than copying it.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息应答
 */
public class PushInfo {

    private String m_ReqTime; // 下次请求间隔(毫秒)
    private String m_ViewTime;
    private int m_PushMsgSize; // 消息总数
    private List<PushMsgType> m_PushMsgTypesList = new ArrayList<PushMsgType>();

    public String GetReqTime() {
        return m_ReqTime;
    }

    public void SetReqTime(String reqTime) {
        m_ReqTime = reqTime;
    }

    public void SetViewTime(String viewTime) {
        m_ViewTime = viewTime;
    }

    public int GetPushMsgSize() {
        return m_PushMsgSize;
    }

    public void SetPushMsgSize(int size) {
        m_PushMsgSize = size;
    }

    public List<PushMsgType> GetPushMsgTypesList() {
        return m_PushMsgTypesList;
    }

    public void SetPushMsgTypesList(List<PushMsgType> list) {
        m_PushMsgTypesList = list;
    }
}
