/*
 * One home-page module taken from a login reply's module node. Only mid can be read back, through
 * getType; the other four values are stored as given.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 首页模块信息
 */
public class Modules implements Serializable {

    private static final long serialVersionUID = -7381162930449167581L;

    private String mid; // 模块ID，即模块类型
    private String note;
    private String cpid;
    private String tipflag;
    private String imgurl;

    public Modules(String mid, String note, String cpid, String tipflag, String imgurl) {
        this.mid = mid;
        this.note = note;
        this.cpid = cpid;
        this.tipflag = tipflag;
        this.imgurl = imgurl;
    }

    public String getType() {
        return mid;
    }
}
