package com.dravoro.tom.pkbfsgddp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 开机logo显示类
 */
public class SPLogo extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fox);
		// The sleep runs off the UI thread so the logo layout can draw.
		new Thread(r).start();
	}

	// 两秒后自动销毁,启动游戏画面
	Runnable r = new Runnable() {
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			forwardto();
		}
	};

	private void forwardto() {
		// A splash that was left or turned meanwhile starts nothing; its successor does.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		Intent intent = new Intent(this, DuiduipengActivity.class);
		startActivity(intent);
		// finish() takes the splash off the back stack, so Back doesn't return to it.
		finish();
	}
}
