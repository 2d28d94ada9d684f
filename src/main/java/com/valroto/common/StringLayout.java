package com.valroto.common;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/***
 * @Description 文本排版: the text is broken on '\n' and each part wrapped to the box width; lines
 * that would pass the box bottom are not drawn.
 */
public class StringLayout {

	private Vector<String> lines = new Vector<String>();
	private LFont font = null;
	private int x = 0, y = 0, h = 0;
	// 行间距
	private int n = 0;
	private int color = 0;

	public void init(String text, LFont font, int x, int y, int w, int h, int n) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.h = h;
		this.n = n;
		lines.removeAllElements();
		// An empty part (such as the leading "\n" of the item texts) stays as a blank line.
		String[] parts = text.split("\n");
		for (int i = 0; i < parts.length; i++) {
			StringBuffer line = new StringBuffer();
			for (int j = 0; j < parts[i].length(); j++) {
				char c = parts[i].charAt(j);
				if (line.length() > 0 && font.stringWidth(line.toString() + c) > w) {
					lines.addElement(line.toString());
					line = new StringBuffer();
				}
				line.append(c);
			}
			lines.addElement(line.toString());
		}
	}

	public void setFontColor(int rgb) {
		color = rgb;
	}

	/**
	 * Moves the box; the lines keep their breaks.
	 */
	public void changePos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void draw(LGraphics g) {
		g.setFont(font);
		g.setColor(color);
		// A full-width character is as wide as the font is high, so it gives the line height.
		int lineH = font.stringWidth("国") + n;
		int cy = y;
		for (int i = 0; i < lines.size() && cy + lineH - n <= y + h; i++) {
			g.drawString(lines.elementAt(i), x, cy, CTool.LEFTTOP);
			cy += lineH;
		}
		g.resetColor();
	}
}
