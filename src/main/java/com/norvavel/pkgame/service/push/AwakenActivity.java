/*
 * Starts the app's own launch activity and sends a record with command code c56 and the stored uid
 * to Apis.URL through HttpGetPush. It then finishes at once, so this translucent activity does not
 * stay on screen. The handler passes every reply to default handling, so the answer is dropped.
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

public class AwakenActivity extends Activity
{
	
	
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
		// The theme is set before super.onCreate so the window is created with it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		PackageManager packageManager = getPackageManager();
		Intent startIntent = packageManager.getLaunchIntentForPackage(getPackageName());
        startActivity(startIntent);
		SharedPreferences iSp = getSharedPreferences("uid", Context.MODE_PRIVATE);
		// The uid falls back to "" when none is stored.
		String uid = iSp.getString("uid", "");
		String postData = "<xml><cmd>clientcmdrecorderv06</cmd><uid>"+uid+"</uid><cmdcode>c56</cmdcode><openid></openid><pageid></pageid><cmdinfo></cmdinfo><key></key></xml>"; 
		HttpGetPush httpThread = new HttpGetPush();
		httpThread.GetRequest(Apis.URL, postData, m_HttpHandler, 2);
		finish();
	}
}
