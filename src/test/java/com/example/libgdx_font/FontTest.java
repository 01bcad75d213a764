/*
 * Tests font lookup by name: a font is loaded by its file path and stored under a name. The first
 * font stored under a name is kept, and an unknown name gives null.
 */
package com.example.libgdx_font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bitmap fonts by name. */
@RunWith(RobolectricTestRunner.class)
public class FontTest {

	@Test
	public void fontsAreFoundByTheFirstNameTheyWereAddedUnder() throws Exception {
		Device.atMenu();
		Font.addFont("gameres/font/myfont_0", "small");
		BitmapFont small = Font.getBitmapFont("small");
		// The line height comes from the myfont_0 font file.
		assertEquals(18, small.getLineHeight(), 0);
		Font.addFont("gameres/font/myfont_0", "small");
		// Adding the same name again does not replace the font already stored.
		assertSame(small, Font.getBitmapFont("small"));
		assertNull(Font.getBitmapFont("large"));
	}
}
