package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valroto.common.Config;
import com.valroto.game.SoundsResources;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
	private static AlertDialog okDialog(String message) {
		GameHost.frames(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.frames(1);
		return d;
	}

	@Test
	public void backOnTheMainMenuAsksAndOkClosesTheGame() {
		GameHost host = new GameHost();
		host.toMainMenu();
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(host.activity.isFinishing());
		okDialog("确定退出游戏?");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void leavingPausesTheMusicAndComingBackAsksBeforeResuming() {
		GameHost host = new GameHost();
		Music music = SoundsResources.getMusic("gamebg.mp3");
		host.controller.pause().stop();
		assertFalse(music.isPlaying());
		host.controller.restart().resume();
		assertTrue(Config.isPause());
		assertFalse(music.isPlaying());
		okDialog("点击确定继续游戏");
		assertTrue(music.isPlaying());
		assertFalse(Config.isPause());
	}
}
