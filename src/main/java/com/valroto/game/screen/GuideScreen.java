/*
 * Runs the front-end screen: the start-up pendulum animation, the main menu, and the about, help,
 * rank, shop and level-select panels. Each panel is a TagID; alter advances the state once per
 * tick and rebuilds the touch keys, draw renders the current panel, and eventDownPointKey turns
 * key ids into tag changes or purchases. The constructor registers this screen first and the
 * GameScreen second, and every jump into play goes through runIndexScreen(1). The inGame flags
 * decide whether leaving a panel goes back to play or to the main menu.
 */
package com.valroto.game.screen;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.SimpleSprite;
import com.valroto.common.StringLayout;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.base.AminManager;
import com.valroto.game.screen.view.CommView;
import com.valroto.game.screen.view.GameInfo;
import com.dravoro.tom.pkbfsgddp.LTCostDemo;

import org.loon.framework.android.game.action.sprite.effect.FadeEffect;
import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LColor;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public class GuideScreen extends BaseCanvas implements Tag {
	FadeEffect fade;
	MoveSprite leftMoveSprite;
	MoveSprite rightMoveSprite;
	MoveSprite upMoveSprite;
	public GameScreen game = null;
	boolean init = false;
	int moveSpeed = 20;
	private GameRms grms = GameRms.getInstance();
	CommView commView = Config.commView;
	public LTCostDemo ltCostDemo = LTCostDemo.getInstance();
	public GameInfo gameInfo = new GameInfo();
	MenuView menuView = null;
	OptionView optionView = null;
	AnimApple apple = new AnimApple();
	/**
	 * Panel to switch to once the menu's exit animation finishes; initTag resets it to null
	 * whenever a panel is set up.
	 */
	Tag.TagID tmpbak = null;
	private int startIndex = 20; // 开始播放动画索引
	/**
	 * Counts ticks spent in NONEID or LOADING; initLoad moves on to the main menu at tick 100.
	 */
	private int loadIndex = 0; // 加载时间

	private int zhanYanFrame[] = new int[] { 0, 1, 0, 2 };

	private boolean dicLeft = true; // 方向
	/**
	 * Angular speed of the start-up pendulum, in degrees per frame; it is a float so it can build
	 * up in steps of 0.2.
	 */
	private float animMoveRotation = 0f; // 动画移动速度
	/**
	 * Pendulum angle in degrees, held as an int, so each frame's step is truncated; 90 means
	 * straight down.
	 */
	int rotation = 50;
	private int appletmpx = 0;
	private int appletmpy = 0;

	StringLayout shopinfo = new StringLayout(); // 商店提示信息
	StringLayout aboutinfo = new StringLayout(); // 关于信息

	private SimpleSprite goldSprte = null;

	private int selectlevelIndex = 0;
	public boolean inGame = false;
	private boolean waitChang = false;
	public int keyCode = 0;
	public GuideScreen() {
		optionView = new OptionView(50, 750);
		menuView = new MenuView();
		game = new GameScreen(this, gameInfo);
		gameInfo.scene = game;
		this.addScreen(this);
		this.addScreen(game);

		this.setShowKeyRect(false);
		goldGuang = new SimpleSprite();
		goldGuang.initSprite("jinguang.png", 4, 1, new int[] { 0, 1, 2, 3 }, 15);
		CTool.getImage("cover.png");

		// Starting in STARTANIM makes the pendulum animation the first thing shown.
		this.setPanelTag(TagID.STARTANIM);
	}
	@Override
	public void backKeyEvent() {
		// From the main menu, the back key only asks for confirmation and exits on yes.
		if (this.getPanelTag() == TagID.MAINMENU) {
			LSystem.getSystemHandler().getLGameActivity().showAndroidConfim(new LInput.ClickListener() {
				@Override
				public void clicked() {
					LSystem.exit();
				}
				@Override
				public void cancled() {}
			}, "温馨提示", "确定退出游戏?");
			return;
		}
		// Sub-panels go back to the running game if GameScreen reports a game in progress,
		// otherwise to the main menu.
		if (this.getPanelTag() == TagID.ABOUT || this.getPanelTag() == TagID.HELP || this.getPanelTag() == TagID.RANK || this.getPanelTag() == TagID.SHOP) {
			if (game.inGame) {
				runIndexScreen(1);
			} else {
				this.setPanelTag(TagID.MAINMENU);
			}
		}
	}
	@Override
	public void alter(LTimerContext timer) {
		// Nothing advances before loading completes or while paused, and that includes the touch
		// keys.
		if (!this.isOnLoadComplete() || Config.isPause()) {
			return;
		}
		switch (getPanelTag()) {
		case NONEID:
		case LOADING:
			initLoad(++loadIndex);
			break;
		case MAINMENU:
			if (tmpbak != null) {
				// Once the menu animation reports a nonzero result, the tag saved by setTmpbak is
				// applied.
				if (menuView.animOver() != 0) {
					this.setPanelTag(tmpbak);
				}
			}
			break;
		case STARTANIM:
			// The start animation ends when the apple manager reports empty, which follows the
			// swipe handled in onTouchMove.
			if (AminManager.appleManager.isNull()) {
				this.setPanelTag(TagID.MAINMENU);
			}
			break;
		}
		// Touch keys are rebuilt after the state update, so a tag change this tick already has its
		// keys.
		updateTouchKey();
	}
	private void initLoad(int index) {
		switch (index) {
		case 100:
			this.setPanelTag(TagID.MAINMENU);
			break;
		}
	}
	public void setTmpbak(Tag.TagID tmpbak) {
		this.tmpbak = tmpbak;
		// Both views are hidden first so that their exit animation runs before alter applies the
		// stored tag.
		menuView.setVisible(false);
		optionView.setVisible(false);
	}
	public void drawBommbg(LGraphics g) {
		int dx = this.getHalfWidth();
		g.drawImage(CTool.getImage("cover.png"), dx, 0, 17);
		g.drawImage(CTool.getImage("commbg.png"), dx, 0, 17);
	}
	private void showAbout(LGraphics g) {
		commView.draw(g, this.getPanelTag());
		aboutinfo.draw(g);

	}
	private void showHelp(LGraphics g) {
		commView.draw(g, this.getPanelTag());
		g.drawImage(CTool.getImage("helpw.png"), 50, 200);
	}
	private void showMainmenu(LGraphics g) {
		g.drawImage(this.getImage("cover.png"), 0, 0);
		CTool.draw(g, "mogufang.png", 480, 800, 40);
		menuView.draw(g);
		goldGuang.draw(g, 200, 150, 0, 20);
		goldGuang.draw(g, 400, 245, 0, 20);
		optionView.draw(g);
		CTool.draw(g, "cshuye.png", 0, -10, 0);
	}
	@Override
	public void onTouchDown(Screen.LTouch t) {
		super.onTouchDown(t);
	}

	@Override
	public void onTouchMove(Screen.LTouch t) {
		super.onTouchMove(t);
		if (getPanelTag() == TagID.STARTANIM) {
			// Dragging across the apple's collision rectangle during the start animation ends it
			// and plays a sound; taps alone do nothing.
			if (CTool.collision(apple.getColRect(), (int) t.getX(), (int) t.getY())) {
				AminManager.appleManager.setOver(true);
				SoundsResources.playSound("fangdajing.ogg", 0);
			}
		}
	}
	@Override
	public void onTouchUp(Screen.LTouch t) {
		super.onTouchUp(t);
		t.getX();
		t.getY();
	}
	public String getAboutInfo() {
		return "游戏名称：缤纷水果对对碰2\n版权所有：Example Studio\n客服电话：000-00000000\n客服邮箱：service@mail.example ";
	}

	@Override
	public boolean eventDownPointKey(int eventCode, int id) {
		switch (getPanelTag()) {
		case MAINMENU:
			menuView.touchkey(eventCode, this);
			optionView.touchkey(eventCode, this);
			break;
		case ABOUT:
		case HELP:
		case RANK:
			// This check uses this screen's inGame flag, whereas backKeyEvent reads game.inGame.
			if (eventCode == commView.tBack.keyId) {
				if (inGame) {
					runIndexScreen(1);
				} else {
					this.setPanelTag(TagID.MAINMENU);
				}
			}
			break;
		case SHOP:

			if (eventCode == commView.tBack.keyId) {
				if (inGame) {
					// Passes -1, the value getSelectDaoju returns when nothing is selected, before
					// going back to play.
					gameInfo.fouceDaoju(-1);
					runIndexScreen(1);
				} else {
					this.setPanelTag(TagID.MAINMENU);
				}
			} else if (eventCode == commView.tBuy.keyId) { // shop
				// Buying needs a selected item; with nothing selected the buy key does nothing.
				if (gameInfo.getSelectDaoju() != -1) {
					ltCostDemo.sms(gameInfo.getSelectDaoju());
				}
			}
			// A non-negative result is the id of the item just touched; its description is laid
			// out again in a 340 by 200 box in white (16777215 is 0xFFFFFF).
			int daojuid = gameInfo.eventShopTouch(eventCode);
			if (daojuid >= 0) {
				shopinfo.init(gameInfo.getCurrDaojuInfo(), LFont.getFont(30), 0, 0, 340, 200, 5);
				shopinfo.setFontColor(16777215);
			}
			break;
		case SELECTLEVEL:
			// In level select, any key other than back is treated as a level tile and handed to
			// keyLevel.
			if (eventCode == commView.tBack.keyId) {
				this.setPanelTag(TagID.MAINMENU);
				if (inGame) {
					runIndexScreen(1);
				} else {
					this.setPanelTag(TagID.MAINMENU);
				}
			} else {
				return keyLevel(eventCode, id);
			}
			break;
		}
		return false;
	}

	@Override
	public boolean eventUpPointKey(int eventCode, int id) {
		return false;
	}

	@Override
	public void updateTouchKey() {
		// Keys are cleared and re-added every tick, so the active set always matches the current
		// panel.
		removeKeyAll();
		switch (getPanelTag()) {
		case MAINMENU:
			menuView.addTouchkey(this);
			optionView.addTouchkey(this);
			break;
		case ABOUT:
		case HELP:
		case RANK:
			addKey(commView.tBack);
			break;
		case SHOP:
			gameInfo.addTouchKey(this);
			addKey(commView.tBack);
			addKey(commView.tBuy);
			break;
		case SELECTLEVEL:
			addKey(commView.tBack);
			// Level tiles get key ids 100 to 102, which keyLevel maps back to indexes 0 to 2.
			touchKeylevel();
			break;
		case STARTANIM:
			// The apple itself is the only key during the start animation.
			addKey(apple);
			break;
		}
	}

	SimpleSprite goldGuang;

	@Override
	public void systemShow() {

	}

	@Override
	public void initTag(TagID tag) {
		switch (tag) {
		case MAINMENU:
			this.optionView.setVisible(true);
			this.menuView.setVisible(true);
			// Returning to the menu clears both in-game flags, so the next back from a sub-panel
			// lands on the menu.
			this.inGame = false;
			this.game.inGame = false;
			break;
		case PLAYING:
			// Entering PLAYING starts a game and switches straight to the game screen.
			game.startGame();
			runIndexScreen(1);
			break;
		case ABOUT:
			// The about text is laid out again each time the panel opens, in white at 25-point
			// size.
			aboutinfo.init(getAboutInfo(), LFont.getFont(25), 40, 240, 400, 500, 2);
			aboutinfo.setFontColor(16777215);
			break;
		case SHOP:
			gameInfo.initMyDaoju();
			break;
		}
		tmpbak = null;
	}

	@Override
	public void releaseTag(TagID tag) {
		// Leaving any tag removes everything added for it; updateTouchKey re-adds the keys the
		// next panel needs.
		removeAll();
	}

	@Override
	public void draw(LGraphics g) {
		switch (this.getPanelTag()) {
		case MAINMENU:
			showMainmenu(g);
			break;
		case LOADING:
			drawLoad(g);
			break;
		case HELP:
			showHelp(g);
			break;
		case ABOUT:
			showAbout(g);
			break;
		case SELECTLEVEL:
			showLevel(g);
			break;
		case SHOP:
			showShop(g);
			break;
		case RANK:
			showRank(g);
			break;
		case STARTANIM:
			showStartAnim(g);
			break;
		}
	}
	private void showStartAnim(LGraphics g) {
		g.drawImage(this.getImage("cover.png"), 0, 0);
		AminManager.appleManager.draw(g);
		// After the swipe the apple is no longer tied to the pendulum: it falls 20 pixels a frame
		// from the last tip position.
		if (AminManager.appleManager.stop) {
			apple.draw(g, appletmpx, appletmpy, rotation - 90, 1);
			appletmpy += 20;

		} else {
			int cx = 240;
			int cy = 0;
			LImage image = CTool.getImage("/hengtime.png");
			// The apple hangs at half the image width from the pivot at (240, 0).
			int len = image.getWidth() / 2;
			int ax = 0;
			CTool.draw(g, image, cx, cy, rotation, ax);
			// The tip is pivot plus len times (cos, sin) of the angle; at 90 degrees the apple is
			// directly below the pivot, at (240, len).
			cx += Math.cos(Math.toRadians(rotation)) * len;
			cy += Math.sin(Math.toRadians(rotation)) * len;

			appletmpx = cx;
			appletmpy = cy;
			apple.draw(g, cx, cy, rotation - 90, 1);
			// The swing speeds up by 0.2 per frame on the way toward 90 degrees and slows by 0.2
			// past it, then reverses once the speed reaches zero. Starting at 50, the first frames
			// add 0.2, 0.4 and so on, each truncated to 0, so the angle only starts moving once
			// the speed reaches about 1.
			if (dicLeft) {
				if (rotation > 90) {
					animMoveRotation -= 0.2;
					if (animMoveRotation <= 0) {
						dicLeft = false;
						animMoveRotation = 0;
					}
				} else {
					animMoveRotation += 0.2;
				}
				rotation += animMoveRotation;
			} else {
				if (rotation < 90.0f) {
					animMoveRotation -= 0.2;
					if (animMoveRotation <= 0) {
						animMoveRotation = 0;
						dicLeft = true;
					}
				} else {
					animMoveRotation += 0.2;
				}
				rotation -= animMoveRotation;
			}
			// The image scale follows the angle: 90 degrees gives 0.6, 150 degrees gives 1.0.
			CTool.drawScale(g, CTool.getImage("qiewo.png"), 240, 280, rotation / 150.0f, 17);
		}
		CTool.draw(g, "cshuye.png", 0, 0, 0);
	}
	private void showShop(LGraphics g) {
		// The coin sprite is only created the first time the shop is drawn.
		if (goldSprte == null) {
			goldSprte = new SimpleSprite();
			goldSprte.initSprite("gold_10.png", 6, 1, null, 3);
		}
		commView.draw(g, this.getPanelTag());
		gameInfo.drawDaojuShop(g);
		gameInfo.drawInfoShop(g);
		int cy = 500;
		int i = 100 / 2;
		CTool.draw(g, "shopinfo.png", 240, cy, 17);
		int cx = this.getHalfWidth() - getImage("infobg.png").getWidth() / 2;
		g.setFont(30);
		g.drawString(gameInfo.getCountInfo(), cx + 40, cy + 30);
		// Item details are shown only while an item is selected, matching the buy-key rule.
		if (gameInfo.getSelectDaoju() != -1) {
			shopinfo.changePos(cx + 20, 505);
			shopinfo.draw(g);
		}
		commView.tBuy.draw(g, 40, 732);

	}
	private void showRank(LGraphics g) {
		commView.draw(g, this.getPanelTag());
		int data[] = grms.getRankData();
		g.setFont(LFont.getFont(30));
		int cy = 250;
		// Draws exactly seven rows, so getRankData must return at least seven entries.
		for (int i = 0; i < 7; i++) {
			g.drawString("第 " + (i + 1) + " 名", this.getHalfWidth() - 150, cy);
			g.drawString(data[i] + "分", this.getHalfWidth() + 90, cy);
			cy += 50;

		}
	}
	private void showLevel(LGraphics g) {
		commView.draw(g, this.getPanelTag());
		LImage imagebg = CTool.getImage("level/lopen0.png");
		int icw = imagebg.getWidth();
		int ich = imagebg.getHeight();
		// The screen is split into three equal columns with the tiles centred in them; for width W
		// the centres are at W/6, W/2 and 5W/6. Every tile is outlined using the size of
		// lopen0.png.
		int cw = LSystem.MAX_SCREEN_WIDTH / 3;
		int cx = cw / 2;
		int cy = LSystem.MAX_SCREEN_HEIGHT / 2 + 5;
		for (int i = 0; i < 3; i++) {
			LImage image = CTool.getImage("level/lopen" + i + ".png");
			CTool.draw(g, image, cx, cy, 3);
			if (selectlevelIndex == i) {
				g.setColor(LColor.cyan);
				g.drawRect(cx - icw / 2, cy - ich / 2, icw, ich);
			}
			cx += cw;
		}
	}
	public boolean isWaitChang() {
		return waitChang;
	}
	@Override
	public LImage getImage(String name) {
		return CTool.getImage(name);
	}
	/**
	 * Uses the same geometry as showLevel, moved to the top-left corner, so each key rectangle
	 * matches its drawn tile.
	 */
	private void touchKeylevel() {
		LImage imagebg = CTool.getImage("level/lopen0.png");
		int icw = imagebg.getWidth();
		int ich = imagebg.getHeight();
		int cw = LSystem.MAX_SCREEN_WIDTH / 3;
		int cx = cw / 2;
		int cy = LSystem.MAX_SCREEN_HEIGHT / 2 + 5;
		cx -= icw / 2;
		cy -= ich / 2;
		for (int i = 0; i < 3; i++) {
			addKey(100 + i, cx, cy, icw, ich);
			cx += cw;
		}
	}
	public boolean keyLevel(int eventCode, int id) {
		// The key id becomes the tile index, e.g. 101 gives 1; every level then starts the game
		// screen the same way.
		selectlevelIndex = eventCode - 100;
		switch (eventCode) {
		default:
			runIndexScreen(1);
			break;
		}
		return false;
	}

	public void inGame(boolean dell) { // 开始游戏
		if (dell) {
			// With dell set, GameRms.gameOver is called with null before the new game starts.
			GameRms.getInstance().gameOver(null);
		}
		game.startGame();
		runIndexScreen(1);
	}

	private void drawTaozi(LGraphics g, int index) {
		CTool.draw(g, CTool.getImage("gfx/0" + index + ".png"), 270, 505, 3);
	}
	@Override
	public void knifeLightEevnt(float cx, float cy, float angle) { // 刀光

	}
}
