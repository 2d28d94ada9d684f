/*
 * Plays one clearing effect at a board position chosen by type and reports when it has finished.
 * The constructor fixes the center and plays the sound, and the caller then calls drawFront once
 * per frame until isOver turns true.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.game.SoundsResources;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

class ClearAmin {
	private int type = 0;
	private int frameIndex = 0;
	private int cw = 0;
	private int ch = 0;
	private boolean over = false;
	private int cx;
	private int cy;

	/**
	 * Type 2 spans a row centred at x 240; type 3 spans a column with its y taken from row 3; the
	 * other handled types use the given cell.
	 */
	public ClearAmin(int type2, int ci, int cj) {
		type = type2;
		switch (type) {
		case 1:
			cx = BlockManager.getX(cj);
			cy = BlockManager.getY(ci);
			LImage img = CTool.getImage("qiu/clshandian.png");
			cw = img.getWidth() / 5;
			ch = img.getHeight();
			SoundsResources.playSound("bomb.ogg",0);
			break;
		case 2:
			cx = 240;
			cy = BlockManager.getY(ci);
			SoundsResources.playSound("shandian.ogg",0);
			break;
		case 3:
			cx = BlockManager.getX(cj);
			cy = BlockManager.getY(3);
			SoundsResources.playSound("shandian.ogg",0);
			break;
		case 5:
			cx = BlockManager.getX(cj);
			cy = BlockManager.getY(ci);
			SoundsResources.playSound("huse.ogg",0);
			break;
		case 6:
			cx = BlockManager.getX(cj);
			cy = BlockManager.getY(ci);
			SoundsResources.playSound("huse.ogg",0);
			break;
		case 7:
			cx = BlockManager.getX(cj);
			cy = BlockManager.getY(ci);
			break;
		}
	}

	public boolean isOver() {
		return over;
	}

	public void drawBack(LGraphics g) {
	}

	public void drawFront(LGraphics g) {
		LImage img;
		switch (type) {
		case 1:
			img = CTool.getImage("qiu/clshandian.png");
			// The frame advances every 2 calls; the post-increment sets over on the 12th call.
			int i = frameIndex / 2%5;
			CTool.draw(g, img, cw * i, 0, cw, ch, 0, cx, cy, 3);
			if (frameIndex++ > 10) {
				over = true;
			}
			break;
		case 2:
			img = CTool.getImage("qiu/hengxiao.png");
			// Blinks on even frames and ends after 32 calls.
			if (frameIndex % 2 == 0) {
				CTool.draw(g, img, cx, cy, 3);
			}
			if (frameIndex++ > 30) {
				over = true;
			}
			break;
		case 3:
			img = CTool.getImage("qiu/shuxiao.png");
			if (frameIndex % 2 == 0) {
				CTool.draw(g, img, cx, cy, 3);
			}
			if (frameIndex++ > 30) {
				over = true;
			}
			break;
		case 5:
			// Draws the same image at grid indices 0 and 6 on both axes, with frameIndex * 30 as
			// the extra argument.
			CTool.draw(g, CTool.getImage("qiu/heidong.png"), BlockManager.getX(0), BlockManager.getY(0), frameIndex * 30, 3);
			CTool.draw(g, CTool.getImage("qiu/heidong.png"), BlockManager.getX(6), BlockManager.getY(0), frameIndex * 30, 3);
			CTool.draw(g, CTool.getImage("qiu/heidong.png"), BlockManager.getX(0), BlockManager.getY(6), frameIndex * 30, 3);
			CTool.draw(g, CTool.getImage("qiu/heidong.png"), BlockManager.getX(6), BlockManager.getY(6), frameIndex * 30, 3);
			if (frameIndex++ > 60) {
				over = true;
			}
			break;
		case 6:
			CTool.draw(g, CTool.getImage("qiu/heidong.png"), cx, cy, frameIndex * 30, 3);
			if (frameIndex++ > 60) {
				over = true;
			}
			break;
		case 7:
			// Switches between 330 and 0 every 10 frames and plays its sound once frameIndex
			// reaches 20.
			CTool.draw(g, CTool.getImage("qiu/futou.png"), cx+80, cy, (frameIndex / 10 % 2 == 0) ? 330 : 0, 33);
			if (frameIndex++ > 50) {
				over = true;
			}else if(frameIndex==20){
				SoundsResources.playSound("futou.mp3",0);
			}
			break;
		}
	}

}
