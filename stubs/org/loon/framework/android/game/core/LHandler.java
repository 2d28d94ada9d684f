// Plain stand-in for the LGame engine's system handler: the registered screens and the current one.
package org.loon.framework.android.game.core;

import java.util.ArrayList;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.core.graphics.Screen;

public class LHandler {
	private final LGameAndroid2DActivity activity;
	private final ArrayList<Screen> screens = new ArrayList<Screen>();
	private Screen screen;

	LHandler(LGameAndroid2DActivity activity) {
		this.activity = activity;
	}

	public LGameAndroid2DActivity getLGameActivity() {
		return activity;
	}

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public void addScreen(Screen screen) {
		screens.add(screen);
	}

	/** Makes the screen registered at index (in addScreen order) the current one. */
	public void runIndexScreen(int index) {
		screen = screens.get(index);
	}
}
