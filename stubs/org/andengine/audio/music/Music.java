// Plain stand-in for AndEngine's Music: keeps the looping and playing state; outputs nothing.
package org.andengine.audio.music;

public class Music {
	private boolean looping;
	private boolean playing;

	/** No audio is output, so the volume changes nothing. */
	public void setVolume(float volume) {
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
