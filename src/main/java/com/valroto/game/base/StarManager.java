/*
 * Shared list of floating score numbers. addStart adds one for a positive value, draw paints,
 * moves and drops each number every frame, and init empties the list.
 */
package com.valroto.game.base;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class StarManager {
	public static StarManager starManager = new StarManager(); 
	Vector<Star> aStarList = new Vector<Star>();
	private StarManager() {

	}

	public void addStart(Block block) {
		// Blocks with a score of zero or less add nothing.
		if (block.getScore() > 0) {
			Star s = getStar(block.getScore(), block.getX(),
					block.getY());
			aStarList.add(s);
		}

	}
	public void addStart(int value,int cx,int cy) {
		if (value > 0) {
			Star s = getStar(value, cx,
					cy);
			aStarList.add(s);
		}
		
	}
	public Star getStar(int type, float cx, float cy) {
		// Shifted 10 px right and down from the given point.
		Star s = new Star(type, cx + 10, cy + 10);
		return s;
	}

	public void updata(float seconds) {

	}

	public void init() {
		aStarList.clear();
	}

	Star star = null;

	public void draw(LGraphics g) {
		int size = aStarList.size();
		for (int i = 0; i < size; i++) {

			star = aStarList.elementAt(i);
			star.draw(g);
			star.updata();
			// Same in-place removal as the apple pool: step back so the shifted element is not
			// skipped.
			if (star.isOut()) {
				aStarList.removeElementAt(i);
				size--;
				i--;
			}
		}
	}

	public boolean isNull() {
		return aStarList.size() == 0;
	}
}
