/*
 * Holds the player's five items, loads their counts from GameRms, and tracks which slot is
 * selected. Touch key ids map to slots only when they fall within the items' key range. The same
 * items are drawn as a bottom bar during play or as a five-spot shop layout, and the displayed
 * counts are read from GameRms on each draw.
 */
package com.valroto.game.screen.view;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.base.Daoju;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class GameInfo {

	public GameScreen scene = null;
	
	public Daoju[] mydaoju = new Daoju[5];


	private int daojuScale = 0;

	private int selectDaoju = -1;

    /** 当前时间 */
    float currSeconds = 0.0f;
	int dcx = 115;
	int dcy = 640;

	private int reaminTime = 0;	
	
	
	public GameInfo() {
		initMyDaoju();
	}


	public void initMyDaoju() {
		fouceDaoju(-1);
		if (mydaoju == null) {
			mydaoju = new Daoju[5];
		}
		// The stored counts are indexed by slot, so the array must have at least five entries.
		int[] data = GameRms.getInstance().getDaojucount();
		for (int i = 0; i < mydaoju.length; i++) {
			mydaoju[i] = new Daoju(i);
			mydaoju[i].setCount(data[i]);
		}
	}
	/*----------
	 * 商店中选中道具
	 * @param key
	 * @return
	 * --------*/
	public int eventShopTouch(int key){
		int selectDaoju=-1;
        // This assumes the five items' key ids run consecutively from slot 0; if slot 0 has key
        // 30, key 32 selects slot 2, and a key outside 30 to 34 returns -1 and leaves the
        // selection as it was.
        if (mydaoju[0].keyId <= key && mydaoju[4].keyId >= key) {
        	this.selectDaoju = key - mydaoju[0].keyId;
        	selectDaoju=this.selectDaoju;
		}
        return selectDaoju;
	}


	/**
	 * Unlike eventShopTouch, this only maps the key to a slot and leaves the stored selection
	 * unchanged.
	 */
	public int eventUseTouch(int key) {
		int selectDaoju=-1;
        if (mydaoju[0].keyId <= key && mydaoju[4].keyId >= key){
        	 selectDaoju=key- mydaoju[0].keyId;
        }
        return selectDaoju;
	}

	public void update(float seconds){
		 // reaminTime is an int, so the compound subtraction truncates toward zero: 10 minus 0.016
		 // gives 9, while 0 minus 0.016 stays 0.
		 reaminTime -= seconds;

	}

	/**
	 * 得到当前选中的道具
	 * 
	 * @return
	 */
	public int getSelectDaoju() {
		return selectDaoju;
	}
	/**
	 * 定住道具
	 * 
	 * @param id
	 */
	public void fouceDaoju(int id) {
		if (id == -1) {
			selectDaoju = -1;
		} else {
			selectDaoju = id;
		}
	}
	

	/*
	 * 
	 * 使用道具
	 * <p>
	 * 减少道具个数
	 */
	public int useDaoju(int id) {
		// An id of -1 only clears the selection; any other id passes through to Daoju.use, whose
		// result is returned while the selection is kept.
		int no=-1;
		if (id == -1) {
			selectDaoju = -1;
		} else {
			no=mydaoju[id].use();
		}
		return no;
	}

	/**
	 * 由新游戏开始的时候，初始化所有数据
	 */
	public void init() {
		initMyDaoju();
		selectDaoju = -1;

	}
	/**
	 * 画商店列表
	 * @param g
	 */
	public void drawInfoShop(LGraphics g) {

	}

	/**
	 * 画当前道具
	 * 
	 * @param g
	 *            画笔对象
	 */
	public void drawDaoju(LGraphics g) {
		int dcw = 88;
		// This resets the shared dcx and dcy fields on every call, then places the five slots 88
		// pixels apart at x 64, 152, 240, 328 and 416.
		dcx = 64;
		dcy = 750;
		for (int i = 0; i < mydaoju.length; i++) {
			mydaoju[i].drawSmall(g, dcx, dcy, selectDaoju == i);
			//文字显示
			g.setFont(Config.Font23);
			g.drawString(GameRms.getInstance().getDaojucount()[i] + "", dcx + 30, dcy, 40);
			dcx += dcw;
		}

	}

	public void addTouchKey(BaseCanvas screen) {
		for (int i = 0; i < mydaoju.length; i++) {
			screen.addKey(mydaoju[i]);
		}
	}

	/**
	 * 画出道具商店
	 * 
	 * @param g
	 */
	public void drawDaojuShop(LGraphics g) {
		int cx = 240;
		int cy = 330;
		// Two items sit in the top row, one in the centre at 240,330, and two in the bottom row.
		mydaoju[0].draw(g,110,260,selectDaoju==0);
		mydaoju[1].draw(g,370,260,selectDaoju==1);
		mydaoju[2].draw(g,cx,cy,selectDaoju==2);
		mydaoju[3].draw(g,110,400,selectDaoju==3);
		mydaoju[4].draw(g,370,400,selectDaoju==4);
	}

	// 得到当前道具的介绍
	public String getCurrDaojuInfo() {
		return getSelectDaoju() != -1 ? mydaoju[getSelectDaoju()].getInfoText() : "";
	}

	// 得到当前道具数量信息
	public String getCountInfo() {
		return getSelectDaoju() != -1 ? ("当前数量：" + GameRms.getInstance().getDaojucount()[getSelectDaoju()]) : "";
	}

	public int getRaminTime() {
		return reaminTime;
	}

	

	/**
	 * 得到游戏时间
	 * 
	 * @return
	 */
	public int[] getTime() {
		// The 200 passed here is fixed and does not depend on reaminTime.
		return CTool.changeTimemode(200);
	}

	/**
	 * 获取钱
	 * 
	 * @return
	 */
	public int getMoney() {
		return GameRms.getInstance().getMoney();
	}
	

}
