/*
 * Plays each game to a loss from a set board, then checks the game-over panel, what reaches the
 * server and where each panel button leads. Extending InGame means each test begins on a fresh
 * game reached from the menu. The panel appears some time after the losing move, and lose waits
 * for it; the Weibo share answer arrives as a new activity intent while the panel is showing.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.badlogic.gdx.audio.Music;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;

import obj.GameData;
import obj.TestBoard;

import org.junit.Test;

/** Game over, its buttons, and the share's answer, which comes while the panel shows. */
public class GameOverTest extends InGame {

	/**
	 * After the swipe toOver is set at once, but the panel stays hidden until later; the wait
	 * allows up to 20 seconds.
	 */
	void lose() throws Exception {
		// one free cell; sliding right leaves only the left corner, whose new 2 or 4 has no equal neighbour
		TestBoard.set(game.playwindom, new int[][] { { 8, 16, 8, 16 }, { 16, 8, 16, 8 }, { 8, 16, 8, 16 }, { 32, 64, 32, 0 } });
		device.swipe("right");
		assertTrue(game.toOver >= 0);
		assertFalse(game.overpoint.isVisible());
		assertTrue(device.until(() -> game.overpoint.isVisible(), 20000));
	}

	@Test
	public void thePanelShowsTheRunAndTheBoardIsSaved() throws Exception {
		lose();
		// The game music stops at game over.
		assertFalse(GameLoading.assetMager.get("gameres/sound/game.mp3", Music.class).isPlaying());
		String screen = device.show();
		// Counting the board after the move gives one 64, two 32s and six 16s, shown with a step
		// count of 1.
		for (String label : new String[] { "1  步数", "64 x 1", "32 x 2", "16 x 6" })
			assertTrue(label + " in " + screen, screen.contains("label \"" + label + "\""));
		assertEquals("1", game.usedsteplable.getText().toString());
		// The small replay board holds 16 children, one per cell.
		assertEquals(16, game.smallplaywindow.getChildren().size);
		// The board image is written to external storage as 2048.png.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "2048.png").length() > 0);
		// This run's score goes to the server as a type-2 message.
		assertTrue(device.until(() -> device.server.received.stream().anyMatch(m -> m.getMsgType() == 2), 5000));
	}

	@Test
	public void aRunBelowTheBestScoreSendsNoScore() throws Exception {
		// A best score of 5000 is above anything this run reaches, so no type-2 message is
		// expected.
		GameData.myData.maxPoint = 5000;
		lose();
		device.settle();
		assertFalse(device.server.received.stream().anyMatch(m -> m.getMsgType() == 2));
	}

	/**
	 * Both panel buttons lead to a type-10 message, waited for up to 5 seconds.
	 */
	boolean stepsSaved() throws InterruptedException {
		return device.until(() -> device.server.received.stream().anyMatch(m -> m.getMsgType() == 10), 5000);
	}

	@Test
	public void tryAgainStartsANewGame() throws Exception {
		lose();
		device.tap("try");
		assertTrue(device.screen() instanceof MainGame);
		assertNotSame(game, device.screen());
		assertTrue(stepsSaved());
	}

	@Test
	public void backGoesToTheMenu() throws Exception {
		lose();
		device.tap("back");
		assertTrue(device.screen() instanceof Mainmenu);
		assertTrue(stepsSaved());
	}

	@Test
	public void shareIsNotOpenYet() throws Exception {
		lose();
		device.tap("fenxiang");
		assertTrue(device.show().contains("label \"分享功能暂未开放！\n敬请期待！\""));
	}

	/** The Weibo app's answer to a share reaches the activity as a new intent. */
	@Test
	public void aShareThatWentThroughGivesStepsAndANewGame() throws Exception {
		game.addPoint(250);
		lose();
		// Error codes 1 and 2 leave the panel showing; only 0 counts as a share that went through.
		for (int code : new int[] { 1, 2 }) {
			device.controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, code));
			assertTrue(game.overpoint.isVisible());
		}
		device.controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		assertFalse(game.overpoint.isVisible());
		assertTrue(device.show().contains("label \"分享成功!赠送分享奖励\n步数3!每一局得分越\n高,分享奖励越丰富!\""));
		// The reward of 3 steps is added when ok is tapped, and a new game starts.
		int steps = GameData.step;
		device.tap("ok");
		assertEquals(steps + 3, GameData.step);
		assertTrue(device.screen() instanceof MainGame);
		assertNotSame(game, device.screen());
	}
}
