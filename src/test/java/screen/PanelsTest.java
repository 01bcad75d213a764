package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import media.Medias;

import org.junit.Test;

/** The rules panel and the sound toggle. */
public class PanelsTest extends InGame {

	@Test
	public void theRulesPanelOpensAndATapClosesIt() {
		device.tap("jiangli");
		assertTrue(game.reward.isVisible());
		// Stage units run 0..640 by 0..960, so this taps the centre of the screen, away from the
		// button that opened the panel.
		device.tap(320, 480);
		assertFalse(game.reward.isVisible());
		assertFalse(game.isDialogue);
	}

	@Test
	public void theSoundButtonTurnsTheMusicOffAndOn() {
		// The music comes from the loading screen's asset manager, and Device.reset sets
		// Medias.volume to 1, so it is already playing before any tap.
		Music music = GameLoading.assetMager.get("gameres/sound/game.mp3", Music.class);
		assertTrue(music.isPlaying());
		device.tap("open");
		assertEquals(0, Medias.volume, 0);
		assertFalse(music.isPlaying());
		// show() names each image by its atlas region, so this checks that the button's picture
		// has become the close image.
		assertTrue(device.show().contains("image close"));
		device.tap("close");
		assertEquals(1, Medias.volume, 0);
		assertTrue(music.isPlaying());
		assertTrue(device.show().contains("image open"));
	}
}
