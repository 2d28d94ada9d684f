/*
 * Drives the main menu through GameHost taps and checks what its own buttons change. The option
 * panel's sound and music keys flip the SoundsResources flags and start or stop the background
 * music. Start drops a save and reaches a fresh game. The PK key starts PkHallActivity. The option
 * panel's key table must fit 480x800 without overlaps, with the continue key present only when a
 * save exists. Each test builds a new GameHost, which resets the game's static state, then calls
 * toMainMenu before tapping anything.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvavel.pkgame.activity.PkHallActivity;
import com.valroto.common.BaseCanvas;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag.TagID;
import com.valroto.game.screen.GameScreen;
import com.valroto.game.screen.view.CommView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The main menu's own buttons: options, start, PK hall, and its layout (continue only with a save). */
@RunWith(RobolectricTestRunner.class)
public class GuideMenuTest {
	/**
	 * Checks first that the guide's game screen is already current, then waits up to 100 frames
	 * for its panel to get from loading to PLAYING, failing if it never does.
	 */
	private static GameScreen play(GameHost h) {
		GameScreen game = h.guide().game;
		assertSame(game, h.screen());
		for (int i = 0; i < 100 && game.getPanelTag() != TagID.PLAYING; i++) {
			GameHost.frames(1);
		}
		assertEquals(TagID.PLAYING, game.getPanelTag());
		return game;
	}

	@Test
	public void optionsSwitchSoundAndMusicOffAndOn() {
		SoundsResources.soundOpen = true;
		SoundsResources.musicOpen = true;
		GameHost h = new GameHost();
		h.toMainMenu();
		CommView c = Config.commView;
		// The music must be playing at the menu, so that the later false result proves the music
		// key stopped it.
		assertTrue(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.tap(c.tOption);
		// tap(TouchObj) aims at where a key was last drawn, so the panel gets frames to lay out
		// its sound and music keys first.
		GameHost.frames(5);
		h.tap(c.tSound);
		assertFalse(SoundsResources.soundOpen);
		h.tap(c.tMusic);
		assertFalse(SoundsResources.musicOpen);
		assertFalse(SoundsResources.getMusic("gamebg.mp3").isPlaying());
		// Second taps toggle both back, and turning music on again must restart the track.
		h.tap(c.tSound);
		h.tap(c.tMusic);
		assertTrue(SoundsResources.soundOpen);
		assertTrue(SoundsResources.musicOpen);
		assertTrue(SoundsResources.getMusic("gamebg.mp3").isPlaying());
	}

	@Test
	public void startBeginsANewGameOverASave() {
		GameHost h = new GameHost();
		// The save and its score of 1234 are stored before the menu opens; start must still clear
		// the flag and give score 0 at gate 0.
		GameRms.getInstance().setScore(1234);
		GameRms.getInstance().setHasSave(true);
		h.toMainMenu();
		h.tap(Config.commView.tStart);
		// Right after the tap the game screen is already in its loading phase.
		assertEquals(TagID.LOADING, h.guide().game.getPanelTag());
		GameScreen game = play(h);
		assertFalse(GameRms.getInstance().isHasSave());
		assertEquals(0, game.getScore());
		assertEquals(0, game.getGate());
	}

	@Test
	public void pkButtonOpensThePkHallFromTheGame() {
		GameHost h = new GameHost();
		h.toMainMenu();
		h.tap(Config.commView.tPkGame);
		// The intent is taken from the application's record of started activities; null would mean
		// the key started nothing.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(PkHallActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("c12", i.getStringExtra("cpActivityonClick"));
	}

	/**
	 * Reads BaseCanvas's private key table from the current screen by reflection; below, each row
	 * is read as id, x, y, width, height.
	 */
	private static int[][] keys(GameHost h) throws Exception {
		Field f = BaseCanvas.class.getDeclaredField("key");
		f.setAccessible(true);
		return (int[][]) f.get(h.screen());
	}

	/** Every menu key fits the screen and overlaps no other; continue is there only with a save. */
	private static void checkMenuKeys(GameHost h, boolean withSave) throws Exception {
		// Opens the option panel and waits 10 frames so the key table holds the menu's keys before
		// it is read.
		CommView c = Config.commView;
		h.tap(c.tOption);
		GameHost.frames(10);
		int[][] k = keys(h);
		// Nine keys without a save, ten with one; the extra one must be tJixu, checked through the
		// jixu flag.
		assertEquals(withSave ? 10 : 9, k.length);
		boolean jixu = false;
		for (int i = 0; i < k.length; i++) {
			jixu |= k[i][0] == c.tJixu.keyId;
			assertTrue(k[i][1] >= 0 && k[i][2] >= 0 && k[i][1] + k[i][3] <= 480 && k[i][2] + k[i][4] <= 800);
			for (int j = 0; j < i; j++) {
				// Two rectangles are apart when one lies wholly left, right, above or below the
				// other; touching edges count as apart, e.g. x 0 width 100 against x 100.
				boolean apart = k[i][1] + k[i][3] <= k[j][1] || k[j][1] + k[j][3] <= k[i][1]
						|| k[i][2] + k[i][4] <= k[j][2] || k[j][2] + k[j][4] <= k[i][2];
				assertTrue("keys " + k[i][0] + " and " + k[j][0] + " overlap", apart);
			}
		}
		assertEquals(withSave, jixu);
		// A second option tap closes the panel, so the menu is back in its plain state for the
		// next check.
		h.tap(c.tOption);
	}

	@Test
	public void menuButtonsFitApartAndContinueShowsOnlyWithASave() throws Exception {
		GameHost h = new GameHost();
		GameRms.getInstance().setHasSave(false);
		h.toMainMenu();
		checkMenuKeys(h, false);
		GameRms.getInstance().setHasSave(true);
		// After the flag changes, help is opened and closed with BACK so the menu is shown again
		// before its keys are checked a second time.
		h.tap(Config.commView.tHelp);
		GameHost.frames(20);
		h.back();
		GameHost.frames(20);
		checkMenuKeys(h, true);
	}
}
