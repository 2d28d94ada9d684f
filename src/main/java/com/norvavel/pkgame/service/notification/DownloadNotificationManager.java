/*
 * Posts and removes status-bar notifications for downloads, all under one fixed tag so they never
 * replace push notifications that use the same numeric id. The constructor registers the channel
 * that ShowNotification builders use on API 26 and later. Repeated ShowNotification calls with one
 * id update a single entry until CancelNotification removes it.
 */
package com.norvavel.pkgame.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norvavel.pkgame.service.push.PushInfomationActivity;

/**
 * 下载进度与结果的通知栏提示
 */
public class DownloadNotificationManager {
	private static final String CHANNEL_ID = "pkgame_download";
	// 推送消息的通知以消息id为id，下载的通知另用此tag区分，互不替换
	private static final String TAG = "pkgame_download";

	private Context m_context;
	private NotificationManager m_NotiManager;

	public DownloadNotificationManager(Context context) {
		m_context = context;
		m_NotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26 on, and older builders take no channel id.
		if (Build.VERSION.SDK_INT >= 26) {
			m_NotiManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	/**
	 * type: 0 开始下载，1 下载中，2 下载完成，4 下载失败。同一个id的通知会被替换。
	 */
	public void ShowNotification(int type, int icon, String ticker, String title, String text, int id) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(m_context, CHANNEL_ID) : new Notification.Builder(m_context);
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis());
		if (ticker != null && ticker.length() > 0) {
			builder.setTicker(ticker);
		}
		// 开始和下载中的通知不能被清除，完成和失败的可以
		boolean running = type == PushInfomationActivity.DOWNLOAD_START || type == PushInfomationActivity.DOWNLOADING;
		// Start and in-progress entries stay pinned and never auto-dismiss, while finished and
		// failed ones clear on tap; only in-progress updates alert once, so each percentage
		// refresh after the first is silent.
		builder.setOngoing(running).setAutoCancel(!running).setOnlyAlertOnce(type == PushInfomationActivity.DOWNLOADING);
		// 点击“下载完成”的通知安装该文件
		if (type == PushInfomationActivity.DOWNLOAD_FINASH) {
			Intent intent = new Intent(m_context, PushInfomationActivity.class).setAction(TAG)
					.putExtra(PushInfomationActivity.DOWNLOAD_INTENT_ID, id)
					.putExtra(PushInfomationActivity.DOWNLOAD_TYPE, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The id also serves as the request code, so each finished download gets its own
			// pending intent, and FLAG_UPDATE_CURRENT refreshes its extras when the same id is
			// shown again.
			builder.setContentIntent(PendingIntent.getActivity(m_context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		m_NotiManager.notify(TAG, id, builder.build());
	}

	public void CancelNotification(int id) {
		m_NotiManager.cancel(TAG, id);
	}
}
