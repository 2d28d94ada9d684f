/*
 * Handles in-game purchases through one lazily created instance. sms stores the item index in
 * order, pauses the game, picks a price and texts, and opens the pay UI with the shared
 * onPayFinish callback. The callback reads order to send the result to paySuccess or payFail, and
 * both of those unpause the game. A "pay" flag kept in private SharedPreferences records that all
 * levels are unlocked.
 */
package com.dravoro.tom.pkbfsgddp;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.norvavel.pkgame.pay.OnPayFinish;
import com.norvavel.pkgame.pay.TomPay;

import org.loon.framework.android.game.core.LSystem;

public class LTCostDemo {
	private static LTCostDemo ltCostDemo;

	public static LTCostDemo getInstance() {
		if (ltCostDemo == null) {
			ltCostDemo = new LTCostDemo();
		}
		return ltCostDemo;
	}

	public static String AlertBroad = "com.dravoro.tom.pkbfsgddp";
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private String TAG = "duiduipengfruitcanvastomtom";

	/**
	 * Needs LSystem.getActivity() to be non-null, so create the instance only once the activity is
	 * running.
	 */
	public LTCostDemo() {
		if (sharedPreferences == null) {
			sharedPreferences = LSystem.getActivity().getSharedPreferences(TAG,
					android.content.Context.MODE_PRIVATE);
		}

		editor = sharedPreferences.edit();
	}

	public void savePay() {
		editor.putBoolean("pay", true);
		editor.commit();
	}

	public boolean checkPay() {
		// This is false until savePay has run.
		return sharedPreferences.getBoolean("pay", false);
	}

	int order = 0;

	public void sms(int i) {
		// The callback reads this later, so a second sms call before the result arrives changes
		// which item is granted.
		order = i;
		Config.setPause(true);
		String title = "";
		String showmessage = "";
		int money = 0;

		// Only indexes 0 to 6 are handled; any other index keeps money 0 and empty texts but still
		// opens the pay UI.
		switch (i) {
		case 0:
			money = 2;
			title = "立即获得6个放大镜";
			showmessage = "立即获得6个放大镜，提示一次可消除位置";
			break;
		case 1:
			money = 2;
			title = "立即获得5个时光机";
			showmessage = "立即获得5个时光机，增加一定10S过关时间";
			break;
		case 2:
			money = 2;
			title = "立即获得6个冰冻符";
			showmessage = "立即获得6个冰冻符，让时间停止，万物冻结";
			break;
		case 3:
			money = 2;
			title = "立即获得5个山坡地裂";
			showmessage = "立即获得5个山坡地裂，诱导一次火山熔岩爆发，随机消除15个水果";
			break;
		case 4:
			money = 2;
			title = "立即获得6个神斧";
			showmessage = "立即获得6个神斧，可劈掉一个障碍";
			break;

		case 5:
			money = 4;
			title = "关卡激活";
			showmessage = "开通所有关卡，更多精彩内容等你体验";
			break;
		case 6:
			money = 2;
			title = "复活游戏";
			showmessage = "复活之后，直接进入下一关";
			break;
		}

		TomPay.payUI(LSystem.getActivity(), money, title, showmessage,
				onPayFinish, 0);
	}

	OnPayFinish onPayFinish = new OnPayFinish() {
		public void onPayFinish(boolean payResult) {

			if (payResult) {
				// 购买成功
				paySuccess(order);
				Toast.makeText(LSystem.getActivity(), "付费成功",
						Toast.LENGTH_SHORT).show();
			} else {
				payFail(order);
				Toast.makeText(LSystem.getActivity(), "付费失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void payFail(int i) {
		if (i == 5) {
			// 关卡激活失败
			Config.guide.game.backMainMenu();
		} else if (i == 6) {

			Config.guide.game.isFuHuoFail();
		}
		Config.setPause(false);
	}

	private void paySuccess(int i) {
		if (i == 5) {
			// 关卡激活
			savePay();
			// Unlocking also grants 2 of each item at indexes 0 to 4.
			for (int index = 0; index < 5; index++) {
				GameRms.getInstance().buyDaoju(index, 2);
			}

		} else if (i == 6) {
			// 复活游戏
			Config.guide.game.isFuHuoSuccess();
		} else {
			// Indexes 1 and 3 get 5 items and indexes 0, 2 and 4 get 6, which matches the counts
			// in their titles.
			if (i != 0 && i != 2 && i != 4) {
				GameRms.getInstance().buyDaoju(i, 5);
			} else {
				GameRms.getInstance().buyDaoju(i, 6);
			}
		}
		Config.setPause(false);
	}

}
