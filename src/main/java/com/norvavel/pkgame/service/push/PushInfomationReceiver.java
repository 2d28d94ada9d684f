/*
 * Starts the PushInfomation service on every broadcast it receives, without checking the intent's
 * action.
 */
package com.norvavel.pkgame.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushInfomationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent)
	{
			Intent msgPushInfoService = new Intent(context, PushInfomation.class);
			context.startService(msgPushInfoService);
	}

}
