// Plain stand-in for the LGame engine's LColor: an opaque colour constant.
package org.loon.framework.android.game.core.graphics;

public class LColor {
	public static final LColor cyan = new LColor(0xFF00FFFF);

	private final int argb;

	public LColor(int argb) {
		this.argb = argb;
	}

	public int getARGB() {
		return argb;
	}
}
