/*
 * Tests leaving the game from the menu reached by Device.atMenu. Each test sets known save values,
 * then exits by a confirmed BACK, by finishing the activity, or with the network off. The exit
 * code, the save file, the clock and the last server messages are then checked. A relaunch reads
 * the values back. A last test runs pause, resume and recreation and expects the game to carry on
 * without exiting.
 */
package entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;

import device.Device;

import java.util.List;
import java.util.stream.Collectors;

import net.CurDate;

import obj.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screen.Mainmenu;

/** Leaving the game saves it and tells the server; and the activity's life. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	Device device;

	@Before
	public void menu() throws Exception {
		device = Device.atMenu();
		// Distinct values that can be found in save.png and after a relaunch.
		GameData.myData.maxPoint = 77;
		GameData.myData.maxStep = true;
	}

	List<String> sent() {
		// Each message becomes "type table", with an empty table when the message has no player.
		return device.server.received.stream().map(m -> m.getMsgType() + " "
				+ (m.getPlayer() == null ? "" : m.getPlayer().getParamTableName())).collect(Collectors.toList());
	}

	void assertSavedAndTold(CurDate clock) throws Exception {
		// The exit arrives from background work, so the test waits up to 10000 ms for it.
		assertTrue(device.until(() -> Device.exitCode != null, 10000));
		assertEquals(0, (int) Device.exitCode);
		assertTrue(Gdx.files.local("/save.png").readString().contains("\"maxPoint\":77"));
		assertTrue(clock.isFinish);
		assertNull(GameData.curDate);
		List<String> sent = sent();
		// The last three messages must be type -1 with no player, then type 10 for
		// LASTOUTGAMEGIME, then type 10 for step, in that order.
		assertEquals(List.of("-1 ", "10 LASTOUTGAMEGIME", "10 step"), sent.subList(sent.size() - 3, sent.size()));
	}

	@Test
	public void theConfirmedExitSavesTellsTheServerAndALaterLaunchReadsItBack() throws Exception {
		CurDate clock = GameData.curDate;
		device.back();
		device.dialog(true);
		assertSavedAndTold(clock);

		Device next = device.relaunch();
		assertTrue(next.until(() -> next.screen() instanceof Mainmenu, 20000));
		assertEquals(77, GameData.myData.maxPoint);
		assertTrue(GameData.myData.maxStep);
		// The id given at registration is read back from the save.
		assertEquals("1", GameData.myData.playid);
	}

	@Test
	public void withoutANetworkTheExitComesAtOnceAfterTheSave() throws Exception {
		// With no active network the save still happens, but no message reaches the server.
		shadowOf(device.activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		int before = device.server.received.size();
		device.back();
		device.dialog(true);
		assertEquals(0, (int) Device.exitCode);
		assertTrue(Gdx.files.local("/save.png").readString().contains("\"maxStep\":true"));
		assertEquals(before, device.server.received.size());
	}

	@Test
	public void finishingTheActivityTakesTheSamePath() throws Exception {
		CurDate clock = GameData.curDate;
		device.lifecycle(() -> {
			// Finishing and then pausing must lead to the same save and messages as the dialog.
			device.activity.finish();
			device.controller.pause();
		});
		assertSavedAndTold(clock);
	}

	@Test
	public void theActivitySurvivesPauseResumeAndRecreation() throws Exception {
		device.lifecycle(() -> device.controller.pause().stop());
		device.lifecycle(() -> device.controller.restart().resume());
		device.tap("start");
		assertTrue(device.show().contains("board"));
		MyGame game = MyGame.me;
		// Recreation builds a new MyGame, which must reach the menu again without finishing or
		// exiting.
		device.recreate();
		assertTrue(MyGame.me != game);
		assertTrue(device.until(() -> device.screen() instanceof Mainmenu, 20000));
		assertFalse(device.activity.isFinishing());
		assertNull(Device.exitCode);
	}
}
