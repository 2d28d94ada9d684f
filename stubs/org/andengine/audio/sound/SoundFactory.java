// Plain stand-in for AndEngine's SoundFactory: checks the asset exists and makes a silent Sound for it.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String path) {
		assetBasePath = path;
	}

	/** Throws IOException when the asset is missing. */
	public static Sound createSoundFromAsset(SoundManager manager, Context context, String name)
			throws IOException {
		context.getAssets().open(assetBasePath + name).close();
		return new Sound();
	}
}
