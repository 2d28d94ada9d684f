/*
 * A floating score number that rises 4 px per update; isOut counts its own calls and turns true on
 * the 26th.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

class Star {
	private float speed = 4f;
	int cx = 0;
	int cy = 0;
	int value = 0;
	private int frameIndex = 0;

	public Star(int value, float pX, float pY) {
		this.value = value;
		cx = (int) pX;
		cy = (int) pY;
	}

	public void updata() {
		cy -= speed;
	}

	public void draw(LGraphics g) {
		CTool.DrawNum(g, CTool.getImage("/addnum.png"), false, value, cx, cy, 3);
	}

	public boolean isOut() {
		return ++frameIndex > 25;
	}
}
