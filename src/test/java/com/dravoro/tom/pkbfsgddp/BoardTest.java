/*
 * Plays the game's real board through BoardHost. Each test starts a new game, installs a board in
 * saved form built on known(), drives taps and frames, and then compares the saved form or the
 * score. known() has one planned swap, (0,2) with (1,2), that lines up colour 6 on row 0, so the
 * tests can predict clears exactly.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valroto.game.base.BlockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules, on the running game's board. Cells in the saved form: skill*10+colour, 70+ a stone, -1 empty. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	private final BoardHost h = new BoardHost();

	/**
	 * Copies row by row, because cloning only the outer array would share the rows between both
	 * boards.
	 */
	private static int[][] copy(int[][] b) {
		int[][] c = new int[7][];
		for (int i = 0; i < 7; i++) {
			c[i] = b[i].clone();
		}
		return c;
	}

	@Test
	public void stonesNeverMatchOrMoveAndARowSkillClearsItsRowButNotTheStone() {
		h.newGame();
		int[][] b = BoardHost.known();
		b[0][0] = 26; // row skill, colour 6
		b[0][3] = 6;
		// Row 0 becomes 26,6,2,6,4,5,70, so the planned swap makes four sixes and leaves the stone
		// at the end.
		b[0][6] = 70;
		b[3][1] = 2; // 2,2 and a stone of colour 2
		b[3][2] = 72;
		b[5][0] = b[5][1] = b[5][2] = 70;
		h.setBoard(b);
		GameHost.frames(20);
		// Nothing cleared while settling, so the 2,2,stone line on row 3 did not count as a run.
		assertArrayEquals(b, h.board());
		// touchDown ignores a tap on a stone, so the second tap only selects (4,0) and no swap
		// happens.
		h.tapCell(5, 0);
		h.tapCell(4, 0);
		GameHost.frames(20);
		assertArrayEquals(b, h.board());

		h.tapCell(0, 2);
		h.tapCell(1, 2);
		// four in a row, and the skill clears the rest of row 0 except the stone: 6 fruits at 10
		assertEquals(60, h.framesUntilScore(30));
		GameHost.frames(3);
		int[] row = h.board()[0];
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1, -1, 70 }, row);
	}

	@Test
	public void clearedCellsFillFromAboveAndNewFruitEnterAtTheTop() {
		h.newGame();
		int[][] b = BoardHost.known();
		b[2][0] = 4;
		b[2][1] = 4;
		h.setBoard(b);
		// Row 2 starts 4,4,1 and row 3 has 4 in column 2, so this swap makes 4,4,4: three fruits
		// at 10 each.
		h.tapCell(2, 2);
		h.tapCell(3, 2);
		assertEquals(30, h.framesUntilScore(30));
		GameHost.frames(3);
		// while they shrink, a save keeps the cleared cells empty
		int[][] mid = h.board();
		assertEquals(-1, mid[2][0]);
		assertEquals(-1, mid[2][2]);
		// Polls up to 60 frames until (2,0) holds a fruit again.
		for (int i = 0; i < 60 && h.board()[2][0] < 0; i++) {
			GameHost.frames(1);
		}
		int[][] now = h.board();
		for (int j = 0; j < 3; j++) {
			// In columns 0 to 2, rows 0 and 1 each dropped one row, and row 0 got a plain new
			// fruit of colour 0 to 6.
			assertEquals(b[0][j], now[1][j]);
			assertEquals(b[1][j], now[2][j]);
			assertTrue(now[0][j] >= 0 && now[0][j] < 7);
		}
		// The 1 from (2,2) went down to (3,2) in the swap and stays there.
		assertEquals(1, now[3][2]);
		assertEquals(b[0][3], now[0][3]);
	}

	@Test
	public void aSavedBoardComesBackWithSkillsStonesAndItsEmptyCellsFilled() {
		h.newGame();
		int[][] b = BoardHost.known();
		// Colour 4 with the column skill; it sits beside no other colour 4, so it forms no run.
		b[4][4] = 34;
		b[6][6] = 75;
		h.setBoard(copy(b));
		GameHost.frames(20);
		int[][] saved = h.board();
		assertArrayEquals(b, saved);
		saved[0][5] = -1;
		BlockManager m = h.game().blockManager;
		m.init(copy(saved));
		// init alone leaves the empty cell at -1; it is only filled once start lets the board
		// update.
		assertEquals(-1, m.getBlockData()[0][5]);
		m.start();
		for (int i = 0; i < 30 && h.board()[0][5] < 0; i++) {
			GameHost.frames(1);
		}
		int[][] back = h.board();
		assertTrue(back[0][5] >= 0 && back[0][5] < 7);
		// The refilled colour is random, so that cell is reset before the rest is compared with
		// the saved board.
		back[0][5] = -1;
		assertArrayEquals(saved, back);
		// With no run on the installed board, nothing could have cleared during any of the waits
		// above.
		assertFalse(BoardHost.hasRun(b));
	}
}
