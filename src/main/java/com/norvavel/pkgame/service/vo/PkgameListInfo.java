/*
 * Game list response that keeps items in the order Addgame receives them. Getgamelist returns the
 * live list, so the caller's changes show up here.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家都在玩的游戏列表
 */
public class PkgameListInfo extends BaseInfo {

    private static final long serialVersionUID = -6421508372640431977L;

    private List<PkgameListItem> gamelist = null;

    public PkgameListInfo() {
        gamelist = new ArrayList<PkgameListItem>();
    }

    public void Addgame(PkgameListItem aItem) {
        gamelist.add(aItem);
    }

    public List<PkgameListItem> Getgamelist() {
        return this.gamelist;
    }
}
