/*
 * Describes one participant in a challenge through string fields and a boolean marking the
 * initiator. Three constructors fill different subsets of the fields, and whatever they skip stays
 * null. Getters and setters then read and write the fields directly.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 挑战者信息类
 */
public class ContestantListItem implements Serializable {
    /**
     * Explicit serialVersionUID, so Java serialization checks against this fixed value rather than
     * one computed from the class shape.
     */
    private static final long serialVersionUID = 3442971704462744268L;

    /**
     * True for the participant who started the challenge; false unless a constructor or
     * setInitiator sets it.
     */
    private boolean isInitiator;
    /** 挑战者用户ID */
    private String uid;
    /** 昵称 */
    private String nickname; // 昵称
    /** 性别 */
    private String sex; // 性别
    /** 头像图片名称 */
    private String imgurl;

    private String cost; // 挑战所需费用
    /** 分数 */
    private String score;

    public String getIsapply() {
        return isapply;
    }

    public void setIsapply(String isapply) {
        this.isapply = isapply;
    }

    /** 是否可以申请挑战书 */
    private String isapply;

    private String iswin;// 自己是否获胜1表示获胜，0表示失败
    private String isapplybattle;// 是否可以申请挑战0表示不可以，1表示可以

    /**
     * Assigns the same values the fields would get by default, so every field starts false or
     * null.
     */
    public ContestantListItem() {
        super();
        isInitiator = false;
        nickname = null;
        imgurl = null;
    }

    /**
     * @param isInitiator
     *            是否是发起者
     * @param uid
     *            挑战者用户ID
     * @param nickname
     *            昵称
     * @param sex
     *            性别
     * @param imgurl
     *            头像图片名称
     * @param score
     *            分数
     * @param iswin
     *            自己是否获胜1表示获胜，0表示失败
     * @param isapplybattle
     *            是否可以申请挑战0表示不可以，1表示可以
     * @param isapply
     *            是否可以申请挑战书1表示可以，0表示不可以
     * @param cost
     *            挑战所需费用
     */
    public ContestantListItem(boolean isInitiator, String uid, String nickname, String sex, String imgurl, String score,
            String iswin, String isapplybattle, String isapply, String cost) {

        // Arguments are stored one to one without checks; null strings stay null, and the flag
        // strings are kept as "1" or "0" text, not booleans.
        this.isInitiator = isInitiator;
        this.uid = uid;
        this.nickname = nickname;
        this.sex = sex;
        this.imgurl = imgurl;
        this.score = score;
        this.iswin = iswin;
        this.isapplybattle = isapplybattle;
        this.isapply = isapply;
        this.cost = cost;

    }

    /**
     * Only the display fields and the initiator mark are set; uid, sex, score, cost and every flag
     * string remain null.
     */
    public ContestantListItem(String nickname, String imgurl, boolean isInitiator) {
        super();
        this.nickname = nickname;
        this.imgurl = imgurl;
        this.isInitiator = isInitiator;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean isInitiator) {
        this.isInitiator = isInitiator;
    }

    public String getIswin() {
        return iswin;
    }

    public void setIswin(String iswin) {
        this.iswin = iswin;
    }

    public String getIsapplybattle() {
        return isapplybattle;
    }

    public void setIsapplybattle(String isapplybattle) {
        this.isapplybattle = isapplybattle;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getImgUrl() {
        return imgurl;
    }

    public void setImgUrl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }
}
