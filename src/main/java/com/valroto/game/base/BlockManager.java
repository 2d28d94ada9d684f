package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.game.screen.GameScreen;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

/**
 * The 7x7 swap-to-match board. Cell (i,j) is row i, column j; its centre is (getX(j), getY(i)),
 * 64 px per column and 65 per row, inside the time bar frame (13,189)-(468,644).
 */
public class BlockManager implements IData {
	public static final int ROW = 7;
	// 每消除这么多个水果, 一个随机水果变成技能球
	public static final int NENGLI = 20;
	private GameScreen scene;
	private Block[][] blocks = new Block[ROW][ROW];
	private Vector<ClearAmin> aminList = new Vector<ClearAmin>();
	// 冰冻时为 true: GameScreen stops the clock and the input
	public boolean timeStop = false;
	private byte state = PS_Move;
	private Block select = null;
	// 玩家交换的两个块, 无消除时换回
	private Block swapA = null, swapB = null;
	private int combo = 0;
	private int clearScore = 0;
	private int nengliPoint = 0;
	private long iceTime = 0;
	// 提示 {i, j, i2, j2}
	private int[] tipMove = null;
	private int tipIndex = 0;

	public BlockManager(GameScreen scene) {
		this.scene = scene;
	}

	public static int getX(int col) {
		return 48 + col * 64;
	}

	public static int getY(int row) {
		return 221 + row * 65;
	}

