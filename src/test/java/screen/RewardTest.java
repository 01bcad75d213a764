package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import obj.GameData;
import obj.TestBoard;

import org.junit.Test;

/** Merging a milestone tile opens the reward popup, whose OK adds the steps. */
public class RewardTest extends InGame {

	@Test
	public void merging128OpensTheRewardAndOkAddsFiveSteps() {
		TestBoard.set(game.playwindom, new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 64, 64, 0, 0 } });
		device.swipe("left");
		assertTrue(game.reward_step_w.isVisible());
		assertTrue(device.show().contains("label \"128!增加5\""));
		assertEquals(999, GameData.step);
		device.tap("ok");
		assertFalse(game.reward_step_w.isVisible());
		assertEquals(1004, GameData.step);
		assertTrue(device.show().contains("label \"1004\""));
	}

	@Test
	public void aMilestoneWhileThePopupIsOpenIsAddedAtOnce() {
		TestBoard.set(game.playwindom, new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 256, 256, 0, 0 }, { 64, 64, 0, 0 } });
		device.swipe("left");
		// the 512 opened the popup; the 128 that came while it was open was added at once
		assertTrue(device.show().contains("label \"512!增加25\""));
		assertEquals(999 + 5, GameData.step);
		assertEquals(512 + 128, game.point);
		device.tap("ok");
		assertEquals(999 + 5 + 25, GameData.step);
	}
}
