/*
 * Handles a tap on a push notification. An intent whose DOWNLOAD_TYPE is DOWNLOAD_FINASH only asks
 * the shared download manager to install the APK for the notification id, then closes. Otherwise
 * the push type picks one action: queue or resume an APK download, open the launcher activity or
 * PkHallActivity, or just close. After the switch, every such path posts an msgpushalterv06 record
 * with the stored uid, type text and message id, and the reply is ignored.
 */
package com.norvavel.pkgame.service.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.activity.PkHallActivity;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;

import java.io.File;
import java.io.IOException;

public class PushInfomationActivity extends Activity implements DownloadFileManagerObserver
{
	
	/**
	 * Stays -1 when the type extra is missing or empty, so no case of the switch matches.
	 */
	private int m_PushInfoType = -1;
	
	private String m_DownloadURL;
	private String m_GameName;
	private String m_GamePackage;
	private String m_PageId;
	private String m_MsgId;
	
	public static final String DOWNLOAD_INTENT_ID = "DownloadIntentId";
	public static final String DOWNLOAD_TYPE = "DonwloadType";
	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_FINASH = 2;
	public static final int INSTALL_FINASH = 3;
	public static final int DOWNLOAD_ERROR = 4;
	
	private Handler m_HttpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 点击“下载完成”的通知：安装该文件
		if (intent.getIntExtra(DOWNLOAD_TYPE, -1) == DOWNLOAD_FINASH)
		{
			if (PushInfomation.m_DownloadFileManager != null)
			{
				PushInfomation.m_DownloadFileManager.InstallApkOnNotification(intent.getIntExtra(DOWNLOAD_INTENT_ID, 0));
			}
			finish();
			return;
		}

		String strMsgPushInfoType = intent.getStringExtra(PushInfomation.MSGPUSHINFO_TYPE);
		if ( strMsgPushInfoType != null && strMsgPushInfoType.length() != 0 )
		{
			// The type text must be a decimal integer, or parseInt throws NumberFormatException.
			m_PushInfoType = Integer.parseInt(strMsgPushInfoType);
		}
		
		m_DownloadURL = intent.getStringExtra(PushInfomation.MSGPUSHINFO_URL);
		String msgInfo = intent.getStringExtra(PushInfomation.MSGPUSHINFO_ICONNAME);
		if( msgInfo != null && msgInfo.length() != 0)
		{
			if(msgInfo.indexOf("<gamename>")   >= 0)
			{
				// Takes the text between the tags, e.g. "<gamename>Chess</gamename>" gives
				// "Chess". The closing tag must be present, since an end index of -1 makes
				// substring throw.
				m_GameName = msgInfo.substring(msgInfo.indexOf("<gamename>")+"<gamename>".length(), msgInfo.indexOf("</gamename>"));
			}
			if(msgInfo.indexOf("<gamepkg>")   >= 0)
			{
				m_GamePackage = msgInfo.substring(msgInfo.indexOf("<gamepkg>")+"<gamepkg>".length(), msgInfo.indexOf("</gamepkg>"));
			}
		}
		
		m_PageId = intent.getStringExtra(PushInfomation.MSGPUSHINFO_PAGEID);
		m_MsgId = intent.getStringExtra(PushInfomation.MSGPUSHINFO_MSGID);
		switch(m_PushInfoType)
		{
			case PushInfomation.MSGPUSH_MSGTYPE_UPDATE://直接下载安装
			case PushInfomation.MSGPUSH_MSGTYPE_OTHERGAME:
			{
				// The directory is joined with a plain "+", so getCurrentDir must end with a
				// separator.
				String DownloadPath = Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/";
				if( PushInfomation.m_DownloadFileManager == null )
				{
					Intent msgPushInfoService = new Intent(PushInfomationActivity.this, PushInfomation.class);
					startService(msgPushInfoService);
					// the download is queued all the same, on the manager the service takes up
					PushInfomation.m_DownloadFileManager = Apis.getInstance().getDownManger();
				}
				// A game name such as "../x" resolves outside the download directory, so nothing
				// is queued. A missing name gives the file "null.apk".
				if (isInsideDir(DownloadPath, m_GameName+".apk"))
				{
					// a file left by a download that stopped is continued where it stopped
					if (new File(DownloadPath, m_GameName+".apk").exists())
					{
						PushInfomation.m_DownloadFileManager.AddDownloadGoOn(m_DownloadURL, DownloadPath, m_GameName+".apk", m_GameName, m_GamePackage, this, m_PushInfoType);
					}
					else
					{
						PushInfomation.m_DownloadFileManager.AddDownload(m_DownloadURL, DownloadPath, m_GameName+".apk", m_GameName, m_GamePackage, this, m_PushInfoType);
					}
				}
				// finish only ends the activity after onCreate returns. The record below is
				// therefore still sent for every case, including an unmatched type, which never
				// finishes.
				finish();
			}
				break;
			case PushInfomation.MSGPUSH_MSGTYPE_MESSAGE_PUBLIC:
			{
				PackageManager packageManager = getPackageManager();
				Intent startIntent = packageManager.getLaunchIntentForPackage(getPackageName());
		        startActivity(startIntent);
		        finish();
			}
				break;
			case PushInfomation.MSGPUSH_MSGTYPE_PK:
				Intent intentOpenMainActivity = new Intent(PushInfomationActivity.this,PkHallActivity.class);  
				startActivity(intentOpenMainActivity);  
				finish();
				break;
			case PushInfomation.MSGPUSH_MSGTYPE_PRIZES:
				finish();
				break;
			case PushInfomation.MSGPUSH_MSGTYPE_ACTIVITY:
				finish();
				break;
			case PushInfomation.MSGPUSH_MSGTYPE_MESSAGE_PRIVATE:
				finish();
				break;
		}
		
		SharedPreferences iSp = getSharedPreferences("uid", Context.MODE_PRIVATE);
		String uid = iSp.getString("uid", "");
		String postData = "<xml><cmd>msgpushalterv06</cmd><uid>"+uid+"</uid><msgtype>"+strMsgPushInfoType+"</msgtype><msgid>"+m_MsgId+"</msgid></xml>"; 
		HttpGetPush httpThread = new HttpGetPush();
		httpThread.GetRequest(Apis.URL, postData, m_HttpHandler, 2);
	}

	/**
	 * Resolves both paths canonically, removing ".." steps. The target must start with the base
	 * path plus a separator, so the base itself does not count, and an IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(String dir, String fileName)
	{
		try
		{
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Download-manager callbacks for downloads queued with this activity as observer; none of them
	 * does anything.
	 */
	@Override
	public void DownloadFileStart(int type)
	{
	}

	@Override
	public void DownloadFileFinish(int type)
	{
	}

	@Override
	public void DownloadFileError(String error, int type)
	{
	}

	
}
