/*
 * Holds the hall screen's status: the new-message and challenge-guide flags, the user's own info
 * and achievement text, and a list of ads that grows one entry at a time.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 大厅界面里新消息提示信息
 * 
 */
public class HallInfo extends BaseInfo
{

    private static final long serialVersionUID = -1455925373939238165L;

    /** 是否有新消息1表示有，0表示无 */
    private String hasnews;
    /** 是否显示挑战引导 */
    private String battletip;

    /** 自己的用户信息 */
    private UserInfo userInfo;
    /** 自己的成就信息 */
    private String achievement;

    private List<AdListItem> adList;

    /**
     * The flag is kept as the raw string, "1" or "0" per the field note; nothing here checks it.
     */
    public void setHasnews(String hasnews)
    {
        this.hasnews = hasnews;
    }

    public String getHasnews()
    {
        return hasnews;
    }

    public void setBattleTip(String battletip)
    {
        this.battletip = battletip;
    }

    public String getBattleTip()
    {
        return battletip;
    }

    public void setAchievement(String achievement)
    {
        this.achievement = achievement;
    }

    public String getAchievement()
    {
        return achievement;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void addAdListItem(AdListItem adListItem)
    {
        // The list is created on the first add, so getAdList returns null when no ad has been
        // added.
        if (null == adList)
        {
            adList = new ArrayList<AdListItem>();
        }
        adList.add(adListItem);
    }

    public List<AdListItem> getAdList()
    {
        return this.adList;
    }

}
