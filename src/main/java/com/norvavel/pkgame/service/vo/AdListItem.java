/*
 * Serializable holder for one hall advertisement: a name, the image to display and the address
 * opened when it is tapped.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 大厅广告
 */
public class AdListItem implements Serializable {

    private static final long serialVersionUID = -3518326470981760225L;

    private String name;
    private String goUrl; // 点击后打开的地址
    private String imgUrl; // 广告图片地址

    public void setName(String name) {
        this.name = name;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
