package com.norvavel.pkgame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.vo.BaseInfo;

/**
 * Base of every PK screen. The network layer calls the listener methods on its worker thread;
 * they are passed to the UI thread, where loadingDialog shows while a request runs and the
 * parsed reply arrives in handlerDisplay.
 */
public class BaseActivity extends Activity implements ConsumerDataListener {

	/**
	 * Set when a screen leaves for the game, so that the hall closes on its next resume.
	 */
	protected static boolean finished = false;

	protected ProgressDialog loadingDialog;

	private final Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Apis.WHAT_SHOW_PROGRESS:
				if (!isFinishing()) {
					loadingDialog.show();
				}
				break;
			case Apis.WHAT_CLOSE_PROGRESS:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case Apis.WHAT_DISPLAY_DATA:
				handlerDisplay((BaseInfo) msg.obj);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new ProgressDialog(this);
	}

	/**
	 * 在UI线程中处理返回的数据
	 */
	public void handlerDisplay(BaseInfo baseInfo) {
	}

	/**
	 * 请求出错，在UI线程中调用
	 */
	public void onError(String errKey, Exception exception) {
		if (!isFinishing()) {
			showAlertDialogMessage(Apis.LOCAL_NET_ERROR);
		}
	}

	/**
	 * 错误提示框
	 */
	protected void showAlertDialogMessage(CharSequence message) {
		new AlertDialog.Builder(this)
				.setTitle(getResId("alert_dialog_title", "string"))
				.setMessage(message)
				.setPositiveButton(getResId("alert_dialog_ok", "string"), null)
				.show();
	}

	private int getResId(String resName, String typeName) {
		return getResources().getIdentifier(resName, typeName, getPackageName());
	}

	public void showConnectionProgress(int progressStyle) {
		baseHandler.sendEmptyMessage(Apis.WHAT_SHOW_PROGRESS);
	}

	public void closeConnectionProgress() {
		baseHandler.sendEmptyMessage(Apis.WHAT_CLOSE_PROGRESS);
	}

	public void onFinished(String requestKey, BaseInfo info) {
		baseHandler.obtainMessage(Apis.WHAT_DISPLAY_DATA, info).sendToTarget();
	}

	public void notifyDownState(String storage, String fileName, int state) {
	}

	public void notifyDownAction(String fileName, int currentSize, int total) {
	}

	public void notifyDownFinished(String storage, String fileName) {
	}
}
