package com.valroto.game.screen;

import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.screen.view.CommView;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/*---------------------------------------
 * 设置按钮: a tap opens the sound and music switches, which rise out of it, and a second tap
 * closes them.
 * ---------------------------------------*/
public class OptionView {

	private CommView comm = Config.commView;
	private int x = 0;
	private int y = 0;
	private boolean visible = false;
	private boolean open = false;
	// 开关离开设置按钮的距离, 0 to 80 px
	private int off = 0;
	private int speed = 20;

	public OptionView(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Showing or hiding starts with the switches closed.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		open = false;
		off = 0;
	}

	public void draw(LGraphics g) {
		if (!visible) {
			return;
		}
		if (open) {
			off = Math.min(off + speed, 80);
		} else {
			off = Math.max(off - speed, 0);
		}
		// The switches are drawn first, so they come out from behind the option button.
		if (off > 0) {
			comm.tSound.draw(g, x, y - off);
			comm.tMusic.draw(g, x, y - off * 2);
		}
		comm.tOption.draw(g, x, y);
	}

	public void addTouchkey(GuideScreen screen) {
		if (visible) {
			screen.addKey(comm.tOption);
			if (open && off == 80) {
				screen.addKey(comm.tSound);
				screen.addKey(comm.tMusic);
			}
		}
	}

	public void touchkey(int key, GuideScreen screen) {
		if (key == comm.tOption.keyId) {
			open = !open;
		} else if (key == comm.tSound.keyId) {
			SoundsResources.soundOpen = !SoundsResources.soundOpen;
		} else if (key == comm.tMusic.keyId) {
			SoundsResources.musicOpen = !SoundsResources.musicOpen;
			// As in the pause panel: on restarts the looping track, off pauses it.
			if (SoundsResources.musicOpen) {
				SoundsResources.playMusic("gamebg.mp3", true);
			} else {
				SoundsResources.getMusic("gamebg.mp3").pause();
			}
		}
	}
}
