package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import device.Device;

import media.Medias;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G8 rules panel and G9 sound toggle. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	Device device;
	MainGame game;

	@Before
	public void startGame() throws Exception {
		device = Device.atMenu();
		device.tap("start");
		game = (MainGame) device.screen();
	}

	@Test
	public void theRulesPanelOpensAndATapClosesIt() {
		device.tap("jiangli");
		assertTrue(game.reward.isVisible());
		device.tap(320, 480);
		assertFalse(game.reward.isVisible());
		assertFalse(game.isDialogue);
	}

	@Test
	public void theSoundButtonTurnsTheMusicOffAndOn() {
		Music music = GameLoading.assetMager.get("gameres/sound/game.mp3", Music.class);
		assertTrue(music.isPlaying());
		device.tap("open");
		assertEquals(0, Medias.volume, 0);
		assertFalse(music.isPlaying());
		assertTrue(device.show().contains("image close"));
		device.tap("close");
		assertEquals(1, Medias.volume, 0);
		assertTrue(music.isPlaying());
		assertTrue(device.show().contains("image open"));
	}
}
