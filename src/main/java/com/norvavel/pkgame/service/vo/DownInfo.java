/*
 * Download response holding the outcome, a billing sid, a prompt box's text and buttons, and a
 * growing list of charge options, all filled through setters.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载结果及计费提示信息
 */
public class DownInfo extends BaseInfo {

    private static final long serialVersionUID = -5893520346727196502L;

    private String downSize;
    private String downPath;
    private String downState; // "success" 或 "failture"
    private String sid; // 计费sid
    private String text; // 提示框文字
    private String left; // 提示框左键文字
    private String right; // 提示框右键文字
    private String action;
    /** 计费选择列表，每项为 {name, type, url, smscallback} */
    private List<String[]> chargeList = new ArrayList<String[]>();

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setDownState(String downState) {
        this.downState = downState;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 每次调用追加一项
     */
    public void setChargeList(String name, String type, String url, String smscallback) {
        // Each call appends a new four-element array in the order name, type, url, smscallback;
        // nothing removes or merges entries, so reading the same options twice lists them twice.
        chargeList.add(new String[] { name, type, url, smscallback });
    }
}
