// Plain stand-in for AndEngine's Sound: counts the plays of a sound; outputs nothing.
package org.andengine.audio.sound;

public class Sound {
	private int playCount;

	/** No audio is output, so the volume and the repeats change nothing. */
	public void setVolume(float volume) {
	}

	public void setLoopCount(int loopCount) {
	}

	public void play() {
		playCount++;
	}

	/** How many times play() was called. */
	public int getPlayCount() {
		return playCount;
	}
}
