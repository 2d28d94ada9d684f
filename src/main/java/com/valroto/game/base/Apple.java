/*
 * One falling apple whose image is chosen by the value index and which speeds up: each updata
 * moves it by speed and then adds 2, so a start speed of 10 gives steps of 10, 12, 14 and so on.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

class Apple{
	private float speed = 10f;
	int cx = 0;
	int cy = 0;
	private int frameIndex = 0;
	private String file = "";

	public Apple(int value, float pX, float pY) {
		file = "qiu/qiu"+value+".png";
		cx = (int) pX;
		cy = (int) pY;
		speed = CTool.getRandomAbs(10, 15);
	}

	public void updata() {
		cy +=speed;
		speed +=2f;
	}

	public void draw(LGraphics g) {
		CTool.draw(g, file, cx, cy, 3);
	}

	public boolean isOut() {
		return cy>800;
	}
}
