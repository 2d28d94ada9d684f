package com.norvavel.pkgame.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushInfomationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
			Intent msgPushInfoService = new Intent(arg0, PushInfomation.class);
			arg0.startService(msgPushInfoService);
	}

}
