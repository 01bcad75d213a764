/*
 * Tests Tools: random picks in a range and from a list, reading UTF text, replaceAll, angles,
 * reading float and string tables from an app's assets, and loading textures and atlases. For the
 * data tables a zip written by the test becomes the activity's asset package through App.
 */
package com.ypy.zwdz_js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import device.Device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void randomsStayInTheirRange() {
		// With 500 draws, each of the three values turns up in practice, so the set shows both
		// ends of the range are included.
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 500; i++)
			seen.add(Tools.getRandom(3, 5));
		assertEquals(Set.of(3, 4, 5), seen);
		seen.clear();
		for (int i = 0; i < 500; i++)
			seen.add(Tools.getRandom(new int[] { 7, 9 }));
		assertEquals(Set.of(7, 9), seen);
	}

	@Test
	public void stringsFilesAndAngles() {
		assertEquals("读取\nplain text\n", Tools.readUTFFile("tools/plain.txt"));
		assertNull(Tools.readUTFFile("tools/none.txt"));
		// Matches are replaced left to right without overlap: "aaa" gives "b" then the leftover
		// "a".
		assertEquals("ba", Tools.replaceAll("aaa", "aa", "b"));
		assertEquals("x+y+z", Tools.replaceAll("x-y-z", "-", "+"));
		assertEquals("xyz", Tools.replaceAll("xyz", "-", "+"));
		// The angle is 0 toward +y, 90 toward -x, 180 toward -y and 270 toward +x.
		assertEquals(270, Tools.getDigree(0, 0, 1, 0), 1e-3);
		assertEquals(0, Tools.getDigree(0, 0, 0, 1), 1e-3);
		assertEquals(90, Tools.getDigree(0, 0, -1, 0), 1e-3);
		assertEquals(180, Tools.getDigree(0, 0, 0, -1), 1e-3);
	}

	/** An activity whose assets are a package that the test writes. */
	public static class App extends AndroidApplication {
		/**
		 * Set by the test after the activity is built, so Tools reads assets from the test's zip.
		 */
		AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	@Test
	public void dataFilesGiveTheirFloatsAndStrings() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Laid out as a row count of 2, then each row's float count and floats (2: 1.5, -2; then
		// 0), then each row's string count and strings (1: 甲; 2: b, c).
		out.writeFloat(2);
		out.writeFloat(2);
		out.writeFloat(1.5f);
		out.writeFloat(-2);
		out.writeFloat(0);
		out.writeFloat(1);
		out.writeUTF("甲");
		out.writeFloat(2);
		out.writeUTF("b");
		out.writeUTF("c");
		File apk = File.createTempFile("data", ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/data.bin"));
			zip.write(bytes.toByteArray());
			zip.putNextEntry(new ZipEntry("assets/short.bin"));
			// Only the first 10 bytes: the two counts and half of 1.5, so reading floats runs out
			// and gives null.
			zip.write(bytes.toByteArray(), 0, 10);
		}
		App app = Robolectric.buildActivity(App.class).get();
		app.assets = new AssetManager();
		app.assets.addAssetPath(apk.getPath());

		float[][] floats = Tools.loadData_Float(app, "data.bin");
		assertArrayEquals(new float[] { 1.5f, -2 }, floats[0], 0);
		assertEquals(0, floats[1].length);
		String[][] strings = Tools.loadData_String(app, "data.bin");
		assertArrayEquals(new String[] { "甲" }, strings[0]);
		assertArrayEquals(new String[] { "b", "c" }, strings[1]);
		assertNull(Tools.loadData_Float(app, "short.bin"));
		// A missing asset gives null.
		assertNull(Tools.loadData_String(app, "none.bin"));
	}

	@Test
	public void texturesAndAtlases() throws Exception {
		Device.atMenu();
		TextureRegion logo = Tools.loadTextureRegion("gameres/logo/logo0.png");
		assertEquals(256, logo.getRegionWidth());
		assertEquals(128, logo.getRegionHeight());
		// The sub-region starting at (0, 0) is 64 wide.
		assertEquals(64, Tools.loadTextureRegion("gameres/logo/logo0.png", 0, 0, 64, 32).getRegionWidth());
		assertNotNull(Tools.loadTextureAtlas("gameres/tishi/", "tishi").findRegion("ok"));
		assertTrue(Tools.loadTextureAtlas("gameres/tishi/", "tishi").findRegion("none") == null);
	}
}
