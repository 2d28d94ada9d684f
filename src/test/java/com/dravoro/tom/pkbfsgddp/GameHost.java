package com.dravoro.tom.pkbfsgddp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvavel.pkgame.pay.TomPay;
import com.valroto.common.BaseCanvas;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.base.AminManager;
import com.valroto.game.screen.GuideScreen;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: runs the game activity in Robolectric, its frames, and touches in the game's 480x800 coordinates. */
public class GameHost {
	public final ActivityController<DuiduipengActivity> controller;
	public final DuiduipengActivity activity;

	public GameHost() {
		resetStatics();
		controller = Robolectric.buildActivity(DuiduipengActivity.class).setup();
		activity = controller.get();
		frames(2);
	}

	private static boolean started;

	/** Tests share one JVM: clear the game's process-wide state, as a fresh process start would. */
	private static void resetStatics() {
		try {
			for (java.lang.reflect.Field f : LTCostDemo.class.getDeclaredFields()) {
				if (f.getType() == LTCostDemo.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
			// Config.RMS keeps the first GameRms for the JVM's life: reload that one from this test's fresh store.
			if (started) {
				android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("binfenshuiguo", 0);
				set(Config.RMS, "sharedPreferences", sp);
				set(Config.RMS, "editor", sp.edit());
				Config.RMS.newJilv = false;
				java.lang.reflect.Method load = GameRms.class.getDeclaredMethod("initLoad");
				load.setAccessible(true);
				load.invoke(Config.RMS);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Config and AminManager load images when first used, so they are reset only once loaded.
		if (started) {
			AminManager.appleManager.setOver(false);
			AminManager.appleManager.init(9);
			Config.setPause(false);
		}
		started = true;
		SoundsResources.musicOpen = true;
		SoundsResources.soundOpen = true;
		TomPay.setAnswerForTest(false);
	}

	private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	public static void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(34L * n));
	}

	public BaseCanvas screen() {
		return (BaseCanvas) LSystem.getSystemHandler().getScreen();
	}

	public GuideScreen guide() {
		return Config.guide;
	}

	private View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void touch(int action, float x, float y) {
		View v = view();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * v.getWidth() / 480f, y * v.getHeight() / 800f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap: down and up, with a frame between so the screen's keys are current. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** A tap on the middle of a button where it was last drawn. */
	public void tap(TouchObj t) {
		int[] r = t.getColRect();
		tap(r[0] + r[2] / 2f, r[1] + r[3] / 2f);
	}

	/** Drags a finger across the upper screen, where the intro's apple swings, to end the intro. */
	public void swipeIntro() {
		touch(MotionEvent.ACTION_DOWN, 0, 40);
		for (int y = 40; y < 600; y += 20) {
			for (int x = 0; x <= 480; x += 20) {
				touch(MotionEvent.ACTION_MOVE, x, y);
			}
		}
		touch(MotionEvent.ACTION_UP, 480, 600);
	}

	/** From the intro to the main menu, with its buttons in place. */
	public void toMainMenu() {
		frames(5);
		swipeIntro();
		for (int i = 0; i < 300 && guide().getPanelTag() != com.valroto.game.Tag.TagID.MAINMENU; i++) {
			frames(1);
		}
		frames(40);
	}

	/** The Android BACK key. */
	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** A text drawn on screen: baseline start (x, y) and right end. */
	public static class Text {
		public final String s;
		public final float x, y, right;

		Text(String s, float x, float y, float right) {
			this.s = s;
			this.x = x;
			this.y = y;
			this.right = right;
		}
	}

	/** The texts the current screen draws in one frame. */
	public List<Text> texts() {
		final List<Text> out = new ArrayList<Text>();
		Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) {
				out.add(new Text(s, x, y, x + p.measureText(s)));
			}
		};
		screen().createUI(new LGraphics(c));
		return out;
	}

	public List<String> strings() {
		List<String> out = new ArrayList<String>();
		for (Text t : texts()) {
			out.add(t.s);
		}
		return out;
	}
}
