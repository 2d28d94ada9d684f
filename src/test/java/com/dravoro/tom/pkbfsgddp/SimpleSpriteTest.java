package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.valroto.common.SimpleSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleSpriteTest {
	/** Frames of the sequence (or all in order) each last delay draws; frame n is cell n of the grid, row by row. */
	@Test
	public void playsItsFrameSequenceWithTheDelayAndAnchor() {
		new GameHost();
		final StringBuilder drawn = new StringBuilder();
		LGraphics g = new LGraphics(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
				drawn.append(src.left + "," + src.top + ">" + dst.left + "," + dst.top + " ");
			}
		});
		// jinguang.png is 240x60: as a 2x2 grid its cells are 120x30
		SimpleSprite s = new SimpleSprite();
		s.initSprite("jinguang.png", 2, 2, new int[] { 0, 3, 1 }, 2);
		for (int i = 0; i < 7; i++) {
			s.draw(g, 480, 0, 24);
		}
		assertEquals("0,0>360,0 0,0>360,0 120,30>360,0 120,30>360,0 120,0>360,0 120,0>360,0 0,0>360,0 ",
				drawn.toString());
		drawn.setLength(0);
		s.initSprite("jinguang.png", 4, 1, null, 1);
		for (int i = 0; i < 5; i++) {
			s.draw(g, 100, 100, 0, 3);
		}
		assertEquals("0,0>70,70 60,0>70,70 120,0>70,70 180,0>70,70 0,0>70,70 ", drawn.toString());
	}
}
