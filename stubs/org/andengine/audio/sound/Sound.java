// Plain stand-in for AndEngine's Sound: keeps the volume, loop count and plays of a sound; outputs nothing.
package org.andengine.audio.sound;

public class Sound {
	private float volume = 1f;
	private int loopCount;
	private int playCount;

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	/** Extra repeats after the first play (0 = once). */
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public int getLoopCount() {
		return loopCount;
	}

	public void play() {
		playCount++;
	}

	/** How many times play() was called. */
	public int getPlayCount() {
		return playCount;
	}
}
