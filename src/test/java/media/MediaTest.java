/*
 * Tests two audio layers against the game's packaged sound files. One is the static Medias helper,
 * which holds a single current music track and a shared volume. The other is MediaManager, which
 * caches sounds and music by bare file name under the GameData sound and music folders. Tests
 * change those static folders, the volume and Gdx.audio, so each test puts them back: the
 * tear-down restores the folders and volume, and the last test restores Gdx.audio in a finally
 * block.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.ypy.zwdz_js.GameData;
import com.ypy.zwdz_js.MediaManager;

import device.Device;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sounds and music by name, cached, with a volume, and disposed, on the game's assets. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	/**
	 * Keeps the folders as first loaded so the tear-down can restore them; they are static and
	 * outlive a single test.
	 */
	String sfx = GameData.PATH_SFX, music = GameData.PATH_MUSIC;

	@Before
	public void audio() throws Exception {
		Device.atMenu();
		Medias.stopMusic(null);
	}

	@After
	public void paths() {
		GameData.PATH_SFX = sfx;
		GameData.PATH_MUSIC = music;
		// Puts the volume back to full after tests that lower it.
		new MediaManager().setVolume(1);
	}

	@Test
	public void mediasPlaysOneTrackAtTheSharedVolume() {
		Music track = Medias.loadMusic("gameres/sound/game.mp3");
		// The volume is set straight on the field before the track starts, and setVolume is called
		// below once it is playing.
		Medias.volume = 0.5f;
		Medias.playMusic(track, true);
		assertTrue(track.isPlaying() && track.isLooping());
		// The track plays at 0.4 of the shared volume: 0.5 gives 0.2, and after setVolume(1) the
		// playing track is raised to 0.4.
		assertEquals(0.2f, track.getVolume(), 1e-6);
		Medias.setVolume(1);
		assertEquals(0.4f, track.getVolume(), 1e-6);
		// Pause and resume act on the current track without being handed it.
		Medias.pauseMusic();
		assertFalse(Medias.isMusicPlaying(track));
		Medias.resumeMusic();
		assertTrue(Medias.isMusicPlaying(track));
		Medias.stopMusic(track);
		assertFalse(track.isPlaying());
		// Stopping the current track also clears it from the helper.
		assertNull(Medias.music);
		// A missing file gives null rather than throwing.
		assertNull(Medias.loadMusic("gameres/sound/none.mp3"));
		Sound touch = Medias.loadSound("gameres/sound/touch.wav");
		assertNotNull(touch);
		Medias.playSound(touch);
		// Playing a null sound must not throw.
		Medias.playSound(null);
	}

	@Test
	public void mediaManagerCachesByNameAndDisposes() {
		// Both folders point at the same asset folder, so sounds and music are found by bare name.
		GameData.PATH_SFX = "gameres/sound/";
		GameData.PATH_MUSIC = "gameres/sound/";
		MediaManager media = new MediaManager();
		Sound touch = media.playSound("touch.wav");
		// A second play of the same name returns the cached instance.
		assertSame(touch, media.playSound("touch.wav"));
		// Stopping a name never played gives null; stopping a played one returns its sound.
		assertNull(media.stopSound("win.wav"));
		assertSame(touch, media.stopSound("touch.wav"));

		Music game = media.playMusic("game.mp3", true);
		assertTrue(game.isPlaying() && game.isLooping());
		media.setVolume(0.5f);
		assertEquals(0.5f, game.getVolume(), 0);
		media.pauseMusic("game.mp3");
		assertFalse(game.isPlaying());
		// Playing a paused name reuses the cached track and takes the new looping flag.
		assertSame(game, media.playMusic("game.mp3", false));
		assertTrue(game.isPlaying() && !game.isLooping());
		media.stopMusic("game.mp3");
		assertFalse(game.isPlaying());

		media.dispose("touch.wav");
		// Disposing one name drops it from the cache, so the next play loads a new instance.
		assertNotSame(touch, media.playSound("touch.wav"));
		media.playSound("win.wav");
		// With no name, dispose empties the whole cache, music included.
		media.dispose();
		assertNotSame(game, media.playMusic("game.mp3", false));
	}

	@Test
	public void soundsPlayAtTheSharedVolume() {
		final List<Object> volumes = new ArrayList<Object>();
		// The proxy records the first argument of every call made on the sound and returns 0; only
		// one call is expected, the play, whose argument is the volume.
		final Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					volumes.add(args[0]);
					return 0L;
				});
		Audio audio = Gdx.audio;
		// Every call on this audio proxy returns the recording sound, so the manager's new sound
		// is that proxy.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(proxy, method, args) -> sound);
		try {
			MediaManager media = new MediaManager();
			media.setVolume(0.5f);
			media.playSound("touch.wav");
			assertEquals(List.of(0.5f), volumes);
		} finally {
			// Gdx.audio is static, so it is restored even if the assertion fails.
			Gdx.audio = audio;
		}
	}
}
