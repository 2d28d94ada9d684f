/*
 * Keeps game progress in SharedPreferences and mirrors it in fields. It stores eight rank scores,
 * five prop counts, money, current score, level, a 7×7 block layout, remaining time, a point value
 * and a saved-game flag. All values are read once when the object is built, and each setter writes
 * the field and the preference and commits at once. gamePause copies a running GameScreen into
 * storage and marks a save. gameOver ranks the score, turns it into money and resets the run
 * state.
 */
package com.valroto.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.valroto.common.Config;
import com.valroto.game.base.Daoju;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.LSystem;

/**
 *         Rms数据存取
 */
public class GameRms {

    private static GameRms instance = null;

    private SharedPreferences sharedPreferences = null;

    SharedPreferences.Editor editor = null;

    /***砖块在场景中的存储方式，没有用的Value值以-1表示*/
    private int[][] blockData = new int[7][7];

    /**
     * Kept in descending order, with 0 treated as an empty slot.
     */
    private int[] rankData = new int[8];

    /***
     * 道具存储
     */
    private int[] daojucount = new int[5];

    private int gate = 0, score = 0, money = 0;
    // 是否有存储的数据
    boolean hasSave = false;
    //剩余时间
    private int reamintime = 0;
    //是否是新纪录
    public boolean newJilv = false;

    //能力点
    private int nengliPoint = 0;

