// Plain stand-in for the LGame engine's LSystem: static access to the activity, handler, timer and screen size.
package org.loon.framework.android.game.core;

import java.util.Random;

import android.app.Activity;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.core.timer.SystemTimer;

public class LSystem {
	/** Logical screen size, fixed by LGameAndroid2DActivity.initialization. */
	public static int MAX_SCREEN_WIDTH = 480;
	public static int MAX_SCREEN_HEIGHT = 800;

	private static final Random random = new Random();
	private static final SystemTimer timer = new SystemTimer();
	private static LGameAndroid2DActivity activity;
	private static LHandler handler;

	/** Called by the activity's onCreate before onMain. */
	public static void init(LGameAndroid2DActivity a) {
		activity = a;
		handler = new LHandler(a);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static LHandler getSystemHandler() {
		return handler;
	}

	public static SystemTimer getSystemTimer() {
		return timer;
	}

	/** A random int in [min, max], both ends included. */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static void exit() {
		activity.finish();
	}
}
