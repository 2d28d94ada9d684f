// Plain stand-in for the LGame engine's LImage: a Bitmap decoded from the APK assets, cached by path.
package org.loon.framework.android.game.core.graphics;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.loon.framework.android.game.core.LSystem;

public class LImage {
	private static final HashMap<String, LImage> cache = new HashMap<String, LImage>();

	private final String path;
	private Bitmap bitmap;

	private LImage(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}

	/**
	 * Loads "assets/name" from the APK assets, once per path. A missing asset gives an empty image
	 * (0x0, draws nothing), logged once, since the game reads the size of every image it gets.
	 */
	public static LImage createImage(String path) {
		LImage image = cache.get(path);
		if (image == null) {
			String name = path.startsWith("assets/") ? path.substring(7) : path;
			Bitmap bitmap = null;
			try {
				InputStream in = LSystem.getActivity().getAssets().open(name);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				Log.w("LImage", "missing asset " + name);
			}
			image = new LImage(path, bitmap);
			cache.put(path, image);
		}
		return image;
	}

	/** The pixels, or null for a missing or disposed image. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** Frees the pixels; the next createImage of this path loads it again. */
	public void dispose() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		cache.remove(path);
	}
}
