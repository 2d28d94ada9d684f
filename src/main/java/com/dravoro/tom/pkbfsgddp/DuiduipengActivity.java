/*
 * Sets up the game surface at the canvas size, opens the guide screen, loads the sounds, starts
 * the looping background music, prepares payment and re-launches this activity when the game
 * listener reports a start. The systemPause field links onGamePaused and onGameResumed: -1 means
 * idle, 1 means paused with the music stopped, and 2 means the resume dialog is open. Setting it
 * to 0 from outside means the next pause leaves the music playing and shows no dialog.
 */
package com.dravoro.tom.pkbfsgddp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.valroto.common.BaseCanvas;
import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.screen.GuideScreen;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.service.GameListener;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.LMode;
import org.loon.framework.android.game.core.LSystem;

public class DuiduipengActivity extends LGameAndroid2DActivity {

	@Override
	public void onMain() {
		initialization(BaseCanvas.LWIDTH, BaseCanvas.LHEIGHT, false, LMode.Fill);
		// The guide screen is kept in Config.guide because the purchase code reaches the running
		// game through it.
		Config.guide = new GuideScreen();
		setScreen(Config.guide);
		setShowLogo(false);// 不显示logo
		setShowFPS(false);// 不显示FPS
		setFPS(30);// 设定屏幕流畅度
		showScreen();
		// Sounds load before playMusic asks for "gamebg.mp3".
		new SoundsResources().loadResources(LSystem.getActivity());
		SoundsResources.playMusic("gamebg.mp3", true);
		setShowFPS(false);// 不显示FPS
		TomPay.getInstance().init(this);
		// On a start event this activity starts itself again through a new Intent.
		Apis.getInstance().setGameListener(new GameListener() {
			@Override 
			public void onStartGame() { 
				Intent intent = new Intent(DuiduipengActivity.this,
						DuiduipengActivity.class);
				startActivity(intent);
			}
		});
		
	}

	private int systemPause = -1;

	@Override
	public void onGamePaused() {
		// When systemPause is 0 the music keeps playing.
		if (systemPause != 0) {
			if (SoundsResources.musicOpen
					&& SoundsResources.getMusic("gamebg.mp3") != null) {
				SoundsResources.getMusic("gamebg.mp3").pause();
			}
		}
		// Only an idle state becomes 1, so a value of 0 or 2 survives the pause.
		if (systemPause == -1) {
			systemPause = 1;
		}
	}

	@Override
	public void onGameResumed() {
		// After a normal pause the game is paused again and must wait for the dialog button.
		if (systemPause == 1) {
			systemPause = 2;
			Config.setPause(true);
			showSystemPauseDialog("");
		}
		// The state always goes back to idle here, so a 0 lasts through one pause and resume only.
		systemPause = -1;
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The knife trace's thread ends with the game; the next touch starts a new one.
		if (BaseCanvas.KNIFE != null) {
			BaseCanvas.KNIFE.stop();
			BaseCanvas.KNIFE = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseCanvas canvas = (BaseCanvas) LSystem.getSystemHandler()
					.getScreen();
			if (canvas != null) {
				canvas.backKeyEvent();
			}
		}
		// Returning false marks the key as not handled, even after backKeyEvent has run.
		return false;
	}

	void showSystemPauseDialog(String pMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LSystem.getActivity());
		// Because the dialog can't be cancelled, the game stays paused until its button is
		// pressed.
		builder.setMessage("点击确定继续游戏").setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pId) {
						if (SoundsResources.musicOpen
								&& SoundsResources
										.getMusic("gamebg.mp3") != null) {
							SoundsResources.playMusic("gamebg.mp3",
									true);
						}
						Config.setPause(false);

					}
				});
		builder.create().show();
	}

	public void setSystemPause(int value) {
		systemPause = value;
	}
}
