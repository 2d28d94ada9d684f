package com.dravoro.tom.pkbfsgddp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norvavel.pkgame.PkHost;
import com.valroto.common.BaseCanvas;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.loon.framework.android.game.core.LSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: plays the Android host's part in Robolectric. It runs the game server's stand-in on
 * the loopback address, launches the manifest's launcher activity, runs the looper and the game's frames,
 * reports what is on screen and saves a screenshot of the game view under target/.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		GameServer server = PkHost.start("10001"); // the player's settings: a uid, push messages and reminders on
		RuntimeEnvironment.getApplication().getSharedPreferences("pkgame_switch_push", 0).edit()
				.putString("pkgame_switch_push", "1").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("pkpay_awaken_game", 0).edit()
				.putString("pkpay_awaken_game_key", "1").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		SPLogo logo = Robolectric.buildActivity(SPLogo.class, launch).setup().get();
		System.out.println("on screen: splash layout 'fox'");
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(logo).getNextStartedActivity();
		}
		System.out.println("splash finished: " + logo.isFinishing() + ", starts " + next.getComponent().getClassName());
		DuiduipengActivity game = Robolectric.buildActivity(DuiduipengActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		BaseCanvas screen = (BaseCanvas) LSystem.getSystemHandler().getScreen();
		System.out.println("on screen: " + screen.getClass().getSimpleName() + " panel " + screen.getPanelTag());
		File out = new File("target/start-screen.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			game.getFrameBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
		server.stop();
	}
}
