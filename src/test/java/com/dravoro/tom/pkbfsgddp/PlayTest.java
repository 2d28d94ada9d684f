/*
 * Plays levels through BoardHost, tapping menu keys, board cells and the item bar, advancing
 * frames, then checking board, score, level, clock, items, pause, save and game over. The host is
 * a field, so JUnit's fresh instance per test gives each test a new host with the game's statics
 * reset. Sound effects are checked by play counts taken before and after an action. GameHost's
 * reset makes TomPay answer false, so pay requests raised during play fail.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.norvavel.pkgame.activity.UpLoadScoreAcitvity;
import com.norvavel.pkgame.pay.TomPay;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag.TagID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Playing a level from the menu's buttons, through touches on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private final BoardHost h = new BoardHost();

	/**
	 * Play count of the named effect, read through andengine's Sound; tests compare it against a
	 * count taken earlier.
	 */
	private static int plays(String sound) {
		return ((org.andengine.audio.sound.Sound) SoundsResources.getSound(sound)).getPlayCount();
	}

	@Test
	public void newGameShowsTheLoadingBarThenAFullBoard() {
		h.toMainMenu();
		h.tap(Config.commView.tStart);
		assertSame(h.game(), h.screen());
		int loading = 0;
		// Counts frames spent loading, capped at 100; between 30 and 60 frames means about 1 to 2
		// seconds at 34 ms a frame.
		for (; h.game().getPanelTag() == TagID.LOADING && loading < 100; loading++) {
			GameHost.frames(1);
		}
		assertTrue("loading frames " + loading, loading > 30 && loading < 60);
		GameHost.frames(60);
		int[][] b = h.board();
		for (int[] row : b) {
			for (int c : row) {
				// Every cell of the dealt board holds a colour from 0 to 6, and hasRun must be
				// false for it.
				assertTrue(c >= 0 && c < 7);
			}
		}
		assertFalse(BoardHost.hasRun(b));
	}

	@Test
	public void aSwapThatLinesUpThreeClearsAndScoresADudSwapGoesBack() {
		h.newGame();
		h.setBoard(BoardHost.known());
		// On the known board this swap lines up a run worth 30: its cells become -1 while (1,2)
		// holds 2, and 200 frames later they are refilled with no run left.
		h.tapCell(0, 2);
		h.tapCell(1, 2);
		assertEquals(30, h.framesUntilScore(30));
		assertEquals(-1, h.board()[0][0]);
		assertEquals(-1, h.board()[0][2]);
		assertEquals(2, h.board()[1][2]);
		GameHost.frames(200);
		assertFalse(BoardHost.hasRun(h.board()));
		assertTrue(h.board()[0][0] >= 0 && h.board()[0][2] >= 0);

		h.setBoard(BoardHost.known());
		int score = h.game().getScore();
		// This swap on the same board lines nothing up, so the board returns to the known layout
		// and the score stays put.
		h.tapCell(3, 3);
		h.tapCell(3, 4);
		GameHost.frames(40);
		assertArrayEquals(BoardHost.known(), h.board());
		assertEquals(score, h.game().getScore());
	}

	@Test
	public void reachingTheGoalRaisesTheLevelAndFromLevelFiveAddsAStone() {
		GameRms rms = GameRms.getInstance();
		// The store is set up as a save at gate 3 with score 7000 and the known board copied in
		// row by row, so the first swap is known to score.
		rms.gameOver(null);
		rms.setGate(3);
		rms.setScore(7000);
		rms.setHasSave(true);
		int[][] saved = rms.getBlockData();
		for (int i = 0; i < 7; i++) {
			saved[i] = BoardHost.known()[i];
		}
		h.toMainMenu();
		// the menu reads the save when it opens (after an earlier test the intro may end at once)
		h.guide().setPanelTag(TagID.MAINMENU);
		GameHost.frames(20);
		h.play(Config.commView.tJixu);
		assertEquals(3, h.game().getGate());
		h.tapCell(0, 2);
		h.tapCell(1, 2);
		h.framesUntilScore(30);
		// The run scored from the saved board raises the gate from 3 to 4.
		assertEquals(4, h.game().getGate());
		GameHost.frames(30);
		int stones = 0;
		for (int[] row : h.board()) {
			for (int c : row) {
				// Cell values of 70 and above are counted as stones here; exactly one must have
				// appeared.
				stones += c >= 70 ? 1 : 0;
			}
		}
		assertEquals(1, stones);
	}

	@Test
	public void theClockRunsDownAroundTheBoardAndBeepsUnderTenSeconds() {
		h.newGame();
		// Samples a pixel of the time bar at the right edge so a later change to the bar can be
		// seen.
		int bar = h.activity.getFrameBitmap().getPixel(468, 400);
		long t = h.game().getRemainTime();
		int beeps = plays("time.wav");
		GameHost.frames(30);
		// 30 frames are about 1020 ms, so at least 900 ms must be gone and, above ten seconds, no
		// beep played.
		assertTrue(t - h.game().getRemainTime() >= 900);
		assertEquals(beeps, plays("time.wav"));
		// At 9 seconds, 60 frames (about 2 seconds) must give at least two beeps and redraw the
		// bar pixel.
		h.game().setRemainTime(9000);
		GameHost.frames(60);
		assertTrue(plays("time.wav") >= beeps + 2);
		assertNotEquals(bar, h.activity.getFrameBitmap().getPixel(468, 400));
	}

	@Test
	public void itemsHintAddTenSecondsAndFreeze() {
		GameRms rms = GameRms.getInstance();
		for (int i = 0; i < 3; i++) {
			// One of each of the first three items is bought, and the counts are copied so the use
			// of each can be checked at the end.
			rms.buyDaoju(i, 1);
		}
		int[] had = rms.getDaojucount().clone();
		h.newGame();
		int hints = plays("fangdajing.ogg");
		// The item bar sits at y 750 with slots 88 px apart from x 64; the first slot starts a
		// hint and plays its sound once.
		h.tap(64, 750);
		assertTrue(h.game().blockManager.isTip());
		assertEquals(hints + 1, plays("fangdajing.ogg"));

		h.game().setRemainTime(60000);
		// The second slot adds ten seconds: from 60000 ms, after 20 frames (about 680 ms), the
		// clock lies between 68000 and 70000.
		h.tap(152, 750);
		GameHost.frames(20);
		long t = h.game().getRemainTime();
		assertTrue("time " + t, t > 68000 && t <= 70000);

		// The third slot freezes play: over 100 frames the clock and the board stay unchanged
		// despite a swap; after another 100 the freeze is over and the clock runs again.
		h.tap(240, 750);
		assertTrue(h.game().blockManager.isIceTime());
		t = h.game().getRemainTime();
		int[][] b = h.board();
		h.tapCell(0, 0);
		h.tapCell(0, 1);
		GameHost.frames(100);
		assertEquals(t, h.game().getRemainTime());
		assertArrayEquals(b, h.board());
		GameHost.frames(100);
		assertFalse(h.game().blockManager.isIceTime());
		assertTrue(h.game().getRemainTime() < t);
		for (int i = 0; i < 3; i++) {
			assertEquals(had[i] - 1, rms.getDaojucount()[i]);
		}
	}

	@Test
	public void itemsVolcanoBurnsFifteenAndTheAxeCutsAStoneOrSaysThereIsNone() {
		GameRms rms = GameRms.getInstance();
		rms.buyDaoju(3, 1);
		rms.buyDaoju(4, 1);
		int[] had = rms.getDaojucount().clone();
		h.newGame();
		int score = h.game().getScore();
		// The fourth slot sets 15 fires; once they are gone, the score has risen by 150, 10 for
		// each.
		h.tap(328, 750);
		assertEquals(15, h.game().fireCount);
		for (int i = 0; i < 100 && h.game().fireCount > 0; i++) {
			GameHost.frames(1);
		}
		assertEquals(score + 150, h.game().getScore());
		GameHost.frames(150);

		// The fifth slot with no stone on the board shows a message dialog and keeps its count.
		h.tap(416, 750);
		assertEquals("没有找到木头,使用失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(had[4], rms.getDaojucount()[4]);

		// With a stone placed, the axe removes it, so no cell holds 70 or more and both used
		// counts drop by one.
		h.game().blockManager.createOneStone();
		GameHost.frames(20);
		h.tap(416, 750);
		GameHost.frames(150);
		for (int[] row : h.board()) {
			for (int c : row) {
				assertTrue(c < 70);
			}
		}
		assertEquals(had[3] - 1, rms.getDaojucount()[3]);
		assertEquals(had[4] - 1, rms.getDaojucount()[4]);
	}

	/**
	 * Top of the pause panel: 800 minus the panel image's height less 20; an image 320 px tall
	 * gives 500.
	 */
	private static int pauseY() {
		return 800 - (CTool.getImage("pausebg.png").getHeight() - 20);
	}

	/**
	 * The latest dialog must be the return-to-menu question; its positive button is clicked and
	 * two frames let the screen switch.
	 */
	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("返回主菜单？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.frames(2);
	}

	@Test
	public void pauseButtonAndBackOpenAndCloseThePanelAndSaveAndItsButtonsAct() {
		h.newGame();
		// (33,33) is the pause key; pausing stores a save and stops the clock over the next 10
		// frames.
		h.tap(33, 33);
		GameHost.frames(20);
		assertTrue(GameRms.getInstance().isHasSave());
		long t = h.game().getRemainTime();
		GameHost.frames(10);
		assertEquals(t, h.game().getRemainTime());
		boolean sound = SoundsResources.soundOpen;
		h.tap(Config.commView.tSound);
		assertEquals(!sound, SoundsResources.soundOpen);
		h.tap(Config.commView.tSound);
		// Music is set on first, so the two taps are checked from a known starting state: off and
		// silent, then on and playing.
		SoundsResources.musicOpen = true;
		h.tap(Config.commView.tMusic);
		assertFalse(SoundsResources.musicOpen || SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.tap(Config.commView.tMusic);
		assertTrue(SoundsResources.musicOpen && SoundsResources.getMusic("gamebg.mp3").isPlaying());
		h.tap(Config.commView.tClose);
		GameHost.frames(30);
		assertTrue(h.game().getRemainTime() < t);

		// The flag is cleared so that the save made by BACK's pause can be seen.
		GameRms.getInstance().setHasSave(false);
		h.back();
		GameHost.frames(20);
		assertTrue(GameRms.getInstance().isHasSave());
		t = h.game().getRemainTime();
		GameHost.frames(10);
		assertEquals(t, h.game().getRemainTime());
		// A second BACK closes the pause panel and the clock runs on.
		h.back();
		GameHost.frames(30);
		assertTrue(h.game().getRemainTime() < t);

		h.back();
		GameHost.frames(20);
		// The button 130 px below the panel's top at x 270 asks to return to the menu; confirming
		// it shows the main menu.
		h.tap(270, pauseY() + 130);
		confirm();
		assertSame(h.guide(), h.screen());
		assertEquals(TagID.MAINMENU, h.guide().getPanelTag());
	}

	@Test
	public void continueFromTheMenuRestoresBoardScoreLevelAndClock() {
		h.newGame();
		h.setBoard(BoardHost.known());
		h.tapCell(0, 2);
		h.tapCell(1, 2);
		GameHost.frames(200);
		// Gate 1 is set after the run so the save made by pausing must carry it back.
		h.game().setGate(1);
		h.tap(33, 33);
		GameHost.frames(20);
		int[][] saved = h.board();
		int score = h.game().getScore();
		long t = h.game().getRemainTime();
		h.tap(270, pauseY() + 130);
		confirm();
		GameHost.frames(30);
		h.play(Config.commView.tJixu);
		assertArrayEquals(saved, h.board());
		assertEquals(score, h.game().getScore());
		assertEquals(1, h.game().getGate());
		long r = h.game().getRemainTime();
		// The restored clock must lie below the saved time by less than 3 seconds.
		assertTrue("clock " + t + " " + r, r < t && r > t - 3000);
	}

	@Test
	public void whenTheClockRunsOutTheReviveOfferLeadsToTheResultAndTheScoreEntersTheRank() {
		h.newGame();
		h.setBoard(BoardHost.known());
		h.tapCell(0, 2);
		h.tapCell(1, 2);
		GameHost.frames(100);
		int score = h.game().getScore();
		int ranked = count(GameRms.getInstance().getRankData(), score);
		// From 1.5 seconds, up to 80 frames (about 2.7 seconds) wait for the clock to reach zero.
		h.game().setRemainTime(1500);
		for (int i = 0; i < 80 && h.game().getRemainTime() > 0; i++) {
			GameHost.frames(1);
		}
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is the revive request, marked by its cost extra.
		Intent fuhuo = sent.get(sent.size() - 1);
		assertEquals("fuhuo", fuhuo.getStringExtra("cost"));
		// Three frames let the revive payment run; it fails, so the result panel shows.
		GameHost.frames(3);
		assertEquals("复活游戏", TomPay.getLastTitle());
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertEquals(TagID.GAMERESULT, h.game().getPanelTag());
		// Counting occurrences of the score means one more copy must appear in the rank, even if
		// an equal score was already there.
		assertEquals(ranked + 1, count(GameRms.getInstance().getRankData(), score));
		// The result also starts the score upload activity with the score as an extra.
		Intent upload = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(UpLoadScoreAcitvity.class.getName(), upload.getComponent().getClassName());
		assertEquals(score, upload.getIntExtra("score", -1));
		GameHost.frames(5);
		h.tap(Config.commView.tJixu);
		assertSame(h.guide(), h.screen());
		assertEquals(TagID.MAINMENU, h.guide().getPanelTag());
	}

	/**
	 * Number of entries of a equal to v.
	 */
	private static int count(int[] a, int v) {
		int n = 0;
		for (int x : a) {
			n += x == v ? 1 : 0;
		}
		return n;
	}
}
