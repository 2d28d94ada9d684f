// Plain stand-in for the LGame engine's Screen: a game screen driven by LGameAndroid2DActivity's frame loop.
package org.loon.framework.android.game.core.graphics;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public abstract class Screen {
	private boolean loaded;

	/** A touch point in logical screen coordinates. */
	public static class LTouch {
		private final float x, y;

		public LTouch(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	/** Called every frame before drawing. */
	public abstract void alter(LTimerContext timer);

	public abstract void draw(LGraphics g);

	public abstract void onTouchDown(LTouch e);

	public abstract void onTouchMove(LTouch e);

	public abstract void onTouchUp(LTouch e);

	/** Called once, before the first alter of this screen. */
	public void onLoad() {
	}

	public void createUI(LGraphics g) {
		draw(g);
	}

	/** One frame, run by the activity: onLoad the first time, then alter and createUI. */
	public void frame(LTimerContext timer, LGraphics g) {
		if (!loaded) {
			onLoad();
			loaded = true;
		}
		alter(timer);
		createUI(g);
	}

	public boolean isOnLoadComplete() {
		return loaded;
	}

	public void addScreen(Screen screen) {
		LSystem.getSystemHandler().addScreen(screen);
	}

	public void runIndexScreen(int index) {
		LSystem.getSystemHandler().runIndexScreen(index);
	}

	/** This stand-in keeps no sprites or components on a screen, so there is nothing to remove. */
	public void removeAll() {
	}

	public int getWidth() {
		return LSystem.MAX_SCREEN_WIDTH;
	}

	public int getHeight() {
		return LSystem.MAX_SCREEN_HEIGHT;
	}

	public int getHalfWidth() {
		return getWidth() / 2;
	}

	public void showAndroidAlert(LInput.ClickListener l, String title, String message) {
		LSystem.getSystemHandler().getLGameActivity().showAndroidAlert(l, title, message);
	}

	public void showAndroidConfim(LInput.ClickListener l, String title, String message) {
		LSystem.getSystemHandler().getLGameActivity().showAndroidConfim(l, title, message);
	}
}
