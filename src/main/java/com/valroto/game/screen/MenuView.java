package com.valroto.game.screen;

import android.content.Intent;

import com.norvavel.pkgame.Apis;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.GameRms;
import com.valroto.game.Tag;
import com.valroto.game.screen.view.CommView;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/*---------------------------------------
 * 主菜单的按钮: 开始,继续,商店,PK大厅 in a column, 排行,帮助,关于 in a row below.
 * The column rows slide in from alternate sides and the row rises from the bottom.
 * ---------------------------------------*/
public class MenuView {

	private CommView comm = Config.commView;
	private boolean visible = false;
	// 按钮离开原位的距离, 480 is fully off screen
	private int off = 480;
	private int speed = 40;
	// 是否有存档, read when the menu opens
	private boolean hasSave = false;

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			off = 480;
			hasSave = GameRms.getInstance().isHasSave();
		}
	}

	/**
	 * Non-zero once the menu is hidden and its buttons have left the screen.
	 */
	public int animOver() {
		return (!visible && off >= 480) ? 1 : 0;
	}

	public void draw(LGraphics g) {
		if (visible) {
			off = Math.max(off - speed, 0);
		} else if (off < 480) {
			off = Math.min(off + speed, 480);
		}
		if (off >= 480) {
			return;
		}
		int cy = 300;
		int row = 0;
		drawRow(g, comm.tStart, row++, cy);
		if (hasSave) {
			drawRow(g, comm.tJixu, row++, cy += 80);
		}
		drawRow(g, comm.tShop, row++, cy += 80);
		drawRow(g, comm.tPkGame, row++, cy += 80);
		cy += 90 + off;
		comm.tRank.draw(g, 150, cy);
		comm.tHelp.draw(g, 240, cy);
		comm.tAbout.draw(g, 330, cy);
	}

	// Even rows come from the right, odd rows from the left.
	private void drawRow(LGraphics g, TouchObj t, int row, int cy) {
		t.draw(g, row % 2 == 0 ? 240 + off : 240 - off, cy);
	}

	/**
	 * Keys are registered only while the buttons rest in place.
	 */
	public void addTouchkey(GuideScreen screen) {
		if (visible && off == 0) {
			screen.addKey(comm.tStart);
			if (hasSave) {
				screen.addKey(comm.tJixu);
			}
			screen.addKey(comm.tShop);
			screen.addKey(comm.tPkGame);
			screen.addKey(comm.tRank);
			screen.addKey(comm.tHelp);
			screen.addKey(comm.tAbout);
		}
	}

	public void touchkey(int key, GuideScreen screen) {
		if (key == comm.tStart.keyId) {
			// 新游戏, ending any saved one
			screen.inGame(true);
		} else if (key == comm.tJixu.keyId) {
			screen.inGame(false);
		} else if (key == comm.tShop.keyId) {
			screen.setTmpbak(Tag.TagID.SHOP);
		} else if (key == comm.tRank.keyId) {
			screen.setTmpbak(Tag.TagID.RANK);
		} else if (key == comm.tHelp.keyId) {
			screen.setTmpbak(Tag.TagID.HELP);
		} else if (key == comm.tAbout.keyId) {
			screen.setTmpbak(Tag.TagID.ABOUT);
		} else if (key == comm.tPkGame.keyId) {
			// 进入PK大厅, entered from the game itself
			Apis.getInstance().goPkHall(LSystem.getActivity(), Apis.FROM_GAME_TO_DATING, new Intent());
		}
	}
}
