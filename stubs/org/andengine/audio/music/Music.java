// Plain stand-in for AndEngine's Music: keeps the volume, looping and playing state; outputs nothing.
package org.andengine.audio.music;

public class Music {
	private float volume = 1f;
	private boolean looping;
	private boolean playing;

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return looping;
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}
}
