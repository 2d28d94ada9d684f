// Plain stand-in for the LGame engine's LGraphics: J2ME-style drawing on an android Canvas.
package org.loon.framework.android.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.loon.framework.android.game.core.geom.Polygon;
import org.loon.framework.android.game.core.graphics.LColor;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;

/**
 * Draws on the given Canvas with one shared Paint whose colour, font and style carry over between
 * calls. Any drawRegion transform other than 2, such as the J2ME rotations, draws the region
 * unchanged in this stub, whereas J2ME's drawRegion rotates it.
 */
public class LGraphics {
	/** J2ME anchors; 0 means TOP|LEFT. */
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;
	private static final int TRANS_MIRROR = 2;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect(), dst = new Rect();

	public LGraphics(Canvas canvas) {
		this.canvas = canvas;
		resetColor();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void drawImage(LImage img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	public void drawImage(LImage img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Draws the w x h region at (sx,sy) of img, unchanged (transform 0) or mirrored left-right (2). */
	public void drawRegion(LImage img, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		Bitmap bitmap = img.getBitmap();
		if (bitmap == null) {
			return;
		}
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		src.set(sx, sy, sx + w, sy + h);
		dst.set(x, y, x + w, y + h);
		if (transform == TRANS_MIRROR) {
			canvas.save();
			canvas.scale(-1, 1, x + w / 2f, y);
			canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
			canvas.restore();
		} else {
			canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
		}
	}

	/** Draws s with its baseline at y, starting at x. */
	public void drawString(String s, int x, int y) {
		canvas.drawText(s, x, y, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		float w = paint.measureText(s);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float tx = (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
		float ty = (anchor & VCENTER) != 0 ? y - (fm.ascent + fm.descent) / 2
				: (anchor & BOTTOM) != 0 ? y - fm.descent : y - fm.ascent;
		canvas.drawText(s, tx, ty, paint);
	}

	public void setFont(LFont font) {
		paint.setTextSize(font.getSize());
		paint.setTypeface(font.getTypeface());
	}

	public void setFont(int size) {
		paint.setTextSize(size);
		paint.setTypeface(Typeface.DEFAULT);
	}

	/** rgb is a 24-bit colour, drawn opaque. */
	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(LColor color) {
		paint.setColor(color.getARGB());
	}

	public void resetColor() {
		paint.setColor(Color.WHITE);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void fillPolygon(Polygon p) {
		Path path = new Path();
		path.moveTo(p.xpoints[0], p.ypoints[0]);
		for (int i = 1; i < p.npoints; i++) {
			path.lineTo(p.xpoints[i], p.ypoints[i]);
		}
		path.close();
		canvas.drawPath(path, paint);
	}

	/** Multiplies the current scale. */
	public void scale(float s) {
		canvas.scale(s, s);
	}

	public void scale(float sx, float sy) {
		canvas.scale(sx, sy);
	}
}
