/*
 * Holds the game-wide constants and shared state. The constants cover direction codes, level time,
 * tile sizes, the 480 by 800 layout size, fonts, prices and position tables. The shared statics
 * are the persistence object, a pause flag, a guide screen, a common view and a counter that hands
 * out touch key ids. A lazily created singleton carries editable about text, help text, default
 * font and storage name. The text getters return built-in text while their fields are null.
 */
package com.valroto.common;

import com.valroto.game.GameRms;
import com.valroto.game.screen.GuideScreen;
import com.valroto.game.screen.view.CommView;

import org.loon.framework.android.game.core.graphics.LFont;

/***
 * @Description 系统配置文件
 * <p>
 */

public class Config {

    /**
     * Direction codes 0 to 3 for up, down, left and right.
     */
    public static final int DirUp = 0;
    public static final int DirDown = 1;
    public static final int DirLeft = 2;
    public static final int DirRight = 3;


    /**
     * 关卡初始剩余时间
     */
    public static final int GATETIME = 150000;

    public static final int ICEIME = 6000;
    /**
     * 牌的大小
     */
    public static final int PAI_WIDTH_XIAO = 28;
    public static final int PAI_HEIGHT_XIAO = 28;

    /**
     * The large tile size is 48 square, against 28 square for the small one above.
     */
    public static final int PAI_WIDTH_DA = 48;
    public static final int PAI_HEIGHT_DA = 48;

    public static final int LWIDTH = 480;
    public static final int LHEIGHT = 800;

    /**
     * Created when Config is first loaded, so that first use runs the GameRms constructor, which
     * reads SharedPreferences through LSystem.getActivity(). The activity must already exist
     * before any Config member is touched.
     */
    public static final GameRms RMS = GameRms.getInstance();

    /**
     * Each font is built once at class load and shared by every caller.
     */
    public static final LFont Font27 = LFont.getFont(27);
    public static final LFont Font23 = LFont.getFont(23);
    public static final LFont Font30 = LFont.getFont(30);

    /**
     * Five prices indexed 0 to 4, the same count as the five prop slots GameRms keeps.
     */
    public static final int[] DaojuPrice = {300, 400, 500, 600, 700};

    public static final int[] PaiXingPrice = {300, 400, 500, 600, 700};

    /**
     * Three rows of nine cells. Each number from 1 to 21 appears exactly once, and zeros fill the
     * other six cells.
     */
    public final static int[][] GateValue = {
            {1, 0, 13, 19, 5, 0, 16, 21, 9},
            {14, 2, 0, 4, 12, 6, 10, 8, 0},
            {0, 15, 3, 20, 17, 11, 7, 0, 18}
    };

    /**
     * Twenty-one x,y pairs. The first seven form two columns at x 40 and 125, the next seven two
     * columns at x 600 and 685, and the last seven a row at y 400 stepping 80 in x.
     */
    public final static int[][] MAKEUPGOODPOS = {
            {40, 85}, {125, 85}, {40, 170}, {125, 170}, {40, 255}, {125, 255}, {40, 330},

            {600, 85}, {685, 85}, {600, 170}, {685, 170}, {600, 255}, {685, 255}, {600, 330},

            {120, 400}, {200, 400}, {280, 400}, {360, 400}, {440, 400}, {520, 400}, {600, 400}};

    /**
     * Starts null until some other code assigns a guide screen.
     */
    public static GuideScreen guide = null;

    private static Config config = null;

    /**
     * A single pause flag shared by the whole program through setPause and isPause.
     */
    private static boolean pause = false;


    public static CommView commView = new CommView();

    public static void setPause(boolean pause) {
        Config.pause = pause;
    }

    public static boolean isPause() {
        return pause;
    }

    private Config() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }


    /**
     * While null, getAboutInfo returns a built-in block of text instead.
     */
    private String aboutInfo = null;

    private String helpInfo = null;
    private LFont defaultFont = Font27;
    private String rmsName = "abcd0123456";

    public String getAboutInfo() {
        // The default text is built on each call and never stored, so setAboutInfo(null) brings
        // the default back.
        if (aboutInfo == null) {
            return "客服邮箱：" + "\n" +
                    "service@studio.example" + "\n" +
                    "版本：" + "V1.0" + "\n" +
                    "开发商：示例游戏工作室";
        }
        return aboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public String getHelpInfo() {
        if (helpInfo == null) {
            return "示例游戏工作室";
        }
        return helpInfo;
    }

    public void setHelpInfo(String helpInfo) {
        this.helpInfo = helpInfo;
    }

    public LFont getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(LFont defaultFont) {
        this.defaultFont = defaultFont;
    }


    public String getRmsName() {
        return rmsName;
    }

    public void setRmsName(String rmsName) {
        this.rmsName = rmsName;
    }

    // 生成KEYID
    private static int TOUCHKEYID = 300;

    /**
     * Post-increment hands out 300 first, then 301, 302 and so on. Each call gets a fresh id, and
     * the TouchObj constructors without a key use this counter.
     */
    public static int getKeyId() {
        return TOUCHKEYID++;
    }
}
