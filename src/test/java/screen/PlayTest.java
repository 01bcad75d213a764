/*
 * Checks the rules of a move by writing a grid with TestBoard.set, swiping through the Device, and
 * reading the grid back with TestBoard.get. Device.reset starts each test at 1000 steps, so one
 * spent step leaves 999. The swipe also plays eight frames, so the slide has finished before
 * anything is read.
 */
package screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import obj.GameData;
import obj.TestBoard;

import org.junit.Test;

/** Playing: swipes, and the rules of a move. */
public class PlayTest extends InGame {

	/**
	 * The other three rows are empty, so only the given row has tiles that can move. It is written
	 * fourth and read back fourth.
	 */
	int[] bottomRowAfter(String direction, int... bottomRow) {
		TestBoard.set(game.playwindom, new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, bottomRow });
		device.swipe(direction);
		return TestBoard.get(game.playwindom)[3];
	}

	/**
	 * Counts the non-zero cells of the whole grid. For example, two merged 4s plus one new tile
	 * gives 3.
	 */
	static int tiles(int[][] rows) {
		return (int) Arrays.stream(rows).flatMapToInt(Arrays::stream).filter(n -> n != 0).count();
	}

	@Test
	public void swipeMovesMergesScoresAndCostsAStep() {
		// Swiping 2,2,4,0 left merges the 2s into a 4 and slides the old 4 beside it, giving 4,4.
		// The third tile is the new one that a move adds.
		int[] row = bottomRowAfter("left", 2, 2, 4, 0);
		assertEquals(4, row[0]);
		assertEquals(4, row[1]);
		assertEquals(3, tiles(TestBoard.get(game.playwindom)));
		assertEquals(999, GameData.step);
		assertEquals(4, GameData.myData.maxPoint);
		String screen = device.show();
		assertTrue(screen, screen.contains("label \"999\""));
		assertTrue(screen, screen.contains("label \"4\" at 260"));
		assertTrue(screen, screen.contains("label \"4\" at 504"));
	}

	@Test
	public void aTileMergesOncePerMove() {
		// Swiping 2,2,2,2 right gives 4,4 and not 8, because a merged tile does not merge again in
		// the same move. The score adds both merges: 4 + 4 = 8.
		int[] row = bottomRowAfter("right", 2, 2, 2, 2);
		assertArrayEquals(new int[] { 4, 4 }, Arrays.copyOfRange(row, 2, 4));
		assertEquals(8, game.point);
	}

	@Test
	public void aMoveThatMovesNothingCostsNoStepAndAddsNoTile() {
		// Swiping 2,4 left moves nothing, so the step count stays at 1000 and the tile count stays
		// at two.
		assertArrayEquals(new int[] { 2, 4, 0, 0 }, bottomRowAfter("left", 2, 4, 0, 0));
		assertEquals(2, tiles(TestBoard.get(game.playwindom)));
		assertEquals(1000, GameData.step);
		assertTrue(game.playwindom.isCanMove());
	}

	@Test
	public void unlimitedStepsSpendNone() {
		// With unlimited steps a move still adds a tile, which makes two, but the count stays at
		// 1000.
		GameData.myData.maxStep = true;
		bottomRowAfter("right", 2, 0, 0, 0);
		assertEquals(2, tiles(TestBoard.get(game.playwindom)));
		assertEquals(1000, GameData.step);
	}

	@Test
	public void lostOnlyOnAFullBoardWithNoEqualNeighbours() {
		// In this checkerboard no cell equals a neighbour, so the full board is lost.
		int[][] full = { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 4, 2, 4, 2 } };
		TestBoard.set(game.playwindom, full);
		assertTrue(game.playwindom.isLost());
		// With a 4 in the corner, the cell equals both its left and its upper neighbour, so a
		// merge is possible.
		full[3][3] = 4;
		TestBoard.set(game.playwindom, full);
		assertFalse(game.playwindom.isLost());
		// The 8 clears the bottom corner, but the top corner's new 4 equals the 4 beside it and
		// the 4 below it.
		full[3][3] = 8;
		full[0][0] = 4;
		TestBoard.set(game.playwindom, full);
		assertFalse(game.playwindom.isLost());
		// One empty cell is enough for the board not to be lost.
		full[0][0] = 0;
		TestBoard.set(game.playwindom, full);
		assertFalse(game.playwindom.isLost());
	}
}
