/*
 * Robolectric tests that drive the activity through GameHost and check what the player sees at
 * each lifecycle step: leaving from the main menu, the touch trace thread after destroy, and the
 * music across stop and restart. okDialog is the shared step for any confirm dialog. It checks the
 * newest alert's message, presses OK and returns the dialog.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valroto.common.Config;
import com.valroto.game.SoundsResources;
import com.valroto.game.screen.view.KnifeLightTrace;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
	private static AlertDialog okDialog(String message) {
		// The frame before the lookup and the frame after the click give the game a tick to show
		// the dialog and then to act on OK.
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
		// A full press is both DOWN and UP; after it the activity must stay open until the dialog
		// is answered.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(host.activity.isFinishing());
		okDialog("确定退出游戏?");
		assertTrue(host.activity.isFinishing());
	}

	/** Threads firing the touch trace's events. */
	private static int traces() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// Counts frames of KnifeLightTrace.run across all live threads, so any thread
				// still inside run makes the count positive.
				n += e.getClassName().equals(KnifeLightTrace.class.getName()) && e.getMethodName().equals("run") ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void theTouchTraceThreadEndsWithTheGame() throws Exception {
		GameHost host = new GameHost();
		host.touch(MotionEvent.ACTION_MOVE, 100, 100);
		assertTrue(traces() > 0);
		host.controller.pause().stop().destroy();
		// The thread may need time to leave run, so this polls up to 100 times 10 ms, about one
		// second, before the final check.
		for (int i = 0; i < 100 && traces() > 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(0, traces());
	}

	@Test
	public void leavingPausesTheMusicAndComingBackAsksBeforeResuming() {
		GameHost host = new GameHost();
		Music music = SoundsResources.getMusic("gamebg.mp3");
		host.controller.pause().stop();
		assertFalse(music.isPlaying());
		// After restart and resume the game waits paused with the music silent until OK is
		// pressed.
		host.controller.restart().resume();
		assertTrue(Config.isPause());
		assertFalse(music.isPlaying());
		okDialog("点击确定继续游戏");
		assertTrue(music.isPlaying());
		assertFalse(Config.isPause());
	}
}
