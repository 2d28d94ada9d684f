/*
 * Ordered leaderboard list of UserInfo entries, appended one player at a time.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class TopBoardListInfo extends BaseInfo {
    private List<UserInfo> topBoardlist = null;

    /**
     * 构造方法
     */
    public TopBoardListInfo() {
        // Created up front, so AddPlayer never meets null and GetTopBoardlist never returns null.
        topBoardlist = new ArrayList<UserInfo>();
    }

    public void AddPlayer(UserInfo aItem) {
        topBoardlist.add(aItem);
    }

    public List<UserInfo> GetTopBoardlist() {
        return this.topBoardlist;
    }
}
