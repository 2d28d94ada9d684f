/*
 * Groups the user's PK data into two lists of ChallengeInfo, one for applications and one for
 * battle status. Each list is created on its first add, so its getter returns null until then.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的PK信息
 */
public class PKInfo extends BaseInfo {

    private static final long serialVersionUID = 7201712180563356481L;

    private String page;
    private String pkid;
    private String pkname;
    private List<ChallengeInfo> applyInfoList; // 我的申请
    private List<ChallengeInfo> battleInfoList; // 我的战况

    /**
     * Items are appended in call order with no duplicate check.
     */
    public void addApplyInfoListItem(ChallengeInfo item) {
        if (null == applyInfoList)
            applyInfoList = new ArrayList<ChallengeInfo>();
        applyInfoList.add(item);
    }

    public List<ChallengeInfo> getApplyInfoList() {
        return applyInfoList;
    }

    public void addBattleInfoListItem(ChallengeInfo item) {
        if (null == battleInfoList)
            battleInfoList = new ArrayList<ChallengeInfo>();
        battleInfoList.add(item);
    }

    public List<ChallengeInfo> getBattleInfoList() {
        return battleInfoList;
    }
}
