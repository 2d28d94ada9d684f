/*
 * Keeps a pool of falling apples alive. init refills the pool to a target count with randomly
 * placed apples. Each draw call paints and advances every apple, removes any that are out, then
 * adds at most one new apple if the pool is under target and stop is unset. isNull turns true only
 * once stop is set and the last apple has gone.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class AminManager {
	public static AminManager appleManager = new AminManager(); 
	Vector<Apple> aStarList = new Vector<Apple>();
	public boolean stop = false;
	private int showCount = 0;
	private AminManager() {
		init(9);
	}
	public void addStart(){
		Apple s = new Apple(CTool.getRandomAbs(0, 6),CTool.getRandomAbs(0, 480),CTool.getRandomAbs(-600, 0));
		aStarList.addElement(s);
	}
	public void setOver(boolean b){
		stop = b;
	}
	public void updata(float seconds) {

	}

	public void init(int size) {
		showCount = size;
		aStarList.clear();
		for(int i=0;i<size;i++){
			addStart();
		}
	}

	Apple star = null;

	public void draw(LGraphics g) {
		int size = aStarList.size();
		for (int i = 0; i < size; i++) {

			star = aStarList.elementAt(i);
			star.draw(g);
			star.updata();
			if (star.isOut()) {
				aStarList.removeElementAt(i);
				size--;
				// Step i back so that the element which shifted into slot i is still visited.
				i--;
			}
		}
		// Refills only one apple per frame, so a burst of removals is made up over several frames.
		if(size<showCount&&!stop){
			addStart();
		}
	}

	public boolean isNull() {
		return aStarList.size() == 0&&stop;
	}

}
