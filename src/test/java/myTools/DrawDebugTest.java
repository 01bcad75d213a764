/*
 * Creates a DrawDebug at the menu and adds text lines. It then reads each line's text and position
 * back from its tishiG group to check how lines are laid out and moved.
 */
package myTools;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Debug lines stack 30 apart, newest lowest, and pan together. */
@RunWith(RobolectricTestRunner.class)
public class DrawDebugTest {

	/**
	 * Joins each line's text and x,y into one string, so a whole layout is checked by one
	 * assertion.
	 */
	static String places(DrawDebug debug) {
		StringBuilder places = new StringBuilder();
		for (Actor line : debug.tishiG.getChildren())
			places.append(((Label) line).getText()).append(' ').append(line.getX()).append(',').append(line.getY()).append(' ');
		return places.toString().trim();
	}

	@Test
	public void linesStackAndPan() throws Exception {
		Device.atMenu();
		DrawDebug debug = new DrawDebug(new Label.LabelStyle(new BitmapFont(), Color.WHITE));
		debug.tishi("a");
		debug.tishi("b");
		// Two lines sit 60 apart, the first at 50.
		assertEquals("a 5.0,50.0 b 5.0,-10.0", places(debug));
		debug.pan(10, 5);
		debug.tishi("c");
		// After pan(10,5) and a third line, every x has moved 10 and the earlier lines have each
		// risen 25; the new line sits 60 below the last.
		assertEquals("a 15.0,75.0 b 15.0,15.0 c 15.0,-45.0", places(debug));
	}
}
