/*
 * Holds one user's profile details, score totals and setup flags, all as strings with no
 * conversion or checks. bean and weekScore start as "0" and every other field starts null, so only
 * those two getters return a value before their setter is called.
 */
package com.norvavel.pkgame.service.vo;

public class UserInfo extends BaseInfo {

    private static final long serialVersionUID = -1267670916634288549L;

    private String nickname; // 昵称
    private String mobile; // 手机号码
    private String imgurl; // 头像图片名称
    /**
     * Defaults to "0" rather than null, so getBean returns "0" until setBean is called.
     */
    private String bean = "0";
    /**
     * Also defaults to "0", matching bean; the monthly, history and battle score fields start
     * null.
     */
    private String weekScore = "0"; // 周积分
    private String sex;
    private String age;
    private String email;
    private String rank;
    /** 本月积分 */
    private String monthscore;
    /** 历史积分 */
    private String historyscore;
    /** 挑战赛的积分 */
    private String battlescore;
    private String battlehistory;
    private String usermoney;

    // 是否设置了昵称
    private String isSetNickName;
    // 是否设置了头像
    private String isSetIcon;
    private String ishasscore;
    private String from;

    public String getIsSetNickName() {
        return isSetNickName;
    }

    public void setIsSetNickName(String isSetNickName) {
        this.isSetNickName = isSetNickName;
    }

    public String getIsSetIcon() {
        return isSetIcon;
    }

    public void setIsSetIcon(String isSetIcon) {
        this.isSetIcon = isSetIcon;
    }

    public String getIshasscore() {
        return ishasscore;
    }

    public void setIshasscore(String ishasscore) {
        this.ishasscore = ishasscore;
    }

    public String getWeekScore() {
        return weekScore;
    }

    public void setWeekScore(String weekScore) {
        this.weekScore = weekScore;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getNickName() {
        return nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setImgUrl(String imgUrl) {
        this.imgurl = imgUrl;
    }

    public String getImgUrl() {
        return imgurl;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getBean() {
        return bean;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Rank is kept as the string sent, so comparing ranks as numbers needs parsing first.
     */
    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRank() {
        return rank;
    }

    /**
     * @param monthscore 本月得分
     */
    public void setMonthScore(String monthscore) {
        this.monthscore = monthscore;
    }

    public String getMonthScore() {
        return monthscore;
    }

    /**
     * Stored verbatim; nothing in this class derives historyscore from monthscore or battlescore.
     */
    public void setHistoryScore(String historyscore) {
        this.historyscore = historyscore;
    }

    public String getHistoryScore() {
        return this.historyscore;
    }

    public void setBattleScore(String battlescore) {
        this.battlescore = battlescore;
    }

    public String getBattleScore() {
        return this.battlescore;
    }

    public void setBattleHistory(String battlehistory) {
        this.battlehistory = battlehistory;
    }

    public String getBattleHistory() {
        return this.battlehistory;
    }

    /**
     * Returns null when unset, unlike bean, which defaults to "0".
     */
    public String getUsermoney() {
        return usermoney;
    }

    public void setUsermoney(String usermoney) {
        this.usermoney = usermoney;
    }

}
