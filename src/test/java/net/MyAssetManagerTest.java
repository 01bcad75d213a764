/*
 * Copies an atlas and a bitmap font, each with its page image, out of the app's assets into a temp
 * folder, then loads them by absolute path alongside a packaged atlas. The first test follows the
 * loading order and progress. The packaged atlas finishes first, each later update loads one local
 * file, and progress counts loaded files over all three. The second test shows that absent local
 * files are passed over without an error, each costing one update.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import device.Device;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "/" paths are local files, loaded one per update after the engine's own; progress counts both. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetManagerTest {

	/**
	 * Writes the asset under its own file name in dir, so the atlas and font find their page
	 * images beside them, and returns that path.
	 */
	static String copy(Device device, File dir, String asset) throws Exception {
		File file = new File(dir, new File(asset).getName());
		try (InputStream in = device.activity.getAssets().open(asset)) {
			Files.write(file.toPath(), in.readAllBytes());
		}
		return file.getPath();
	}

	@Test
	public void localAtlasAndFontLoadOnePerUpdate() throws Exception {
		Device device = Device.atMenu();
		File dir = Files.createTempDirectory("local").toFile();
		String atlas = copy(device, dir, "gameres/tishi/tishi.pack");
		copy(device, dir, "gameres/tishi/tishi.png");
		String font = copy(device, dir, "gameres/font/myfont_0.fnt");
		copy(device, dir, "gameres/font/myfont_0.png");

		MyAssetManager manager = new MyAssetManager();
		manager.load(atlas, TextureAtlas.class);
		manager.load(font, BitmapFont.class);
		manager.load("gameres/game/game.pack", TextureAtlas.class);
		// Nothing is loaded before the first update.
		assertEquals(0, manager.getProgress(), 0);
		// Polls until the local atlas appears, at most 500 updates; update stays false throughout
		// because the font is still queued.
		for (int updates = 0; manager.get(atlas, TextureAtlas.class) == null && updates < 500; updates++) {
			assertFalse(manager.update());
			Thread.sleep(10);
		}
		// the engine's assets come first, then one local file an update
		assertTrue(manager.isLoaded("gameres/game/game.pack"));
		assertNotNull(manager.get(atlas, TextureAtlas.class).findRegion("ok"));
		assertNull(manager.get(font, BitmapFont.class));
		// The packaged atlas and the local atlas are loaded but not the font: 2 of 3.
		assertEquals(2 / 3f, manager.getProgress(), 1e-6);
		// The font loads on this update, which still returns false; only the next update reports
		// done.
		assertFalse(manager.update());
		assertEquals(18, manager.get(font, BitmapFont.class).getLineHeight(), 0);
		assertTrue(manager.update());
		assertEquals(1, manager.getProgress(), 1e-6);
		assertNotNull(manager.get("gameres/game/game.pack", TextureAtlas.class).findRegion("add"));
	}

	@Test
	public void aMissingOrUntypedLocalFileIsSkipped() throws Exception {
		Device.atMenu();
		MyAssetManager manager = new MyAssetManager();
		File dir = Files.createTempDirectory("local").toFile();
		manager.load(dir + "/none.fnt", BitmapFont.class);
		manager.load(dir + "/none.png", Texture.class);
		// Each missing file costs one update that returns false; the third update finds nothing
		// left.
		for (int updates = 0; updates < 2; updates++)
			assertFalse(manager.update());
		assertTrue(manager.update());
		assertNull(manager.get(dir + "/none.fnt", BitmapFont.class));
	}
}
