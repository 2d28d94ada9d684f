/*
 * Result of a challenge submission or profile update; success starts false and stays false until a
 * parser sets it.
 */
package com.norvavel.pkgame.service.vo;

/**
 * 下战书、修改个人信息的结果
 */
public class GauntletResult extends BaseInfo {

    private static final long serialVersionUID = 5158336232307263711L;

    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
