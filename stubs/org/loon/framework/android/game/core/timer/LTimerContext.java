// Plain stand-in for the LGame engine's LTimerContext: the frame timing passed to Screen.alter.
package org.loon.framework.android.game.core.timer;

public class LTimerContext {
	/** Milliseconds since the previous frame. */
	public long timeSinceLastUpdate;
}
