/*
 * Drifts one cloud image horizontally across a 480-pixel-wide area and turns it around at either
 * edge; each draw call paints the cloud and then moves it one step.
 */
package com.valroto.game.screen.view;

import com.valroto.common.CTool;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

class Cloud {
	private int cx = 0;
	int cy = 0;
	int id = 0;
	boolean left = false;// 向左移动?
	private float movespeed = 1;

	public Cloud(int id) {
		this.id = id;
		cx = LSystem.getRandom(0, 480);
		// Clouds with higher ids sit lower on screen and move faster: id 0 is at y 50 with speed
		// 1, id 2 at y 110 with speed 2, and only id 2 starts out moving left.
		cy = id * 30 + 50;
		movespeed = (float) (1 + id * 0.5);
		left = id == 2;
	}

	public void draw(LGraphics g) {
		g.drawImage(CTool.getImage("/cloud" + id + ".png"), cx, cy);
		if (left) {
			// Because cx is an int, the compound update truncates: at speed 1.5, 100 becomes 98
			// when moving left but 101 when moving right.
			cx -= movespeed;
			if (cx < -CTool.getImage("/cloud" + id + ".png").getWidth()) {
				left = false;
			}
		} else {
			cx += movespeed;
			if (cx > 480) {
				left = true;
			}

		}

	}

}
