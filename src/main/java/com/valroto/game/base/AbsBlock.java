/*
 * Holds the state shared by every board cell; subclasses supply drawing and the per-frame update.
 * The image is kept only as a resource name and looked up through CTool on each getImage() call,
 * so setImage just swaps the name. isMoveOver is true only when both slide offsets are zero, which
 * is how BlockManager waits for a slide to finish.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.common.FObj;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

/**
 * 棋盘上的一格: colour, skill, grid cell, draw position, slide offsets, scale and score.
 */
public abstract class AbsBlock extends FObj {
	// 颜色 0..6, image "qiu/qiu"+color+".png"
	protected int color = 0;
	// 0 none, 1 lightning, 2 row, 3 column, 4 cross, 7 stone
	protected int skill = 0;
	/**
	 * 1 is full size; BlockManager.isBusy treats any visible block below 1 as still busy.
	 */
	protected float scale = 1f;
	// 行,列
	protected int ci = 0, cj = 0;
	// 滑动偏移(像素), Block.updata decays them to 0
	protected int moveX = 0, moveY = 0;
	/**
	 * BlockManager treats a hidden block as an empty cell when matching, and fill lets blocks
	 * above drop into it.
	 */
	private boolean visible = true;
	private int score = 0;
	private String name = "";

	public AbsBlock(int color) {
		this.color = color;
		setImage("qiu/qiu" + color + ".png");
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getCi() {
		return ci;
	}

	public void setCi(int ci) {
		this.ci = ci;
	}

	public int getCj() {
		return cj;
	}

	public void setCj(int cj) {
		this.cj = cj;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public LImage getImage() {
		return CTool.getImage(name);
	}

	public void setImage(String name) {
		this.name = name;
	}

	public boolean isMoveOver() {
		return moveX == 0 && moveY == 0;
	}

	public abstract void draw(LGraphics g, int ci, int cj, boolean fouce);

	public abstract void draw(LGraphics g);

	public abstract void updata(LTimerContext context);
}
