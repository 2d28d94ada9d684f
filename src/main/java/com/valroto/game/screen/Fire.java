/*
 * A spark that launches at a random velocity, falls under gravity and grows to full scale while
 * cycling through five burn images.
 */
package com.valroto.game.screen;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

class Fire {
	float cx = 0f;
	float cy = 0f;
	public static final float gravity = 0.5f;
	float speedx = 0f;
	float speedy = 0f;
	private int frameIndex = 0;
	private float scale = 0.1f;

	public Fire(float pX, float pY) {
		speedx = CTool.getRandomAbs(-30, 30) / 10f;
		speedy = CTool.getRandomAbs(-20, -10) / 5f;
		cx = (int) pX;
		cy = (int) pY;
	}

	public void updata() {
		cy += speedy;
		cx += speedx;

		// Fall speed stops rising once it reaches 20.
		if (speedy < 20) {
			speedy += gravity;
		}

		if (scale < 1f) {
			scale += 0.05f;
		}
	}

	public void draw(LGraphics g) {
		CTool.drawScale(g,
				CTool.getImage("qiu/ranshao" + (frameIndex % 5) + ".png"),
				(int) cx, (int) cy, scale, 3);
	}

	/**
	 * Also advances the image counter, so call it once per frame; it returns true from the 101st
	 * call.
	 */
	public boolean isOut() {
		frameIndex++;
		return frameIndex > 100;
	}
}
