/*
 * Holds the server's reply after a score upload: the high-score and ranking results and, for a
 * challenge game, its outcome and details. Flags and numbers are kept as strings such as "1" or
 * "0". The no-argument constructor leaves every string null but starts with an empty challenger
 * list. The full constructor and setChallengerInfos replace that list with the reference they are
 * given.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class UploadReturnInfo extends BaseInfo {

    private static final long serialVersionUID = 3915316499485909547L;

    private String isHighestScore;
    private String percentage;
    private String isBattle;
    private String isGameFinish;
    private String isWin;
    
    private String battleId;
    private String battleName;
    private String owner;
    private String battleRemainTime;
    private String battleAward;
    private String battleCost;
    /**
     * Starts empty rather than null, so a reply built with the no-argument constructor can be
     * iterated without a null check.
     */
    private List<ContestantListItem> challengerInfos = new ArrayList<ContestantListItem>();
    
    
    
    
    /**
     * Used when the fields are filled one by one through the setters.
     */
    public UploadReturnInfo()
    {
        
    }
    
    /**
     * @param isHighestScore 是否突破最高分1表示突破，0表示未突破
     * @param percentage 分数占全区排名比
     * @param isBattle   是否是挑战赛1表示是，0表示不是
     * @param isGameFinish 挑战是否结束0表示未结束，1表示已结束
     * @param isWin 自己是否是赢家1表示是，0表示不是
     * @param battleId 挑战ID
     * @param battleName 挑战名称
     * @param owner 挑战发起者
     * @param battleRemainTime 挑战剩余时间
     * @param battleAward 挑战奖励
     * @param battleCost 挑战所需费用
     * @param challengerInfos 挑战者列表
     */
    public UploadReturnInfo(String isHighestScore, String percentage,
                            String isBattle, String isGameFinish, String isWin,
                            String battleId, String battleName, String owner,
                            String battleRemainTime, String battleAward,
                            String battleCost,
                            List<ContestantListItem> challengerInfos) {
        // Each argument is stored without checks. Passing null for challengerInfos replaces the
        // default empty list, so getChallengerInfos then returns null.
        super();
        this.isHighestScore = isHighestScore;
        this.percentage = percentage;
        this.isBattle = isBattle;
        this.isGameFinish = isGameFinish;
        this.isWin = isWin;
        this.battleId = battleId;
        this.battleName = battleName;
        this.owner = owner;
        this.battleRemainTime = battleRemainTime;
        this.battleAward = battleAward;
        this.battleCost = battleCost;
        this.challengerInfos = challengerInfos;
    }
    public String getIsHighestScore() {
        return isHighestScore;
    }
    public void setIsHighestScore(String isHighestScore) {
        this.isHighestScore = isHighestScore;
    }
    /**
     * Kept exactly as sent; no parsing into a number happens here.
     */
    public String getPercentage() {
        return percentage;
    }
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
    public String getIsBattle() {
        return isBattle;
    }
    public void setIsBattle(String isBattle) {
        this.isBattle = isBattle;
    }
    public String getIsGameFinish() {
        return isGameFinish;
    }
    public void setIsGameFinish(String isGameFinish) {
        this.isGameFinish = isGameFinish;
    }
    public String getIsWin() {
        return isWin;
    }
    public void setIsWin(String isWin) {
        this.isWin = isWin;
    }
    public String getBattleId() {
        return battleId;
    }
    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }
    public String getBattleName() {
        return battleName;
    }
    public void setBattleName(String battleName) {
        this.battleName = battleName;
    }
    public String getOwner() {
        return owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getBattleRemainTime() {
        return battleRemainTime;
    }
    public void setBattleRemainTime(String battleRemainTime) {
        this.battleRemainTime = battleRemainTime;
    }
    public String getBattleAward() {
        return battleAward;
    }
    public void setBattleAward(String battleAward) {
        this.battleAward = battleAward;
    }
    public String getBattleCost() {
        return battleCost;
    }
    public void setBattleCost(String battleCost) {
        this.battleCost = battleCost;
    }
    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<ContestantListItem> getChallengerInfos() {
        return challengerInfos;
    }
    public void setChallengerInfos(List<ContestantListItem> challengerInfos) {
        this.challengerInfos = challengerInfos;
    }

}
