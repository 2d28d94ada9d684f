/*
 * Serializable placeholder type with no fields of its own.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * 功能提示信息
 */
public class MenuInfo implements Serializable {

    private static final long serialVersionUID = 4619258003514719402L;
}
