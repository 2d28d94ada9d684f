// Plain stand-in for the LGame engine's LTimer: a delay in milliseconds (the game only constructs it).
package org.loon.framework.android.game.core.timer;

public class LTimer {
	private long delay;

	public LTimer(long delay) {
		this.delay = delay;
	}
}
