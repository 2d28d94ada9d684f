/*
 * Opens each main-menu panel by tapping its key, then checks what the panel draws and how it
 * closes. Texts come from GameHost.texts, which runs the current screen's createUI on a Canvas
 * that records every drawText call; pictures are checked on the activity's frame bitmap. Most
 * tests start at the main menu through menu(). The last one starts a running game through
 * BoardHost and checks that help opened from the pause panel returns to that same GameScreen.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.norvavel.pkgame.pay.TomPay;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.GameRms;
import com.valroto.game.Tag.TagID;
import com.valroto.game.screen.GameScreen;
import com.valroto.game.screen.view.CommView;
import com.valroto.game.screen.view.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main menu's panels (about, help, rank, shop) through taps on the menu, and the ways back. */
@RunWith(RobolectricTestRunner.class)
public class GuidePanelsTest {
	/**
	 * A fresh host, parked at the main menu.
	 */
	private GameHost menu() {
		GameHost h = new GameHost();
		h.toMainMenu();
		return h;
	}

	/**
	 * Taps the key, gives the panel 20 frames to open, then checks the guide shows the expected
	 * panel.
	 */
	private void open(GameHost h, TouchObj button, TagID panel) {
		h.tap(button);
		GameHost.frames(20);
		assertEquals(panel, h.guide().getPanelTag());
	}

	@Test
	public void aboutShowsItsTextInsideTheBoxAndTheBackButtonReturns() {
		GameHost h = menu();
		CommView c = Config.commView;
		open(h, c.tAbout, TagID.ABOUT);
		List<GameHost.Text> texts = h.texts();
		List<String> lines = new ArrayList<String>();
		// y begins at 240, and each baseline must lie below the one before it, so lines are drawn
		// top to bottom within x 40..440 and y up to 740; baselines 260 then 290 pass, 290 twice
		// fails because the test is strict.
		float y = 240;
		for (GameHost.Text t : texts) {
			lines.add(t.s);
			assertTrue(t.s, t.x >= 40 && t.right <= 440 && t.y > y && t.y <= 740);
			y = t.y;
		}
		// The drawn lines must equal the about text split at its newlines, so no line is wrapped
		// further or dropped.
		assertEquals(Arrays.asList(h.guide().getAboutInfo().split("\n")), lines);
		h.tap(c.tBack);
		assertEquals(TagID.MAINMENU, h.guide().getPanelTag());
	}

	@Test
	public void helpShowsTheHelpPictureAndBackKeyReturns() {
		GameHost h = menu();
		open(h, Config.commView.tHelp, TagID.HELP);
		Bitmap f = h.activity.getFrameBitmap();
		// helpw.png (380x500) at (50,200) over the panel background
		int help = CTool.getImage("helpw.png").getBitmap().getPixel(10, 10);
		// (60,210) is (10,10) inside the picture, the same point sampled from the image; (420,690)
		// lies near its far corner at (430,700).
		assertEquals(help, f.getPixel(60, 210));
		assertEquals(help, f.getPixel(420, 690));
		// (45,210) is left of the picture's x 50, so it must show something else.
		assertTrue(f.getPixel(45, 210) != help);
		h.back();
		assertEquals(TagID.MAINMENU, h.guide().getPanelTag());
	}

	@Test
	public void rankListsTheStoredTopScores() {
		GameHost h = new GameHost();
		GameRms rms = GameRms.getInstance();
		// Scores above the current best by 100 or more take ranks 1 to 3 in order top+20, top+10,
		// top once gameOver records each of them.
		int top = rms.getRankData()[0] + 100;
		for (int s : new int[] { top, top + 20, top + 10 }) {
			rms.setScore(s);
			rms.gameOver(null);
		}
		h.toMainMenu();
		open(h, Config.commView.tRank, TagID.RANK);
		List<String> s = h.strings();
		// The first eight strings are rank labels paired with scores; the fourth score is read
		// back from the store after the three new entries.
		assertEquals(14, s.size());
		assertEquals(Arrays.asList("第 1 名", (top + 20) + "分", "第 2 名", (top + 10) + "分", "第 3 名", top + "分",
				"第 4 名", rms.getRankData()[3] + "分"), s.subList(0, 8));
	}

	@Test
	public void shopSelectsEachItemShowsItsTextAndCountAndBuyAsksToPay() {
		GameHost h = menu();
		CommView c = Config.commView;
		open(h, c.tShop, TagID.SHOP);
		GameInfo info = h.guide().gameInfo;
		// For each of the five items, the tap must select it and the frame must show its stored
		// count and its description.
		for (int i = 0; i < 5; i++) {
			h.tap(info.mydaoju[i]);
			assertEquals(i, info.getSelectDaoju());
			List<GameHost.Text> texts = h.texts();
			assertTrue(h.strings().contains("当前数量：" + GameRms.getInstance().getDaojucount()[i]));
			// the description, wrapped into its 340 px box at x 70
			StringBuilder d = new StringBuilder();
			for (GameHost.Text t : texts) {
				// Description lines are recognised by their start at x 70; each fits 340 px, and
				// joined together they equal the item text without newlines, so wrapping adds or
				// loses no characters.
				if (t.x == 70) {
					assertTrue(t.s, t.right - t.x <= 340);
					d.append(t.s);
				}
			}
			assertEquals(info.mydaoju[i].getInfoText().replace("\n", ""), d.toString());
		}
		h.tap(c.tBuy);
		// Runs the queued pay work; GameHost's reset makes TomPay answer false, so the request for
		// the item ends in the failure toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("立即获得6个神斧", TomPay.getLastTitle());
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		h.back();
		assertEquals(TagID.MAINMENU, h.guide().getPanelTag());
	}

	@Test
	public void backButtonAndBackKeyFromHelpReturnToTheRunningGame() {
		BoardHost h = new BoardHost();
		h.newGame();
		GameScreen game = h.game();
		CommView c = Config.commView;
		// Pausing, then the pause panel's help button, puts the guide screen in front of the
		// running game.
		h.tap(c.tPause);
		GameHost.frames(20);
		// the pause panel rests at y 500; its help button sits at (270, 550)
		h.tap(270, 550);
		assertEquals(TagID.HELP, h.guide().getPanelTag());
		assertSame(h.guide(), h.screen());
		// Both the back button and the BACK key must return to the same GameScreen object, not to
		// the menu.
		h.tap(c.tBack);
		assertSame(game, h.screen());
		h.tap(270, 550);
		assertSame(h.guide(), h.screen());
		h.back();
		assertSame(game, h.screen());
	}
}
