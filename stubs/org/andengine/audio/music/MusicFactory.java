// Plain stand-in for AndEngine's MusicFactory: checks the asset exists and makes a silent Music for it.
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public class MusicFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String path) {
		assetBasePath = path;
	}

	/** Throws IOException when the asset is missing. */
	public static Music createMusicFromAsset(MusicManager manager, Context context, String name)
			throws IOException {
		context.getAssets().open(assetBasePath + name).close();
		return new Music();
	}
}
