/*
 * Shows a toast for a chosen number of milliseconds: it starts with LENGTH_LONG and is cancelled
 * from a main-looper Handler after duration.
 */
package com.norvavel.pkgame.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长(毫秒)的Toast。使用Application的Context，调用的页面关闭后仍会显示。
 */
public class CustomToast {

	public static void showToast(Context context, String text, int duration) {
		final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.show();
		// A duration shorter than LENGTH_LONG cuts the toast short. A longer duration cannot
		// extend it, because the toast is already gone before the cancel runs.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
