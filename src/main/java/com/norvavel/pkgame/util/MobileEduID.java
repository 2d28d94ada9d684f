/*
 * Holds six-digit string codes, one per named constant, for other parts of the program to use. All
 * twenty-two values are distinct, and they are not in numeric order: 902030 is declared before
 * 902020.
 */
package com.norvavel.pkgame.util;

/**
 * As static final String literals, these are compile-time constants copied into the classes that
 * use them, so a changed value reaches a caller only after that caller is recompiled.
 */
public class MobileEduID {
	public static final String SERVICE_KEY = "801000";
	public static final String LOAD_XML_KEY = "701000";
	public static final String USER_REG_KEY = "901010";
	public static final String USER_HALL_KEY = "901020";
	public static final String COURSE_CONTENT = "901030";
	public static final String SET_VIP = "901040";
	public static final String OPEN_CATEGORY = "901050";
	public static final String CATEGORY_LIST = "901060";
	public static final String DOWNLOAD_COURSE = "901070";
	public static final String COURSEWARE_KEY = "901080";
	public static final String HTTPIMAGE_KEY = "901090";
	public static final String UPLOADSCORE_KEY = "901100";	
	public static final String USER_HALL_APPLY_KEY = "901110";
	public static final String USER_HALL_RESULT_KEY = "901120";
	public static final String USER_CREATE_CHALLENGE_KEY = "902000";
	public static final String USER_SUBMIT_CHALLENGE_KEY = "902010";
	public static final String USER_CHANGE_CHALLENGE_KEY = "902011";
	public static final String GAME_LIST_ITMEINFO_KEY = "902030";
	public static final String UPDATE_USERINFO_KEY = "902020";
	public static final String UPDATE_USERICON_KEY = "902040";
	public static final String USER_TOPBOARD_KEY = "903000";	
	public static final String DOWNLOAD_FINISH = "903001";
}
