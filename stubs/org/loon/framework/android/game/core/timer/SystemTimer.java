// Plain stand-in for the LGame engine's SystemTimer: the millisecond clock the frame loop also uses.
package org.loon.framework.android.game.core.timer;

import android.os.SystemClock;

public class SystemTimer {
	public long getTimeMillis() {
		return SystemClock.uptimeMillis();
	}
}
