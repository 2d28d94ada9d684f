// Plain stand-in for the LGame engine's LTimer: the game only constructs it (with a delay in ms), so it keeps nothing.
package org.loon.framework.android.game.core.timer;

public class LTimer {
	public LTimer(long delay) {
	}
}
