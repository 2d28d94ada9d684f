/*
 * Serializable base for every parsed response. It holds the request key, status, messages, ret,
 * url and an optional prompt box, and parsers fill it through these setters. Subclasses add fields
 * specific to each request.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 所有应答数据的基类
 */
public class BaseInfo implements Serializable {

    private static final long serialVersionUID = 3306717585343510213L;

    private String requestKey; // 请求业务号
    private String st; // 状态，"0"表示成功
    private String msg;
    private String msgInfo;
    private String ret; // sim应答的ret属性
    private String url;
    private Message messageList; // 消息提示框

    /**
     * 消息提示框：左右键文字、动作和说明文字
     */
    public static class Message implements Serializable {

        private static final long serialVersionUID = -2052407960212874415L;

        private String left;
        private String right;
        private String action;
        private String text;

        public void setLeft(String left) {
            this.left = left;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessageList(Message messageList) {
        this.messageList = messageList;
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // Clears only the prompt box reference and keeps every other field.
        messageList = null;
    }
}
