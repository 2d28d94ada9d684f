/*
 * Draws a touchable sprite that blinks between two images, one step per draw call.
 */
package com.valroto.game.screen;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

class AnimApple extends TouchObj {

	public AnimApple() {
		super(Config.getKeyId(), "pinguo0.png");
		setAnthor(3);
	}

	private int frameIndex = 0;

	public void draw(LGraphics g, int x, int y, int rotate, float drawScale) {
		this.rectXY(x, y, drawScale);
		// Calls 1 to 10 show pinguo1.png and calls 11 to 16 show the object's own image, resetting
		// on the 16th.
		frameIndex++;
		if (frameIndex > 10) {
			CTool.draw(g, this.getImage(), x, y, rotate, 3);
			if (frameIndex > 15) {
				frameIndex = 0;
			}
		} else {
			CTool.draw(g, CTool.getImage("pinguo1.png"), x, y, rotate, 3);
		}
	}
}
