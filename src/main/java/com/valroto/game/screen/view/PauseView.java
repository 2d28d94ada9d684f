/*
 * Manages the pause panel, which slides up from the bottom edge when paused and slides back down
 * when closed, hiding itself once it is off screen. It draws the shared close, sound and music
 * buttons from Config.commView alongside its own help and exit buttons. touchkey registers those
 * buttons with the game screen, and eventTouch acts on their key ids. pause must run before draw
 * so that bgheight and the start position are set.
 */
package com.valroto.game.screen.view;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/*---------------------------------------
 * 暂停的界面
 * ---------------------------------------*/
public class PauseView {

	public TouchObj tHelp = null;
	public TouchObj tExit = null;
	private int cx = 0;
	private int cy = 0;
	/**
	 * true while the panel slides up or rests on screen; false while it slides down.
	 */
	private boolean pause = false;// 是否是暂停
	private float speed = 0;
	private boolean visible = false;
	private int bgheight = 0;

	public PauseView() {
		setVisible(false);
		tHelp = new TouchObj(getKeyIdIndex(), "bangzhu.png", 1, 1);
		tExit = new TouchObj(getKeyIdIndex(), "zhucaidan.png", 1, 1);

	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getKeyIdIndex() {
		return Config.getKeyId();
	}

	public void pause(boolean b) {
		pause = b;
		speed = 20;
		cx = 0;
		setVisible(true);
		// The panel stops with its top at 800 minus this height, leaving 20 pixels of the image
		// below the screen; an image 300 tall stops at y 520.
		bgheight = CTool.getImage("pausebg.png").getHeight() - 20;
		// Only pausing resets cy to 800; unpausing keeps the current cy so the panel slides down
		// from wherever it is.
		if (pause) {
			cy = 800;
		}
	}

	public void draw(LGraphics g) {
		if (isVisible()) {
			Config.commView.drawHidebg(g);
			// 中间的背景
			g.drawImage(CTool.getImage("pausebg.png"), cx, cy);
			Config.commView.zhayan.draw(g, 430, cy,33);
			// 关闭
			Config.commView.tClose.draw(g,
					cx + CTool.getImage("pausebg.png").getWidth() - 50,
					cy + 30);
			// 帮助和返回主界面
			tHelp.draw(g, cx + 270, cy + 50);
			tExit.draw(g, cx + 270, cy + 130);

			// 声音
			Config.commView.tSound.draw(g, cx + 80, cy + 50);
			Config.commView.tMusic.draw(g, cx + 80, cy + 130);
			if (pause) {
				// The panel climbs 20 pixels per frame and is clamped to the target, so moving
				// from 800 to 520 takes 14 frames.
				if (cy > 800 - bgheight) {
					cy -= speed ;
					if (cy < 800 - bgheight) {
						cy = 800 - bgheight;
					}
				}
			} else {
				if (cy < 800) {
					cy += speed ;
					// Hidden once it reaches 800.
					if (cy >= 800) {
						setVisible(false);
					}
				}
			}
		}
	}

	public void touchkey(GameScreen game) {
		game.addKey(Config.commView.tClose);
		game.addKey(Config.commView.tSound);
		game.addKey(Config.commView.tMusic);
		game.addKey(tExit);
		game.addKey(tHelp);
	}

	public void eventTouch(int key, final GameScreen screen) {
		// Close only starts the slide-down; visibility is cleared later in draw.
		if (key == Config.commView.tClose.keyId) {
			pause(false);
		} else if (key == tExit.keyId) {
			// Leaving for the main menu needs confirmation; cancelling does nothing.
			screen.showAndroidConfim(new LInput.ClickListener() {

				@Override
				public void clicked() {
					// 退出到主界面
					screen.guide.setPanelTag(Tag.TagID.MAINMENU);
					screen.runIndexScreen(0);
				}

				@Override
				public void cancled() {

				}
			}, "", "返回主菜单？");
		} else if (key == tHelp.keyId) {
			// inGame is set before switching to the help panel.
			screen.inGame=true;
			screen.guide.setPanelTag(Tag.TagID.HELP);
			screen.runIndexScreen(0);
		}
		// The sound and music checks are separate ifs after the navigation chain, each flipping
		// its global flag.
		if (key == Config.commView.tSound.keyId) {
			SoundsResources.soundOpen=!SoundsResources.soundOpen;
		}
		if (key == Config.commView.tMusic.keyId) {
			SoundsResources.musicOpen=!SoundsResources.musicOpen ;
			// Turning music on replays gamebg.mp3 looped, and turning it off pauses that track.
			if (SoundsResources.musicOpen) {
				SoundsResources.playMusic("gamebg.mp3", true);
			}else {
			SoundsResources.getMusic("gamebg.mp3").pause();
			}
		}
	}
}
