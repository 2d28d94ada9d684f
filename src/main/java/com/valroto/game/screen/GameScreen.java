/*
 * Runs one play session as a state machine over the LOADING, PLAYING and GAMERESULT panel tags,
 * with alter as the per-tick update and draw as the per-frame render for the current tag. In
 * LOADING, alter steps loadData until the tag flips to PLAYING. In PLAYING it drives blockManager,
 * releases queued fire bombs, drains pending bonus time into remainTime or counts it down, and
 * sends the "kaitong" and "fuhuo" broadcasts once each. The "fuhuo" outcome comes back through
 * isFuHuoFail or isFuHuoSuccess. Touches pass through the help overlay, the pause view, the item
 * buttons and then the board, and addScore moves the gate up against getGoldScore.
 */
package com.valroto.game.screen;

import android.content.Intent;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.game.GameRms;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;
import com.valroto.game.base.BlockManager;
import com.valroto.game.base.StarManager;
import com.valroto.game.screen.view.GameInfo;
import com.valroto.game.screen.view.PauseView;
import com.dravoro.tom.pkbfsgddp.LTCostDemo;
import com.norvavel.pkgame.Apis;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public class GameScreen extends BaseCanvas implements Tag {

	/**
	 * Vertical shake offset, recomputed each frame by drawGamebg and reused by drawTime so the
	 * time bar moves with the board.
	 */
	public static int VibrationY = 0;
	private GameRms grms = GameRms.getInstance();
	/**
	 * -1 means no result yet; setResult accepts only the first result.
	 */
	private int gResult = -1;
	public final static int R_Pass = 0;
	public final static int R_Finsh = 1;
	public final static int R_Over = 2;
	public final static int R_Fail = 3;
	// 当前关
	private int gate = 0;
	// 当前分数
	private int score = 0;

	private int shopshow = 0;

	public GuideScreen guide;
	private boolean help = false;

	public GameInfo gameInfo = null;
	public BlockManager blockManager = null;

	private PauseView pause = null;

	/**
	 * Time left, in the units of timeSinceLastUpdate; allTime is the full bar length, and refills
	 * never push remainTime past it.
	 */
	private long remainTime = 0L;
	private long allTime = 0;

	long startTime = 0;

	private int resultLevel = 0;

	private long timeAlert = 0;

	/**
	 * gameInfo is taken from the guide rather than from gi, and gi only gets its scene set; the
	 * screen starts in LOADING with help off.
	 */
	public GameScreen(GuideScreen g, GameInfo gi) {
		this.gameInfo = g.gameInfo;
		gi.scene = this;
		this.guide = g;
		pause = new PauseView();
		blockManager = new BlockManager(this);
		setPanelTag(TagID.LOADING);
		setHelp(false);

	}

	@Override
	public void backKeyEvent() {
		switch (getPanelTag()) {
		case LOADING:

			break;
		case PLAYING:
			if (isHelp()) {
				return;
			}
			// The back key toggles pause, and only opening it saves progress through
			// grms.gamePause.
			if (pause.isVisible()) {
				pause.pause(false);
			} else {
				pause.pause(true);
				grms.gamePause(this);
			}
			break;

		case GAMERESULT:
			guide.setPanelTag(TagID.MAINMENU);
			runIndexScreen(0);
			break;
		}
	}

	@Override
	public void onLoad() {
	}

	public void startGame() {

		setPanelTag(TagID.LOADING);
	}

	@Override
	public boolean eventDownPointKey(int pointerId, int id) {
		switch (getPanelTag()) {

		case LOADING:
			break;
		case PLAYING:
			if (isHelp()) {
				return false;
			}
			if (pause.isVisible()) {
				pause.eventTouch(pointerId, this);
			} else {
				// Tapping the pause key opens the pause view and saves, but the same event still
				// goes on to test the item buttons.
				if (pointerId == Config.commView.tPause.keyId) {
					pause.pause(true);
					grms.gamePause(this);
				}
				int i = gameInfo.eventUseTouch(pointerId);
				// A negative index means no item button was hit; useDaoju runs only when
				// eventDaoju reports that the item took effect.
				if (i >= 0) {
					if (eventDaoju(i))
						gameInfo.useDaoju(i);
				}
			}
			break;
		case GAMERESULT:
			if (Config.commView.tJixu.keyId == pointerId) {
				if (isWin()) {
					startGame();
				} else {
					runIndexScreen(0);
					guide.setPanelTag(TagID.MAINMENU);
				}
			}
			break;

		}
		return false;
	}

	/**
	 * Returns true only when item i was applied. With no stock it calls ltCostDemo.sms(i) and
	 * returns false; each item refuses (false) while its own effect is already active. An index
	 * outside 0..4 with stock falls through the switch and returns true.
	 */
	private boolean eventDaoju(int i) {
		if (GameRms.getInstance().getDaojucount()[i] <= 0) {
			guide.ltCostDemo.sms(i);
		} else {
			switch (i) {
			case 0:
				if (blockManager.isTip()) {
					return false;
				} else {
					SoundsResources.playSound("fangdajing.ogg", 0);
					blockManager.tip(true);
				}
				break;
			case 1:
				SoundsResources.playSound("time.mp3", 0);
				// Queues 10000 of bonus time, which alter drains into remainTime over several
				// ticks, and starts the 50-frame flash drawn by drawDaojuXiaoguo.
				addReaminTime(10000, true);
				break;
			case 2:
				if (!blockManager.isIceTime()) {
					blockManager.setIceTime(Config.ICEIME);
				} else {
					return false;
				}
				break;
			case 3:
				// Only one fire barrage can run at a time.
				if (fireCount <= 0) {
					fireBomb();
				} else {
					return false;
				}

				break;
			case 4:
				if (blockManager.clearOneStone())
					break;
				else {
					showAndroidAlert(new LInput.ClickListener() {
						@Override
						public void clicked() {
						}

						@Override
						public void cancled() {
						}

					}, "", "没有找到木头,使用失败！");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Bombs still queued; while it is positive the board shakes, the flame animates and board
	 * touches are ignored.
	 */
	public int fireCount = 0;

	@Override
	public boolean eventMovePointKey(int pointerId, int id) {
		if (pause.isVisible()) {
		} else {

		}
		return false;
	}

	@Override
	public boolean eventUpPointKey(int pointerId, int id) {
		switch (getPanelTag()) {
		case LOADING:
			break;
		case PLAYING:
			break;
		case GAMERESULT:
			break;

		}
		return false;
	}

	private void keyShop(int pointerId, int id) {

	}

	@Override
	public void updateTouchKey() {
		// The key list is rebuilt on every tick so that it always matches the current tag and the
		// pause state.
		removeKeyAll();
		switch (getPanelTag()) {

		case PLAYING:
			if (pause.isVisible()) {
				pause.touchkey(this);
			} else {
				gameInfo.addTouchKey(this);
				addKey(Config.commView.tPause);
			}
			break;
		case LOADING:
			break;
		case GAMERESULT:
			addKey(Config.commView.tJixu);
			break;

		}
	}

	public void backMainMenu() {
		GameRms.getInstance().gamePause(this);
		runIndexScreen(0);
		guide.setPanelTag(TagID.MAINMENU);
	}

	@Override
	public void initTag(TagID tag) {
		switch (tag) {
		case PLAYING:
			CTool.ClearAllImage();
			break;

		case LOADING:
			// Resetting loadIndex makes loadData replay its setup steps from the start.
			loadIndex = 0;
			break;

		case GAMERESULT:
			jilvScale = 1;

			break;
		case MAINMENU:
			runIndexScreen(0);
			break;

		}
	}

	@Override
	public void releaseTag(TagID tag) {
		removeAll();
		switch (tag) {
		}
		System.gc();
	}

	@Override
	public void alter(LTimerContext arg0) {

		// Nothing advances while globally paused or before loading completes.
		if (Config.isPause() || !isOnLoadComplete()) {
			return;
		}

		switch (getPanelTag()) {
		case LOADING:
			loadData();// 加载数据
			break;
		case GAMERESULT:

			break;

		case PLAYING:
			if (pause.isVisible() || isHelp()) {
				break;
			} else {
				// At gate 2 without payment, the "kaitong" broadcast goes out once; the flag stops
				// a repeat on every tick until loadData clears it at step 70.
				if (!isSendKaiTong) {
					if (getGate() == 2) {
						if (!guide.ltCostDemo.checkPay()) {
							isSendKaiTong = true;
							Intent msgIntent = new Intent(
									LTCostDemo.AlertBroad).putExtra(
									"cost", "kaitong").setPackage(
									LSystem.getActivity().getPackageName());
							LSystem.getActivity().sendBroadcast(msgIntent);
						}
					}
				}
				blockManager.updata(arg0);
				// While timeStop is set, bombs, refills, the countdown and the alert all freeze.
				if (!blockManager.timeStop) {
					// One bomb is released every 5 ticks, so a barrage of 15 takes 75 ticks;
					// meanwhile the clock neither refills nor counts down.
					if (fireCount > 0) {
						fireAddtime++;
						if (fireAddtime == 5) {
							fireCount--;
							fireAddtime = 0;
							FireBomb.fireManager.addStar(240, 44);
							blockManager.fireBomb();
						}

					} else {
						// Pending time drains in steps of 1000, then 200, then the rest: 2500 adds
						// 1000, 1000, 200, 200, 100 over five ticks. Anything beyond allTime is
						// dropped.
						if (uplevelTime > 0) {

							if (uplevelTime > 1000) {
								remainTime += 1000;
								uplevelTime -= 1000;
							} else if (uplevelTime > 200) {
								remainTime += 200;
								uplevelTime -= 200;
							} else {
								remainTime += uplevelTime;
								uplevelTime = 0;
							}
							if (remainTime > allTime) {
								remainTime = allTime;
								uplevelTime = 0;
							}
						} else {

							if (remainTime > 0) {
								remainTime -= arg0.timeSinceLastUpdate;
								// On reaching zero the "fuhuo" broadcast is sent once and the tick
								// returns early, skipping updateTouchKey; the outcome arrives via
								// isFuHuoFail or isFuHuoSuccess.
								if (remainTime <= 0) {
									remainTime = 0;
									if (!isSendFuHuo) {
										isSendFuHuo = true;
										Intent msgIntent = new Intent(
												LTCostDemo.AlertBroad)
												.putExtra("cost", "fuhuo")
												.setPackage(LSystem.getActivity().getPackageName());
										LSystem.getActivity().sendBroadcast(
												msgIntent);
									}
									return;
								}
							}
						}
					}
					// Below 10000 the beep interval is remainTime/10, so it speeds up as time runs
					// out: every 500 at 5000 left, every 100 at 1000 left.
					if (remainTime < 10000) {
						timeAlert += arg0.timeSinceLastUpdate;
						if (timeAlert >= remainTime / 10) {
							timeAlert = 0;
							SoundsResources.playSound("time.wav", 0);
						}
					}
				}

			}
			break;
		}

		updateTouchKey();

	}

	/**
	 * Bonus time not yet moved into remainTime; alter drains it.
	 */
	private long uplevelTime = 0;

	public boolean isSendKaiTong = false;
	public boolean isSendFuHuo = false;

	/**
	 * Uploads the score, saves the game-over state and shows the result; clearing isSendFuHuo lets
	 * a later run send the broadcast again.
	 */
	public void isFuHuoFail() {
		// 复活失败
		Apis.getInstance().upLoadScore(LSystem.getActivity(), getScore());
		GameRms.getInstance().gameOver(this);
		setPanelTag(TagID.GAMERESULT);
		isSendFuHuo = false;
	}

	public void isFuHuoSuccess() {
		// 复活成功
		enterNextLevel();
	}

	public void setRemainTime(long v) {
		remainTime = v;
	}

	public long getRemainTime() {

		return remainTime;
	}

	private int loadIndex = 0;
	/**
	 * One step per tick; loadIndex rises by 2, so only the even cases 10, 20, 50, 70 and 100 run,
	 * and at 100 play begins. showLoad reads loadIndex as a percentage.
	 */
	private void loadData() {
		switch (loadIndex) {
		case 20:
			allTime = Config.GATETIME;
			// A saved game resumes its nengli point, score, gate and remaining time; otherwise
			// everything starts at zero with a full bar.
			if (grms.isHasSave()) {
				blockManager
						.setNengliPoint(GameRms.getInstance().getNengliPoint());
				setScore(GameRms.getInstance().getCurrScore());
				setGate(GameRms.getInstance().getGate());
				setRemainTime(GameRms.getInstance().getReamintime());

			} else {
				allTime = Config.GATETIME;
				remainTime = Config.GATETIME;
				blockManager.setNengliPoint(0);
				setScore(0);
				setGate(0);
				setRemainTime(allTime);
			}
			break;
		case 10:
			pause.pause(false);
			pause.setVisible(false);
			break;
		case 100:
			blockManager.start();
			setPanelTag(TagID.PLAYING);
			break;

		case 50:
			blockManager.init(grms.getBlockData());
			break;
		case 70:
			gameInfo.init();
			guide.inGame = true;
			isSendFuHuo = false;
			isSendKaiTong = false;
		}

		loadIndex += 2;
	}

	private void setScore(int currScore) {
		score = currScore;
	}

	/**
	 * The goal is checked before adding. At gate 0 the goal is 1000: 900 plus 200 returns true
	 * without levelling; the next add finds 1100 ≥ 1000, so upLevel runs and false is returned.
	 */
	public boolean addScore(int Score) {
		boolean b = false;
		if (score >= getGoldScore()) {
			b = true;
		}
		score+=Score;
		setScore(score);

		if (b) {
			upLevel();
			return false;
		}

		return score >= getGoldScore();

	}

	private int gateUpcy = 0;
	private float gateUpScale = 0;

	/**
	 * Raises the gate, starts the banner animation and queues a refill up to allTime; from gate 4
	 * on, each level adds a stone.
	 */
	private void upLevel() {

		setGate(gate + 1);
		gateUpcy = 800;
		gateUpScale = 0.1f;
		addReaminTime(allTime - remainTime, false);
		if (gate > 3) {
			blockManager.createOneStone();
		}
	}

	/**
	 * Replaces, rather than adds to, any time still pending.
	 */
	public void addReaminTime(long mtime, boolean amin) {
		uplevelTime = mtime;
		if (amin) {
			timeback = 50;
		}

	}

	public void setResult(int result) {
		if (gResult == -1) {
			gResult = result;
			setPanelTag(TagID.GAMERESULT);
		}
	}

	/**
	 * With a 400 px bar image, ss is 340 and x is 70; at loadIndex 50, scx is 170, so a 200 px
	 * crop is drawn from x-30 and the marker sits at x+170.
	 */
	private void showLoad(LGraphics g) {
		CTool.draw(g, "cover.png", 0, 0, 0);
		int x = 480 / 2;
		int y = 700;
		CTool.draw(g, CTool.getImage("/timebg.png"), x, y, LGraphics.HCENTER
				| LGraphics.VCENTER);
		LImage loadI = CTool.getImage("/loadtiao.png");
		int ss = loadI.getWidth() - 30 * 2;
		x -= (ss) / 2;
		int scx = (loadIndex * ss) / 100;
		CTool.draw(g, loadI, 0, 0, 30 + scx, loadI.getHeight(), 0, x
				- 30, y,LGraphics.LEFT | LGraphics.VCENTER);
		
		CTool.draw(g, "loadpi.png", x + scx,701, LGraphics.HCENTER
				| LGraphics.VCENTER);
		CTool.draw(g, "loadzi.png", 480 / 2, 630,
				LGraphics.HCENTER | LGraphics.VCENTER);
	}

	@Override
	public void systemShow() {

	}

	/**
	 * Adds k, and adds it a second time once if haDouble is set; no level check runs here.
	 */
	public boolean addMyScore(int k) {
		boolean b = false;
		score += k;
		if (haDouble) {
			score += k;
			haDouble = false;
		}
		return b;
	}

	public boolean isShopshow() {
		return shopshow == 0 ? false : true;
	}

	public boolean isHelp() {
		return help;
	}

	/**
	 * Resetting helpIndex makes the overlay always open on its first page.
	 */
	public void setHelp(boolean help) {
		this.help = help;
		helpIndex = 0;
	}

	   
	@Override
	public void draw(LGraphics g) {
		switch (getPanelTag()) {

		case LOADING:
			showLoad(g);
			break;

		case PLAYING:
			drawGamebg(g);

			drawInfo(g);
			drawTime(g);
			
			blockManager.draw(g);
			// 道具
			gameInfo.drawDaoju(g);
			
			FireBomb.fireManager.draw(g);
			StarManager.starManager.draw(g);
			Config.commView.tPause.draw(g,33, 33);
			pause.draw(g);

			drawUpLevelAnim(g);
			drawDaojuXiaoguo(g);
			if (isHelp()) {
				if (helpIndex == 0) {
					CTool.draw(g, "help0.png", 0, 0, 0);
				} else if (helpIndex == 1) {
					CTool.draw(g, "help1.png", 0, 0, 0);
				}
			}
			break;
		case GAMERESULT:
			g.drawImage(CTool.getImage("cover.png"), 0, 0, 0);
			drawInfo(g);
			showResult(g);
			break;

		}
	}

	/**
	 * timeback counts frames down, and the image switches between two settings on even and odd
	 * frames so it flickers.
	 */
	private void drawDaojuXiaoguo(LGraphics g) {
		if (timeback > 0) {
			CTool.draw(g, CTool.getImage("qiu/timback.png"), 240f,
					400f, timeback % 2 == 0 ? 340 : 0, LGraphics.HCENTER
							| LGraphics.VCENTER);
			timeback--;
		}

	}

	/**
	 * The panel is right-aligned with a 20 px margin on the 480 px width; the gate is shown
	 * 1-based.
	 */
	private void drawInfo(LGraphics g) {
		LImage info = CTool.getImage("/otherbg.png");
		int x = 480 - info.getWidth() - 10 - 10;
		int y = 0;
		g.drawImage(info, x, y);
		x += info.getWidth() / 2;
		y += 48;
		CTool.DrawNum(g, CTool.getImage("/gatenum.png"), false, gate + 1,
				x, y, LGraphics.HCENTER | LGraphics.VCENTER);
		y += 50;
		CTool.DrawNum(g, CTool.getImage("/gatenum.png"), false, getScore(),
				x, y, LGraphics.HCENTER | LGraphics.VCENTER);
		

	}

	private void drawUpLevelAnim(LGraphics g) {
		// The banner moves up 15 px per frame from 800. Its scale grows by 0.1 per frame while
		// above y 400, capped at 1, and shrinks below that down to 0.
		if (gateUpcy > 0) {
			// From 800 the banner grows to full scale in about 9 frames, drops below 400 after 27
			// frames, and stops after 54.
			gateUpcy -= 15;
			if (gateUpcy < 400) {
				gateUpScale -= 0.1f;
			} else {
				gateUpScale += 0.1f;
			}
			if (gateUpScale > 1) {
				gateUpScale = 1;
			} else if (gateUpScale < 0) {
				gateUpScale = 0;
			}
			CTool.drawScale(g, CTool.getImage("/shengji.png"), 240, gateUpcy,
					gateUpScale, LGraphics.HCENTER | LGraphics.VCENTER);
		}

	}

	private boolean haDouble = false;

	/**
	 * Sets the score to the current gate's goal before raising the gate, so the new goal lies
	 * above it, and restores a full bar.
	 */
	public void enterNextLevel() {
		setScore(getGoldScore());
		setRemainTime(Config.GATETIME);
		setGate(getGate() + 1);
		isSendFuHuo = false;
	}

	private void drawGamebg(LGraphics g) {
		// The board shakes by up to 10 px while bombs are queued. drawTime adds the same
		// VibrationY, and drawLiangDian draws at the bar's y, so the bar and its dot move with it.
		if (fireCount > 0) {
			VibrationY = CTool.getRandomAbs((-10), 10);
		} else {
			VibrationY = 0;
		}
		
		int draw_x = 0;
		int draw_y = VibrationY;

		LImage gametopImg = CTool.getImage("gametop.png");
		CTool
				.draw(g, gametopImg, draw_x, draw_y, 0);
		CTool.draw(g, "commbg.png", draw_x, draw_y + 164, LGraphics.TOP
				| LGraphics.LEFT);
		CTool.draw(g, "tipkuang.png", 10 + 10, draw_y + 164+5, LGraphics.BOTTOM
				| LGraphics.LEFT);
		CTool.draw(g, "gamebutton.png", draw_x, draw_y+800, LGraphics.BOTTOM
				| LGraphics.LEFT);
		
		draw_x = 480 / 2;
		
		
		// The back flame cycles 5 frames, changing every 4 draws, and the front flame cycles 4
		// frames every 2; fireIndex wraps after 1000.
		if (fireCount > 0) {
			CTool.draw(g, CTool.getImage("/qiu/huos"+((fireIndex/4)%5)+".png"), draw_x,draw_y+164 , LGraphics.HCENTER
					| LGraphics.BOTTOM);
			CTool.draw(g, CTool.getImage("/qiu/huo"+((fireIndex/2)%4)+".png"), draw_x,draw_y+164 , LGraphics.HCENTER
					| LGraphics.BOTTOM);
			fireIndex++;
			if(fireIndex>1000){
				fireIndex = 0;
			}
		}else{
			CTool.draw(g, CTool.getImage("/qiu/huos0.png"), draw_x,draw_y+164 , LGraphics.HCENTER
					| LGraphics.BOTTOM);
		}
	}

	@Override
	public void onTouchDown(Screen.LTouch t) {
		super.onTouchDown(t);
		if (getPanelTag() == TagID.PLAYING) {

			if (isHelp()) {
				if (helpIndex == 0) {
					helpIndex++;
				} else if (helpIndex == 1) {
					setHelp(false);
				}
				return;
			} else if (pause.isVisible()) {
				return;
			}
			if (blockManager.timeStop) {
				return;
			}
			if (fireCount > 0) {
				return;
			}
			blockManager.touchDown((int) t.getX(), (int) t.getY());
		}

	}

	@Override
	public void onTouchMove(Screen.LTouch t) {
		super.onTouchMove(t);
		if (getPanelTag() == TagID.PLAYING) {
			if (isHelp()) {
				return;
			}
			if (pause.isVisible()) {
				return;
			}
			if (blockManager.timeStop) {
				return;
			}
			if (fireCount > 0) {
				return;
			}
			blockManager.touchDown((int) t.getX(), (int) t.getY());
		}
	}

	@Override
	public void onTouchUp(Screen.LTouch t) {
	}

	@Override
	public LImage getImage(String fileName) {
		return super.getImage("game/" + fileName);
	}

	public boolean isWin() {
		return win;
	}

	private int helpIndex = 0;

	boolean win = false;
	public boolean inGame = true;
	private float jilvScale=1;
	/**
	 * Rows 57 px apart, starting at x 270, show score, gate, play time and ChangeToMoney(score);
	 * the newJilv badge shrinks 0.05 per frame to about 0.4.
	 */
	public void showResult(LGraphics g) {
		Config.commView.drawHidebg(g);
		int x = 240;
		int y=400;
		CTool.drawScale(g, CTool.getImage("commbg.png"), 240, 400,0.9f,0.6f,
				LGraphics.HCENTER | LGraphics.VCENTER);
		CTool.draw(g, "/gameover.png", x, 250,
				LGraphics.HCENTER | LGraphics.BOTTOM);
		if(GameRms.getInstance().newJilv){
			CTool.drawScale(g, CTool.getImage("jilv.png"), 100, 210,jilvScale, LGraphics.HCENTER
					| LGraphics.VCENTER);
			if(jilvScale>0.4f){
				jilvScale-=0.05f;
			}
		}
		
		
		y-=100;
 		CTool.draw(g, "/resultzi.png", x, y,
				 LGraphics.RIGHT|LGraphics.TOP);
		
 		y+=26;
 		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, getScore(),
				270, y, LGraphics.LEFT | LGraphics.VCENTER);

		y+=57;
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, getGate(),
				270, y, LGraphics.LEFT | LGraphics.VCENTER);

		y+=57;
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, gameInfo
				.getTime(), 270, y, LGraphics.LEFT
				| LGraphics.VCENTER);
		
		y+=57;
		CTool.DrawNum(g, CTool.getImage("/resultnum.png"), true, GameRms.ChangeToMoney(getScore()), 270,
				y, LGraphics.LEFT | LGraphics.VCENTER);
		

		Config.commView.tJixu.draw(g,x,700);

	}

	private long stime;

	@Override
	public void knifeLightEevnt(float x1, float y1, float rotation) {
	}

	private void drawTime(LGraphics g) {

		if (remainTime <= 0) {
			remainTime = 0;
			return;
		}

		int x = 13;
		int y = VibrationY + 189;
		LImage img;
		// With allTime 60000 each quarter is 15000; at 40000 the top and right are full and the
		// bottom shows (40000-30000)/15000, two thirds of its width, cropped to end at the right
		// corner.
		long tmpDuan = allTime / 4;
		long tmp = tmpDuan;
		int w, h, hh;
		// the time bar runs clockwise around the board in four segments
		if (remainTime > tmp) {
			CTool.draw(g, "hengtime.png", x, y, LGraphics.LEFT
					| LGraphics.VCENTER);
			tmp += tmpDuan;
			x += 455;
			if (remainTime > tmp) {
				CTool.draw(g, "shutime.png", x, y, LGraphics.HCENTER
						| LGraphics.TOP);
				tmp += tmpDuan;
				y += 455;
				if (remainTime > tmp) {
					CTool.draw(g, "hengtime.png", x, y, LGraphics.RIGHT
							| LGraphics.VCENTER);
					tmp += tmpDuan;
					x -= 455;
					if (remainTime > tmp) {
						CTool.draw(g, "shutime.png", x, y, LGraphics.HCENTER | LGraphics.BOTTOM);
					} else {
						img = CTool.getImage("/shutime.png");
						w = img.getWidth();
						h = img.getHeight();
						hh = (int) (h * (remainTime - 3 * tmpDuan) / tmpDuan);
						CTool.draw(g, img, 0, h - hh, w, hh, 0, x, y, LGraphics.HCENTER | LGraphics.BOTTOM);
						drawLiangDian(g, x, y - hh);
					}
				} else {
					img = CTool.getImage("/hengtime.png");
					w = img.getWidth();
					h = img.getHeight();
					hh = (int) (w * (remainTime - 2 * tmpDuan) / tmpDuan);
					CTool.draw(g, img, w - hh, 0, hh, h, 0, x, y, LGraphics.RIGHT
							| LGraphics.VCENTER);
					drawLiangDian(g, 13 + 455 - hh, y);
				}

			} else {
				img = CTool.getImage("/shutime.png");
				w = img.getWidth();
				hh = (int) (img.getHeight() * (remainTime - tmpDuan) / tmpDuan);
				CTool.draw(g, img, 0, 0, w, hh, 0, x, y, LGraphics.HCENTER
						| LGraphics.TOP);
				drawLiangDian(g, x, y + hh);
			}
		} else {
			img = CTool.getImage("/hengtime.png");
			w = img.getWidth();
			h = img.getHeight();
			hh = (int) (w * (remainTime) / tmpDuan);

			CTool.draw(g, img, 0, 0, hh, h, 0, x, y, LGraphics.LEFT
					| LGraphics.VCENTER);

			drawLiangDian(g, x + hh, y);

		}
	}
	
	private float timeLDscale = 1;
	private boolean scaleDic=false;
	/**
	 * The dot's scale bounces between about 0.2 and 1 in steps of 0.2, one step per draw, and
	 * scaleDic holds the direction.
	 */
	private void drawLiangDian(LGraphics g, int dian_x, int dian_y) {
		// dian_y already shakes with the bar
		CTool.drawScale(g, CTool.getImage("/timeld.png"), dian_x, dian_y,timeLDscale , LGraphics.HCENTER
				| LGraphics.VCENTER);
		if(scaleDic){
			if(timeLDscale>0.2f){
				timeLDscale-=0.2f;
			}else{
				scaleDic=false;
			}
		}else{
			if(timeLDscale<0.8f){
				timeLDscale+=0.2f;
			}else{
				scaleDic=true;
			}
		}
	}

	public int getGate() {
		return gate;
	}

	public void setGate(int gate) {
		this.gate = gate;
	}

	/**
	 * Gates 0, 1, 2 and 3 need 1000, 2500, 4500 and 7000 points.
	 */
	public int getGoldScore() {
		return (1000+250*gate)*(gate+1);
	}

	private int fireAddtime=0;

	public int getScore() {
		return score;
	}
	private int timeback=0;
	/**
	 * Queues 15 bombs; alter releases them one at a time with a star burst at (240, 44).
	 */
	public void fireBomb() {
		fireCount+=15;
		fireIndex = 0;
	}
	
	private int fireIndex=0;

}
