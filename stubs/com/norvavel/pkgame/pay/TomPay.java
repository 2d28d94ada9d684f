// Plain stand-in for the pay SDK's TomPay (billing). It takes no payment: every request is answered
// unpaid, unless a test has called setAnswerForTest(true).
package com.norvavel.pkgame.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TomPay {
	private static TomPay instance;
	private static boolean answer = false;
	private static String lastTitle;

	public static TomPay getInstance() {
		if (instance == null) {
			instance = new TomPay();
		}
		return instance;
	}

	/** The stand-in needs no set-up. */
	public void init(Activity activity) {
	}

	/** Records the request and posts the answer to onPayFinish on the UI thread. */
	public static void payUI(Activity activity, int money, String title, String message,
			final OnPayFinish listener, int type) {
		lastTitle = title;
		final boolean paid = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPayFinish(paid);
			}
		});
	}

	/** For tests only: the answer the following requests get. */
	public static void setAnswerForTest(boolean paid) {
		answer = paid;
	}

	public static String getLastTitle() {
		return lastTitle;
	}
}
