/*
 * Checks what each payment outcome grants, choosing the outcome with TomPay.setAnswerForTest.
 * GameHost resets that answer to false whenever a host is built, so play(paid) sets it only after
 * building BoardHost. The tests cover a failed shop buy and an empty item, item packs, the unlock
 * asked for at the third level, and the revive asked for when time runs out. Item counts are read
 * from the GameRms store, which starts with all five at zero.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvavel.pkgame.pay.TomPay;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.Tag.TagID;
import com.valroto.game.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private BoardHost host;

	/** A new game started with the main menu's start button, played until the board is up. */
	private GameScreen play(boolean paid) {
		// The answer is set after the constructor, because GameHost's reset would otherwise put it
		// back to false.
		host = new BoardHost();
		TomPay.setAnswerForTest(paid);
		host.newGame();
		assertEquals(TagID.PLAYING, host.game().getPanelTag());
		return host.game();
	}

	/**
	 * Taps an item button on the game screen and gives the pay flow two frames.
	 */
	private void tapItem(GameScreen game, int i) {
		host.tap(game.gameInfo.mydaoju[i]);
		GameHost.frames(2);
	}

	private static int[] counts() {
		return GameRms.getInstance().getDaojucount();
	}

	/**
	 * 100 ms left and 6 frames (about 204 ms) run the clock out and raise the revive payment.
	 */
	private void runOut(GameScreen game) {
		game.setRemainTime(100);
		GameHost.frames(6);
		assertEquals("复活游戏", TomPay.getLastTitle());
	}

	/**
	 * Setting gate 2 must raise the level unlock payment within three frames.
	 */
	private void toGate3(GameScreen game) {
		game.setGate(2);
		GameHost.frames(3);
		assertEquals("关卡激活", TomPay.getLastTitle());
	}

	@Test
	public void unpaidShopBuyAndEmptyItemFailAndGrantNothing() {
		host = new BoardHost();
		host.toMainMenu();
		host.tap(Config.commView.tShop);
		GameHost.frames(30);
		assertEquals(TagID.SHOP, host.guide().getPanelTag());
		host.tap(host.guide().gameInfo.mydaoju[2]);
		host.tap(Config.commView.tBuy);
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[5], counts());
		host.tap(Config.commView.tBack);
		GameHost.frames(30);
		// Clears recorded toasts so the next failure toast can only come from the item tap.
		ShadowToast.reset();
		host.play(Config.commView.tStart);
		GameScreen game = host.game();
		assertEquals(TagID.PLAYING, game.getPanelTag());
		tapItem(game, 0);
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[5], counts());
		// An empty item that fails to buy must not start a hint or leave the game paused.
		assertFalse(game.blockManager.isTip());
		assertFalse(Config.isPause());
	}

	@Test
	public void paidItemPacksAddSixOrFive() {
		GameScreen game = play(true);
		tapItem(game, 0);
		tapItem(game, 1);
		assertEquals("付费成功", ShadowToast.getTextOfLatestToast());
		// One pack of the first item gives 6 and one of the second gives 5.
		assertArrayEquals(new int[] { 6, 5, 0, 0, 0 }, counts());
	}

	@Test
	public void unpaidUnlockAtTheThirdLevelSavesAndReturnsToTheMenu() {
		GameScreen game = play(false);
		toGate3(game);
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertSame(host.guide(), host.screen());
		assertEquals(TagID.MAINMENU, host.guide().getPanelTag());
		assertTrue(GameRms.getInstance().isHasSave());
		// Refused unlock stores a save at gate 2 and returns to the main menu.
		assertEquals(2, GameRms.getInstance().getGate());
	}

	@Test
	public void paidUnlockSetsThePayFlagAndGivesTwoOfEachItem() {
		GameScreen game = play(true);
		toGate3(game);
		assertTrue(host.guide().ltCostDemo.checkPay());
		// A paid unlock sets the pay flag and adds two of each of the five items.
		assertArrayEquals(new int[] { 2, 2, 2, 2, 2 }, counts());
		assertSame(game, host.screen());
		assertEquals(TagID.PLAYING, game.getPanelTag());
	}

	@Test
	public void paidReviveEntersTheNextLevel() {
		GameScreen game = play(true);
		runOut(game);
		assertEquals(TagID.PLAYING, game.getPanelTag());
		// After a paid revive play goes on at gate 1 with score 1000 and more than 140 seconds on
		// the clock.
		assertEquals(1, game.getGate());
		assertEquals(1000, game.getScore());
		assertTrue(game.getRemainTime() > 140000);
	}
}