	/**
	 * data null: a new board without runs of three and with at least one move. Otherwise the
	 * saved cells skill*10+color, -1 empty (filled at start).
	 */
	public void init(int[][] data) {
		aminList.removeAllElements();
		StarManager.starManager.init();
		if (data == null) {
			do {
				blocks = new Block[ROW][ROW];
				for (int i = 0; i < ROW; i++) {
					for (int j = 0; j < ROW; j++) {
						do {
							blocks[i][j] = new Block(CTool.getRandomAbs(0, Block.PTCount - 1), i, j);
						} while (inRun(i, j));
						// 从下往上依次出场
						blocks[i][j].setShowWaitTime(((ROW - 1 - i) * ROW + j) * 20);
					}
				}
			} while (findMove() == null);
			return;
		}
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				blocks[i][j] = null;
				if (data[i][j] >= 0) {
					blocks[i][j] = new Block(data[i][j] % 10, i, j);
					blocks[i][j].skill = data[i][j] / 10;
				}
			}
		}
	}

	public void start() {
		state = PS_Check;
		select = null;
		swapA = null;
		tipMove = null;
		combo = 0;
		iceTime = 0;
		timeStop = false;
	}

	public int[][] getBlockData() {
		int[][] data = new int[ROW][ROW];
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				Block b = blocks[i][j];
				data[i][j] = (b == null || !b.isVisible() || b.isClear() || b.fire) ? -1 : b.skill * 10 + b.color;
			}
		}
		return data;
	}

	public int getNengliPoint() {
		return nengliPoint;
	}

	public void setNengliPoint(int nengliPoint) {
		this.nengliPoint = nengliPoint;
	}

	/**
	 * Tap a fruit to select it, then tap or drag onto a neighbour to swap them.
	 */
	public void touchDown(int x, int y) {
		if (state != PS_Move || isBusy() || x < getX(0) - 32 || y < getY(0) - 32) {
			return;
		}
		int i = (y - getY(0) + 32) / 65, j = (x - getX(0) + 32) / 64;
		Block b = get(i, j);
		if (b == null || b.isStone()) {
			return;
		}
		if (select != null && Math.abs(select.getCi() - i) + Math.abs(select.getCj() - j) == 1) {
			swapA = select;
			swapB = b;
			select(null);
			swap(swapA, swapB);
			state = PS_Check;
		} else if (select != b) {
			select(b);
		}
	}

	private void select(Block b) {
		if (select != null) {
			select.setFouce(false);
		}
		select = b;
		if (b != null) {
			b.setFouce(true);
		}
	}

	private void swap(Block a, Block b) {
		int i = a.getCi(), j = a.getCj();
		a.moveCiCj(b.getCi(), b.getCj());
		b.moveCiCj(i, j);
		blocks[a.getCi()][a.getCj()] = a;
		blocks[i][j] = b;
	}

	public void updata(LTimerContext context) {
		if (iceTime > 0) {
			iceTime -= context.timeSinceLastUpdate;
			timeStop = iceTime > 0;
		}
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				if (blocks[i][j] != null) {
					blocks[i][j].updata(context);
				}
			}
		}
		if (isBusy()) {
			return;
		}
		if (fill()) {
			select(null);
			state = PS_Check;
		} else if (state == PS_Check) {
			if (clearAll()) {
				swapA = null;
			} else if (swapA != null) {// 没有消除, 换回
				swap(swapA, swapB);
				swapA = null;
			} else {
				combo = 0;
				int[] m = findMove();
				if (m == null) {
					blackHole();
				} else {
					state = PS_Move;
					if (tipMove != null) {
						tipMove = m;
					}
				}
			}
		}
	}

	/**
	 * True while a block is clearing, burning, sliding, waiting to enter or growing.
	 */
	private boolean isBusy() {
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				Block b = blocks[i][j];
				if (b != null && b.isVisible() && (b.isClear() || b.fire || !b.isMoveOver() || b.showWaitTime > 0 || b.getScale() < 1)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Blocks drop into the empty cells below them; new ones enter from the bottom up.
	 */
	private boolean fill() {
		boolean b = false;
		for (int j = 0; j < ROW; j++) {
			int n = ROW - 1;
			for (int i = ROW - 1; i >= 0; i--) {
				Block bl = blocks[i][j];
				if (bl != null && bl.isVisible()) {
					if (n != i) {
						blocks[i][j] = null;
						blocks[n][j] = bl;
						bl.moveCiCj(n, j);
					}
					n--;
				}
			}
			for (int i = n; i >= 0; i--) {
				blocks[i][j] = new Block(CTool.getRandomAbs(0, Block.PTCount - 1), i, j);
				blocks[i][j].setShowWaitTime((n - i + 1) * 80);
				b = true;
			}
		}
		return b;
	}

	/** A block that can still match, or null (outside, empty, hidden or clearing). */
	private Block get(int i, int j) {
		if (i < 0 || j < 0 || i >= ROW || j >= ROW) {
			return null;
		}
		Block b = blocks[i][j];
		return (b != null && b.isVisible() && !b.isClear()) ? b : null;
	}

	private boolean inRun(int i, int j) {
		Block b = get(i, j);
		if (b == null) {
			return false;
		}
		int h = 1, v = 1;
		for (int k = j - 1; b.compareClear(get(i, k)); k--) {
			h++;
		}
		for (int k = j + 1; b.compareClear(get(i, k)); k++) {
			h++;
		}
		for (int k = i - 1; b.compareClear(get(k, j)); k--) {
			v++;
		}
		for (int k = i + 1; b.compareClear(get(k, j)); k++) {
			v++;
		}
		return h > 2 || v > 2;
	}

	/** One swap that makes a run, {i, j, i2, j2}, or null. */
	private int[] findMove() {
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				for (int d = 0; d < 2; d++) {
					int i2 = i + d, j2 = j + 1 - d;
					Block a = get(i, j), b = get(i2, j2);
					if (a == null || b == null || a.isStone() || b.isStone()) {
						continue;
					}
					blocks[i][j] = b;
					blocks[i2][j2] = a;
					boolean r = inRun(i, j) || inRun(i2, j2);
					blocks[i][j] = a;
					blocks[i2][j2] = b;
					if (r) {
						return new int[] { i, j, i2, j2 };
					}
				}
			}
		}
		return null;
	}

	/**
	 * Clears every run of three or more. Each block scores 10 per cascade step.
	 */
	private boolean clearAll() {
		boolean[][] run = new boolean[ROW][ROW];
		int n = 0;
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				if (inRun(i, j)) {
					run[i][j] = true;
					n++;
				}
			}
		}
		if (n == 0) {
			return false;
		}
		combo++;
		clearScore = 0;
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				if (run[i][j]) {
					clearBlock(i, j, false);
				}
			}
		}
		tipMove = null;
		scene.addScore(clearScore);
		// 能力点: 攒够了一个水果变成技能球
		nengliPoint += n;
		if (nengliPoint >= NENGLI) {
			Block b = randomBlock(false);
			if (b != null) {
				nengliPoint -= NENGLI;
				b.changeSkill(CTool.getRandomAbs(1, 4));
			}
		}
		return true;
	}

	/**
	 * Clears one block and fires its skill: 1 the 3x3 around it, 2 its row, 3 its column, 4 both.
	 * Skills do not break stones.
	 */
	private void clearBlock(int i, int j, boolean wait) {
		Block b = get(i, j);
		if (b == null || b.isStone()) {
			return;
		}
		int s = b.clear(10 * combo, wait);
		clearScore += b.getScore();
		StarManager.starManager.addStart(b);
		if (s == 1) {
			aminList.addElement(new ClearAmin(1, i, j));
			for (int k = i - 1; k <= i + 1; k++) {
				for (int l = j - 1; l <= j + 1; l++) {
					clearBlock(k, l, true);
				}
			}
		}
		if (s == 2 || s == 4) {
			aminList.addElement(new ClearAmin(2, i, j));
			for (int l = 0; l < ROW; l++) {
				clearBlock(i, l, true);
			}
		}
		if (s == 3 || s == 4) {
			aminList.addElement(new ClearAmin(3, i, j));
			for (int k = 0; k < ROW; k++) {
				clearBlock(k, j, true);
			}
		}
	}

	/** 无路可走: a black hole swallows every fruit and the board refills. */
	private void blackHole() {
		aminList.addElement(new ClearAmin(5, 0, 0));
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				Block b = get(i, j);
				if (b != null && !b.isStone()) {
					b.heise();
					b.clear(0, false);
				}
			}
		}
	}

	private Block randomBlock(boolean stone) {
		Vector<Block> v = new Vector<Block>();
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				Block b = get(i, j);
				if (b != null && !b.fire && b.showWaitTime <= 0 && b.isStone() == stone) {
					v.addElement(b);
				}
			}
		}
		return v.size() == 0 ? null : v.elementAt(CTool.getRandomAbs(0, v.size() - 1));
	}

	public boolean isTip() {
		return tipMove != null;
	}

	public void tip(boolean b) {
		tipMove = b ? findMove() : null;
	}

	public boolean isIceTime() {
		return iceTime > 0;
	}

	public void setIceTime(int ms) {
		iceTime = ms;
		timeStop = true;
	}

	/** 火山: one random fruit (not a stone) burns. */
	public void fireBomb() {
		Block b = randomBlock(false);
		if (b != null) {
			b.fire();
			StarManager.starManager.addStart(b);
			scene.addMyScore(b.getScore());
		}
	}

	/** 神斧: false when there is no stone. */
	public boolean clearOneStone() {
		Block b = randomBlock(true);
		if (b == null) {
			return false;
		}
		aminList.addElement(new ClearAmin(7, b.getCi(), b.getCj()));
		b.clear(20, false);
		StarManager.starManager.addStart(b);
		scene.addMyScore(b.getScore());
		return true;
	}

	public void createOneStone() {
		Block b = randomBlock(false);
		if (b != null) {
			b.changeSkill(7);
		}
	}

	ClearAmin amin = null;

	public void draw(LGraphics g) {
		int size = aminList.size();
		for (int k = 0; k < size; k++) {
			aminList.elementAt(k).drawBack(g);
		}
		// 提示: two blinking rings
		if (tipMove != null && ++tipIndex / 5 % 2 == 0) {
			for (int k = 0; k < 4; k += 2) {
				CTool.draw(g, CTool.getImage("qiu/foucebg.png"), getX(tipMove[k + 1]), getY(tipMove[k]) + GameScreen.VibrationY, 3);
			}
		}
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < ROW; j++) {
				if (blocks[i][j] != null) {
					blocks[i][j].draw(g);
				}
			}
		}
		for (int k = 0; k < size; k++) {
			amin = aminList.elementAt(k);
			amin.drawFront(g);
			if (amin.isOver()) {
				aminList.removeElementAt(k);
				size--;
				k--;
			}
		}
	}
}
