/*
 * An item button for the shop and for use in play. The type selects its image, price and info
 * text, and count tracks the stock held. draw shows it full size with a focus frame, and drawSmall
 * shows it at 0.8 with a pulse that use starts.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.GameRms;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class Daoju extends TouchObj {
	// 道具价格
	public static final int[] DaojuPrice = { 50, 100, 100, 300, 200 };

	public Daoju(int type) {
		super(Config.getKeyId(), "daoju/dj" + type + ".png");
		setType(type);
		setAnthor(3);
	}

	private int count = 0;
	private int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String[] DaojuInfo = { "\n放大镜：提示一次可消除位置", "\n时光机：增加一定过关时间", "\n冰冻符：让时间停止，万物冻结", "\n山坡地裂：诱导一次火山熔岩爆发", "\n神斧：可劈掉一个障碍" };

	public String getInfoText() {
		return DaojuInfo[type];
	}

	private int frameindex = 0;

	public void draw(LGraphics g, int cx, int cy, boolean fouce) {
		float small = 1.0f;
		// While focused, every fifth draw shows a 1.05 scale for that one frame.
		if (fouce && ++frameindex == 5) {
			frameindex = 0;
			small += 0.05f;
		}
		rectXY(cx, cy, small);
		CTool.drawScale(g, getImage(), cx, cy, small, 3);
		if (fouce) {
			CTool.drawScale(g, CTool.getImage("/fouce.png"), cx, cy, small, 3);
		}
	}

	private int aminIndex = 0;

	public void drawSmall(LGraphics g, int cx, int cy, boolean fouce) {
		float small = 0.8f;
		// use sets aminIndex to 30, and every fifth step of the countdown draws 0.85 instead of
		// 0.8.
		if (aminIndex > 0) {
			--aminIndex;
			if (aminIndex % 5 == 0) {
				small += 0.05f;
			}
		}
		rectXY(cx, cy, small);
		CTool.drawScale(g, getImage(), cx, cy, small, 3);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Always returns type; count and the stored stock drop only when the saved count for that type
	 * is positive.
	 */
	public int use() {
		aminIndex = 30;
		if (GameRms.getInstance().getDaojucount()[type] > 0) {
			Config.RMS.useDaoju(type);
			--count;
			return type;
		}
		return type;
	}

	public void buy() {
		++count;
	}
}
