package com.dravoro.tom.pkbfsgddp;

import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.Tag;
import com.valroto.game.base.BlockManager;
import com.valroto.game.screen.GameScreen;

/** Test helper for the game screen: menu start and continue, taps on buttons and board cells, BACK. */
public class BoardHost extends GameHost {

	public GameScreen game() {
		return guide().game;
	}

	/** Taps the fruit at row i, column j. */
	public void tapCell(int i, int j) {
		tap(BlockManager.getX(j), BlockManager.getY(i));
	}

	/** From the menu with start (or continue) through the loading bar to play, with the board settled. */
	public void play(TouchObj button) {
		tap(button);
		for (int i = 0; i < 200 && (screen() != game() || game().getPanelTag() != Tag.TagID.PLAYING); i++) {
			frames(1);
		}
		frames(60);
	}

	public int[][] board() {
		return game().blockManager.getBlockData();
	}

	/** Puts a board in place (saved form) and lets it settle. */
	public void setBoard(int[][] data) {
		game().blockManager.init(data);
		game().blockManager.start();
		frames(15);
	}

	/** Colours (3i+j)%7 (no runs), changed so that swapping (0,2) with (1,2) lines up 6,6,6 on row 0. */
	public static int[][] known() {
		int[][] b = new int[7][7];
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				b[i][j] = (i * 3 + j) % 7;
			}
		}
		b[0][0] = 6;
		b[0][1] = 6;
		b[1][2] = 6;
		b[0][2] = 2;
		return b;
	}

	/** True when three cells of one colour (not stones, not empty) stand in a line. */
	public static boolean hasRun(int[][] b) {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				int c = b[i][j];
				if (c >= 0 && c < 70 && ((j < 5 && c % 10 == b[i][j + 1] % 10 && c % 10 == b[i][j + 2] % 10 && b[i][j + 1] < 70 && b[i][j + 2] < 70)
						|| (i < 5 && c % 10 == b[i + 1][j] % 10 && c % 10 == b[i + 2][j] % 10 && b[i + 1][j] < 70 && b[i + 2][j] < 70))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Frames until the score moves (at most n), then the score. */
	public int framesUntilScore(int n) {
		int s = game().getScore();
		for (int i = 0; i < n && game().getScore() == s; i++) {
			frames(1);
		}
		return game().getScore();
	}

	public void newGame() {
		toMainMenu();
		play(Config.commView.tStart);
	}
}
