/*
 * Starts each test at the main menu and drives it with taps and the back key. The leaderboard
 * opens with its heiback backdrop and both close on fanhui. Back on the menu asks before exiting,
 * and cancel leaves the app running. Back during play asks whether to give up: goback returns to
 * the same game, and ok returns to the menu.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, and BACK while playing. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Device device;

	@Before
	public void menu() throws Exception {
		device = Device.atMenu();
	}

	@Test
	public void leaderboardOpensOverTheBackdropAndStartPlays() {
		Mainmenu menu = (Mainmenu) device.screen();
		device.tap("rank");
		assertTrue(menu.heiback.isVisible());
		assertTrue(menu.rank.isVisible());
		device.tap("fanhui");
		assertFalse(menu.rank.isVisible());
		assertFalse(menu.heiback.isVisible());
		device.tap("start");
		assertTrue(device.screen() instanceof MainGame);
	}

	@Test
	public void backAsksTheExitConfirmationAndCancelPlaysOn() throws Exception {
		device.back();
		// The last event the device recorded is the exit dialog.
		assertEquals("dialog 退出游戏?", device.events.get(device.events.size() - 1));
		device.dialog(false);
		// Waits long enough for a delayed exit to show; a null exit code means the app did not
		// quit.
		device.waitMs(500);
		assertEquals(null, Device.exitCode);
		assertTrue(device.screen() instanceof Mainmenu);
	}

	@Test
	public void backWhilePlayingAsksWhetherToGiveUp() {
		device.tap("start");
		MainGame game = (MainGame) device.screen();
		device.back();
		assertTrue(device.show().contains("label \"是否放弃游戏?\""));
		device.tap("goback");
		assertTrue(device.screen() == game);
		// Returning to the game clears its dialogue flag.
		assertFalse(game.isDialogue);
		device.back();
		device.tap("ok");
		assertTrue(device.screen() instanceof Mainmenu);
		// Giving up stops the game music.
		assertFalse(GameLoading.assetMager.get("gameres/sound/game.mp3", Music.class).isPlaying());
	}
}
