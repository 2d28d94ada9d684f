/*
 * Draws the end-of-round overlay: the dimmed background, a win or fail image chosen by the win
 * flag, and the shared continue button. The caller sets win through setWin before calling
 * showResult.
 */
package com.valroto.game.screen.view;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class ResultManager {

	GameRms gRms = GameRms.getInstance();
	private String tipText = null;
	private float resultSlave = 1;// 缩放效果
	boolean win = false;

	public ResultManager() {
		tipText = "点击屏幕继续";
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	

	/**
	 * 显示结果界面 <br>
	 * 
	 */
	public void showResult(LGraphics g) {
		Config.commView.drawHidebg(g);// 背景画出来，并且加载背景
		if (win) {
			// Both result images are drawn at the same point, 400,300, with anchor 33.
			CTool.draw(g, CTool.getImage("win.png"), 400, 300,33);
		} else {
			CTool.draw(g, CTool.getImage("fail.png"), 400, 300,33);
		}
		// The continue button is the shared one from Config.commView, drawn at 160,600.
		Config.commView.tJixu.draw(g, 160, 600);
	}



}
