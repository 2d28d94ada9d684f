/*
 * Turns a broadcast into a purchase: a "cost" extra ending in "kaitong" starts the level unlock
 * (index 5), one ending in "fuhuo" starts the revive (6), and any other value is ignored.
 */
package com.dravoro.tom.pkbfsgddp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valroto.common.Config;

public class ReciverAlert extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String pay = intent.getExtras().getString("cost");

		if (pay.endsWith("kaitong")) {
			Config.guide.ltCostDemo.sms(5);
		} else if (pay.endsWith("fuhuo")) {
			Config.guide.ltCostDemo.sms(6);
		}
	}
}
