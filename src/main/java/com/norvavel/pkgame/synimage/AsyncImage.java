/*
 * Loads images from URLs on background threads and caches them as soft references keyed by URL, so
 * the runtime can reclaim them under memory pressure. LoadImage either returns a cached drawable
 * at once or starts a thread that later posts the callback to the main thread. removeUserIconCatch
 * drops an entry so that the next load downloads it again. Every cache access locks the map.
 */
package com.norvavel.pkgame.synimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norvavel.pkgame.Apis;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 异步加载网络图片，加载过的图片缓存在内存中
 */
public class AsyncImage {
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 已缓存的图片直接返回；否则返回null，在工作线程中下载，完成后在UI线程中回调
	 */
	public Drawable LoadImage(final String imageUrl, final ImageCallBack imageCallBack) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Each cache miss starts its own thread, so two requests for one URL made before the first
		// finishes download it twice.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// On failure the callback never runs, and the caller is left with only the null
				// returned earlier.
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				// Posting to the main looper lets the callback touch views.
				handler.post(new Runnable() {
					public void run() {
						imageCallBack.loadimageback(drawable);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * 移除缓存中的头像，下次重新下载
	 */
	public void removeUserIconCatch(String imageUrl) {
		synchronized (imageCache) {
			imageCache.remove(imageUrl);
		}
	}

	private Drawable loadImageFromUrl(String imageUrl) {
		InputStream in = null;
		try {
			URL url = new URL(imageUrl);
			Apis apis = Apis.getInstance();
			URLConnection conn = apis.isProxy() ? url.openConnection(apis.getMProxy()) : url.openConnection();
			// Connecting may take up to 10 s and reading up to 20 s; a timeout goes to the catch
			// and yields null.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode, which is treated the same as a
			// failed download.
			return bitmap == null ? null : new BitmapDrawable(apis.getResources(), bitmap);
		} catch (Exception e) {
			Log.e(Apis.TAG, "LoadImage " + imageUrl + ": " + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public interface ImageCallBack {
		public void loadimageback(Drawable drawable);
	}
}
