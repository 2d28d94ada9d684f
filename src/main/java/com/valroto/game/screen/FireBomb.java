/*
 * Holds one shared list of sparks; draw renders, moves and ages each spark, dropping expired ones.
 */
package com.valroto.game.screen;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class FireBomb {
	public static FireBomb fireManager = new FireBomb();

	public Vector<Fire> aStarList = new Vector<Fire>();

	Fire star = null;

	private FireBomb() {
	}

	public void addStar(int x, int y) {
		Fire s = new Fire(x, y);
		aStarList.addElement(s);
	}

	public void updata(float dt) {
	}

	public void init() {
		aStarList.clear();
	}

	public void draw(LGraphics g) {
		int size = aStarList.size();

		for (int i = 0; i < size; i++) {
			star = aStarList.elementAt(i);
			star.draw(g);
			star.updata();
			if (star.isOut()) {
				// Removal shifts later sparks down, so i and size step back to visit the spark now
				// at i.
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
