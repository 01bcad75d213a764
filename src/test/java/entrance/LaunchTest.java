package entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import device.Device;

import obj.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screen.GameLoading;
import screen.Logo1;
import screen.Mainmenu;

/** Splash, loading, then the menu; the player gets an id and its steps come back from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashLoadingMenuAndPlayerData() throws Exception {
		Device device = Device.launch();
		assertTrue(device.screen() instanceof Logo1);
		assertTrue(device.show().contains("image 256x128"));
		device.waitMs(1700);
		assertTrue(device.show().contains("image 320x160"));
		assertTrue(device.until(() -> device.screen() instanceof GameLoading, 3000));
		device.frame();
		assertTrue(device.show().contains("image loadlin"));
		assertTrue(device.until(() -> device.screen() instanceof Mainmenu, 20000));

		// a new player is registered, and the id kept in save.png and for the net calls
		assertEquals("1", GameData.myData.playid);
		assertEquals("1", GameData.netSave.getPlayerId());
		assertTrue(Gdx.files.local("/save.png").readString().contains("\"playid\":\"1\""));
		// the Weibo setup was asked for: it starts the sign-in
		assertEquals(SsoHandler.ACTION_SSO, shadowOf(device.activity).getNextStartedActivityForResult().intent.getAction());

		GameData.step = 123;
		GameData.savestep();
		Device next = device.relaunch();
		assertTrue(next.until(() -> next.screen() instanceof Mainmenu, 20000));
		assertEquals("1", GameData.myData.playid);
		assertEquals(123, GameData.step);
		assertEquals(1, next.server.received.stream().filter(m -> m.getMsgType() == 1).count());
	}
}
