// Plain stand-in for AndEngine's SoundManager: no audio is output, so it holds nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
