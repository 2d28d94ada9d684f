package com.norvavel.pkgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: runs the game server's stand-in on the loopback address as the player with this uid. */
public class PkHost {
	public static GameServer start(String uid) throws Exception {
		GameServer server = new GameServer().start();
		Apis.URL = server.url();
		Apis.Uid = uid;
		RuntimeEnvironment.getApplication().getSharedPreferences("uid", 0).edit().putString("uid", uid).commit();
		return server;
	}

	/** Idles the main looper until the condition holds (replies come from worker threads); false after ~10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
