/*
 * One game list entry: text fields from the server, an icon drawable set separately, the package
 * name inside the APK and a local download state. Unlike most value objects in this package it is
 * not Serializable and holds a Drawable.
 */
package com.norvavel.pkgame.service.vo;

import android.graphics.drawable.Drawable;

/**
 * 游戏列表中的一个游戏
 */
public class PkgameListItem {

    private String id;
    private String gameName;
    private String gameIconUrl;
    /**
     * Null until setgameIcon is called; only the icon URL arrives with the list data.
     */
    private Drawable gameIcon;
    /**
     * Kept as the string received, so callers must parse it, for example "1048576" for one
     * megabyte.
     */
    private String gamesize; // 字节数
    private String gamelevel; // 星级1-5
    private String gameUsercount;
    private String gameDownUrl;
    private String apkinnerpkgname;
    /** 下载状态："0"未下载，"1"下载中，"2"已下载；列表数据中没有此项，由下载过程设置 */
    private String gamestate = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getapkinnerpkgname() {
        return apkinnerpkgname;
    }

    public String getgameName() {
        return gameName;
    }

    public void setgameName(String gameName) {
        this.gameName = gameName;
    }

    public String getgameIconUrl() {
        return gameIconUrl;
    }

    public void setgameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public Drawable getgameIcon() {
        return gameIcon;
    }

    public void setgameIcon(Drawable gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getgamesize() {
        return gamesize;
    }

    public void setgamesize(String gamesize) {
        this.gamesize = gamesize;
    }

    public String getgamelevel() {
        return gamelevel;
    }

    public void setgamelevel(String gamelevel) {
        this.gamelevel = gamelevel;
    }

    public String getgameUsercount() {
        return gameUsercount;
    }

    public void setgameUsercount(String gameUsercount) {
        this.gameUsercount = gameUsercount;
    }

    public String getgameDownUrl() {
        return gameDownUrl;
    }

    public void setgameDownUrl(String gameDownUrl) {
        this.gameDownUrl = gameDownUrl;
    }

    public void setapkinnerpkgname(String apkinnerpkgname) {
        this.apkinnerpkgname = apkinnerpkgname;
    }

    public String getgamestate() {
        return gamestate;
    }

    /**
     * Any string is stored, and nothing checks that it is one of "0", "1" or "2".
     */
    public void setgamestate(String gamestate) {
        this.gamestate = gamestate;
    }
}
