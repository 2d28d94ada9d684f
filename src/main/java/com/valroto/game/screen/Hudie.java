/*
 * Moves a butterfly in a straight line at 1 pixel per draw, flapping between two frames and
 * mirroring the image while it heads left. It picks a new heading after more than 1000 draws or
 * when it leaves the area x 0 to 518, y -50 to 800.
 */
package com.valroto.game.screen;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 蝴蝶
 */
class Hudie {

	private int rotation = 0;
	private int speed = 2;
	float cx = 0;
	float cy = 0;
	private int frameIndex = 0;
	private int frameTime = 0;
	private LImage image = null;
	private int icw = 0;
	int ich = 0;
	private int zhuanxiang = 0;
	boolean fanzhuan = false;

	Hudie() {
		image = CTool.getImage("hudie.png");
		// The image holds two frames side by side, so a frame is half the image width.
		icw = image.getWidth() / 2;
		ich = image.getHeight();
		// newRoad runs with fanzhuan false and turns it true, so the first heading keeps its
		// random value.
		newRoad();
		cx = CTool.getRandomAbs(0, 480);
		cy = CTool.getRandomAbs(0, 400);
	}

	public void draw(LGraphics g) {
		// rotation is in degrees
		if (speed * Math.cos(Math.toRadians(rotation)) < 0) {
			// A negative horizontal step means the butterfly is heading left, so the region is
			// drawn with transform 2 instead of 0.
			fanzhuan = true;
		} else {
			fanzhuan = false;
		}
		this.cx += speed * Math.cos(Math.toRadians(rotation));
		this.cy += speed * Math.sin(Math.toRadians(rotation));
		
		g.drawRegion(image, icw * frameIndex, 0, icw, ich,
				fanzhuan ? 2 : 0, (int) cx, (int) cy,
				0);
		// The frame changes on every 12th draw, since frameTime counts 0 to 11 before the test
		// passes.
		if (frameTime++ > 10) {
			frameTime = 0;
			frameIndex = (frameIndex + 1) % 2;
		}
		if (++zhuanxiang > 1000||cx<0||cy<-50||cy>800||cx>518) {
			newRoad();
		}
	}

	private void newRoad() {
		this.zhuanxiang = 0;
		rotation = LSystem.getRandom(90, 250);
		fanzhuan = !fanzhuan;
		// When the toggle lands on false, the heading is turned by 180 degrees, e.g. 120 becomes
		// 300. draw sets fanzhuan again from the heading on its next call.
		if (!fanzhuan) {
			rotation = (rotation + 180) % 360;
		}
		this.speed = 1;

	}
}
