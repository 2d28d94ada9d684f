// Plain stand-in for the LGame engine's LFont: a text size (and bold flag) measured with an android Paint.
package org.loon.framework.android.game.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

public class LFont {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private LFont(int size, boolean bold) {
		paint.setTextSize(size);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/** A font of size px. */
	public static LFont getFont(int size) {
		return new LFont(size, false);
	}

	/** J2ME style arguments: style BOLD=1, size SMALL=8, MEDIUM=0, LARGE=16; the face is ignored. */
	public static LFont getFont(int face, int style, int size) {
		return new LFont(size == 8 ? 16 : size == 16 ? 28 : 22, (style & 1) != 0);
	}

	public int getSize() {
		return (int) paint.getTextSize();
	}

	public Typeface getTypeface() {
		return paint.getTypeface();
	}

	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}
}
