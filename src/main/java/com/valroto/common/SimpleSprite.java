package com.valroto.common;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/***
 * @Description 帧动画: the image is cut into cols x rows equal frames, numbered left to right and
 * then top to bottom; every draw shows the current frame and counts one tick.
 */
public class SimpleSprite {

	private LImage image = null;
	private int frameW = 0, frameH = 0;
	private int cols = 1;
	// 播放的帧序列
	private int[] frames = null;
	// 每帧持续的绘制次数
	private int delay = 1;
	private int index = 0;
	private int time = 0;

	/**
	 * A null frame list plays every frame in order.
	 */
	public void initSprite(String name, int cols, int rows, int[] frames, int delay) {
		image = CTool.getImage(name);
		this.cols = cols;
		frameW = image.getWidth() / cols;
		frameH = image.getHeight() / rows;
		if (frames == null) {
			frames = new int[cols * rows];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = i;
			}
		}
		this.frames = frames;
		this.delay = delay;
		index = 0;
		time = 0;
	}

	public void draw(LGraphics g, int x, int y, int anthor) {
		draw(g, x, y, 0, anthor);
	}

	/**
	 * transform is the drawRegion transform (0 draws the frame as it is).
	 */
	public void draw(LGraphics g, int x, int y, int transform, int anthor) {
		int f = frames[index];
		CTool.draw(g, image, (f % cols) * frameW, (f / cols) * frameH, frameW, frameH, transform, x, y, anthor);
		if (++time >= delay) {
			time = 0;
			index = (index + 1) % frames.length;
		}
	}
}