    public GameRms() {
        // The field is always null on a new object, so loading runs every time and needs
        // LSystem.getActivity() to return the live activity.
        if (sharedPreferences == null) {
            // 获取SharedPreferences对象
            Context ctx = LSystem.getActivity();
            sharedPreferences = ctx.getSharedPreferences("binfenshuiguo", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            initLoad();
        }
    }

    public int getMoney() {
        return money;
    }

    public static GameRms getInstance() {
        if (instance == null) {
            instance = new GameRms();
        }
        return instance;
    }

    private void initLoad() {

        for (int i = 0; i < rankData.length; i++) {
            // A missing key reads as 0, so a fresh install starts with an empty ranking.
            rankData[i] = sharedPreferences.getInt("rank" + i, 0);

        }

        for (int i = 0; i < daojucount.length; i++) {
            daojucount[i] = sharedPreferences.getInt("prop" + i, 0);
        }

        money = sharedPreferences.getInt("money", 0);
        score = sharedPreferences.getInt("currscore", 0);
        gate = sharedPreferences.getInt("gate", 0);

        for (int i = 0; i < blockData.length; i++) {
            for (int j = 0; j < blockData[i].length; j++) {
                // The key joins the two indexes as digits, so row 1, column 2 is "block12". With
                // indexes 0 to 6 every key is distinct, and a missing key reads as -1 for an empty
                // cell.
                blockData[i][j] = sharedPreferences.getInt("block" + i + j, -1);
            }
        }

        // The default passed is the field's current value, which is 0 at this point.
        reamintime = sharedPreferences.getInt("reamintime", reamintime);
        nengliPoint = sharedPreferences.getInt("nengliPoint", nengliPoint);


    }

    public int getReamintime() {
        return reamintime;
    }

    public int getCurrScore() {
        return score;
    }

    public void setScore(int score) {

        this.score = score;
        editor.putInt("currscore", score);
        editor.commit();

    }

    public int getGate() {
        return gate;
    }

    public void setGate(int gate) {
        this.gate = gate;
        editor.putInt("gate", gate);
        editor.commit();
    }

    /**
     * Adds count to the slot without checking price or money. An index of -1 changes nothing.
     */
    public boolean buyDaoju(int index, int count) {

        if (index != -1) {
            //buyOK
            daojucount[index] += count;
            editor.putInt("prop" + index, daojucount[index]);
            editor.commit();
        }
        return false;
    }

    /**
     * Grants the props only when the current score is at least the Daoju price for that slot, and
     * a score equal to the price is enough. The score itself is not reduced.
     */
    public boolean jiangliDaoju(int index, int count) {

        boolean isJiang = false;
        if (index != -1) {
            if (score >= Daoju.DaojuPrice[index]) {
                //buyOK
                daojucount[index] += count;
                editor.putInt("prop" + index, daojucount[index]);
                editor.commit();
                isJiang = true;
            }


        }
        return isJiang;
    }

    /**
     * Both getters return the live array, so a caller's writes change memory but reach storage
     * only through a later setter.
     */
    public int[] getProps() {
        return daojucount;
    }

    public int[] getDaojucount() {
        return daojucount;
    }

    /**
     * Has no lower bound, so the caller must check the count is above zero first.
     */
    public void useDaoju(int index) {
        daojucount[index] -= 1;

        editor.putInt("prop" + index, daojucount[index]);
        editor.commit();
    }


    /**
     * Each setter commits on its own. The save flag is written last, so it turns true only after
     * every other value is stored.
     */
    public void gamePause(GameScreen game) {
        //保存能力点
        setNengliPoint(game.blockManager.getNengliPoint());
        //保存当前剩余时间
        setReaminTime((int) game.getRemainTime());
        //保存当前分数
        setScore(game.getScore());
        //保存总关卡数
        setGate(game.getGate());
        //保存方块布局
        setBlock(game.blockManager.getBlockData());
        setHasSave(true);

    }

    private void setReaminTime(int remainTime) {
        this.reamintime = remainTime;
        editor.putInt("reamintime", reamintime);
        editor.commit();
    }


    /**
     * A null game falls back to the stored score, so a game over can be applied to saved progress.
     */
    public void gameOver(GameScreen game) {
        int tmpscore;
        if (game == null) {
            tmpscore = getCurrScore();
        } else {
            tmpscore = game.getScore();
        }
        //保存分数
        saveScore(tmpscore);
        //重新将分数转化为游戏币,进行保存
        addMovey(ChangeToMoney(tmpscore));
        //重置剩余时间
        setReaminTime(Config.GATETIME);
        //重置能力点
        setNengliPoint(0);
        //重置当前分数
        setScore(0);
        //重置关卡数
        setGate(0);
        //清空方块布局
        setBlock(null);
        //重置道具信息
        setDaoju(daojucount);
        //表示暂停游戏中断，没有办法存档
        setHasSave(false);

    }


    private void addMovey(int value) {
        money += value;
        // Money never goes below 0, even if a negative value is added.
        if (money < 0) {
            money = 0;
        }
        editor.putInt("money", money);
        editor.commit();
    }

    private void setDaoju(int[] data) {
        if (data == null) {
            for (int i = 0; i < daojucount.length; i++) {
                daojucount[i] = 1;
                editor.putInt("prop" + i, daojucount[i]);
            }
        } else {

            for (int i = 0; i < daojucount.length; i++) {
                daojucount[i] = data[i];
                editor.putInt("prop" + i, daojucount[i]);
            }
        }

        editor.commit();
    }

    /**
     * Null fills every cell with -1 for an empty layout. Otherwise block must be at least 7×7,
     * since it is read cell by cell.
     */
    private void setBlock(int[][] block) {
        if (block == null) {
            for (int i = 0; i < blockData.length; i++) {
                for (int j = 0; j < blockData[i].length; j++) {
                    blockData[i][j] = -1;
                }
            }
        } else {
            for (int i = 0; i < blockData.length; i++) {
                for (int j = 0; j < blockData[i].length; j++) {
                    blockData[i][j] = block[i][j];
                }
            }

        }
        for (int i = 0; i < blockData.length; i++) {
            for (int j = 0; j < blockData[i].length; j++) {
                editor.putInt("block" + i + j, blockData[i][j]);
            }
        }
        editor.commit();
    }

    private void saveScore(int score) {
        // Clearing the bottom slot means any score enters the table and the old eighth place is
        // dropped.
        rankData[rankData.length - 1] = 0;//先初始化

        int i = rankData.length - 1;
        // The new score walks upward, pushing each smaller or empty entry down one place. With
        // ranks 500,300,200 and the rest empty, a score of 350 stops at 500 and leaves
        // 500,350,300,200.
        for (; i >= 0; i--) {
            if (rankData[i] == 0 || rankData[i] < score) {

                if (i < rankData.length - 1) {
                    rankData[i + 1] = rankData[i];
                }
                rankData[i] = score;
            } else {
                break;
            }
        }
        // 分数排到了第一名
        if (i < 0) {
            newJilv = true;
        } else {
            newJilv = false;
        }

        saveRank();
    }

    private void saveRank() {
        for (int i = 0; i < rankData.length; i++) {
            editor.putInt("rank" + i, rankData[i]);
        }
        editor.commit();
    }

    public boolean isHasSave() {
        // Reads the flag from storage on every call rather than trusting the field.
        hasSave = sharedPreferences.getBoolean("save", false);
        return hasSave;
    }

    public void setHasSave(boolean hasSave) {
        this.hasSave = hasSave;
        editor.putBoolean("save", hasSave);
        editor.commit();
    }

    public int[][] getBlockData() {
        // Returns null when there is no save, so callers start a fresh layout.
        return isHasSave() ? blockData : null;
    }

    public int[] getRankData() {
        return rankData;
    }

    public int getNengliPoint() {
        return nengliPoint;
    }

    public void setNengliPoint(int value) {
        this.nengliPoint = value;
        editor.putInt("nengliPoint", value);
        editor.commit();
    }

    /**
     * 80分，换一个游戏币
     */
    public final static  int ChangeToMoney(int score) {

        // For example, 80 points give 1 coin and 79 give 0.
        return score/80;

    }
}
