// Plain stand-in for AndEngine's MusicManager: no audio is output, so it holds nothing.
package org.andengine.audio.music;

public class MusicManager {
}
