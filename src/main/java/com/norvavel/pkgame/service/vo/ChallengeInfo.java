/*
 * Holds one challenge as strings, plus the list of its contestants. That list can be handed over
 * whole by the constructor or setter, or grown one entry at a time by addContestantListItem, which
 * creates it on first use.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class ChallengeInfo extends BaseInfo {

    private static final long serialVersionUID = -3330036107759260956L;

    /**
     * Values for the readed field: NOT_READED for a challenge not yet viewed, READED for one
     * already viewed; the setter does not check that one of them is used.
     */
    public static final String NOT_READED = "0";
    public static final String READED = "1";

    private String cost; // 挑战所需费用
    private String battleid; // 挑战 ID
    private List<ContestantListItem> contestantListItem;
    private String smsContent;
    private String name; // 挑战名称
    private String award; // 挑战奖励
    private String readed; // 是否已被查看过0表示未查看，1表示已查看
    private String remaintime; // 挑战剩余时间
    private String state;
    private String winner; // 挑战胜利者
    private String isover;// 挑战是否结束0表示未结束1表示已结束
    private String owner; // 挑战的发起者
    
    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getReaded() {
        return readed;
    }

    public void setBattleId(String battleId) {
        battleid = battleId;
    }

    public String getBattleId() {
        return battleid;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getWinner() {
        return winner;
    }

    public void setRemainTime(String remainTime) {
        this.remaintime = remainTime;
    }

    public String getRemainTime() {
        return remaintime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getAward() {
        return award;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public String getIsover() {
        return isover;
    }

    public void setIsover(String isover) {
        this.isover = isover;
    }

    /**
     * The list is created on the first call, so getContestantList returns null until an item is
     * added or a list is set.
     */
    public void addContestantListItem(ContestantListItem item) {
        if (null == contestantListItem)
            contestantListItem = new ArrayList<ContestantListItem>();
        contestantListItem.add(item);
    }

    public List<ContestantListItem> getContestantList() {
        return contestantListItem;
    }

    /**
     * Replaces the list reference; passing null makes the next addContestantListItem start a new
     * empty list.
     */
    public void setContestantList(List<ContestantListItem> contestantListItem) {
        this.contestantListItem = contestantListItem;
    }

    /**
     * 构造方法
     * 
     * @param challengeBookName
     *            挑战书名称
     * @param challengeReward
     *            挑战奖励
     * @param challengeInitiator
     *            挑战发起人
     * @param lastTime
     *            剩余时间
     * @param payNumber
     *            需要支付的数额
     * @param contestantList
     *            挑战者列表
     */
    public ChallengeInfo(String challengeBookName, String challengeReward, String challengeInitiator, String lastTime,
            int payNumber, ArrayList<ContestantListItem> contestantList) {
        // Arguments are stored as given, and the contestant list reference is kept, so later
        // changes to the caller's list are seen here. battleid, smsContent, readed, state, winner
        // and isover stay null.
        this.name = challengeBookName;
        this.award = challengeReward;
        this.owner = challengeInitiator;
        this.remaintime = lastTime;
        // The int amount becomes its decimal string, e.g. payNumber 30 gives cost "30" and -5
        // gives "-5".
        this.cost = "" + payNumber;
        this.contestantListItem = contestantList;
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ChallengeInfo() {
    }

    public String getName() {
        return name;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setName(String name) {
        this.name = name;
    }

}
