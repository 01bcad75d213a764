/*
 * Tests the step refill, its cap at maxupstep, and what a swipe does with no steps left. Each test
 * lowers SLEEPTIME from the 27 that Device.reset sets, so thousands of frames finish quickly.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import obj.GameData;
import obj.TestBoard;

import org.junit.Before;
import org.junit.Test;

/** The step refill, and a swipe without steps. */
public class StepsTest extends InGame {

	@Before
	public void fastFrames() {
		GameData.SLEEPTIME = 1;
	}

	@Test
	public void oneFreeStepPer1101Frames() {
		GameData.step = 5;
		game.addStepTime = 1100;
		// Starting the counter at 1100, 1100 frames leave the count at 5 and the next frame adds
		// the step.
		device.frames(1100);
		assertEquals(5, GameData.step);
		device.frame();
		assertEquals(6, GameData.step);
		assertTrue(device.show().contains("label \"6\""));
	}

	@Test
	public void refillStopsAtMaxupstep() {
		GameData.step = GameData.maxupstep - 1;
		game.addStepTime = 0;
		device.frame();
		assertEquals(GameData.maxupstep, GameData.step);
		// The counter is reset so that the next frame would refill again. The count stays at the
		// cap all the same.
		game.addStepTime = 0;
		device.frame();
		assertEquals(GameData.maxupstep, GameData.step);
	}

	@Test
	public void aSwipeWithNoStepsOpensTheShop() {
		GameData.step = 0;
		int[][] before = TestBoard.get(game.playwindom);
		// With zero steps the swipe opens the shop, spends nothing and leaves the board exactly as
		// it was.
		device.swipe("down");
		assertTrue(game.shop_w.isVisible());
		assertEquals(0, GameData.step);
		assertEquals(java.util.Arrays.deepToString(before), java.util.Arrays.deepToString(TestBoard.get(game.playwindom)));
	}
}
