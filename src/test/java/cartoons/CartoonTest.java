/*
 * Tests Cartoon on a hand-built Animation with three pages and on the game's jiangli animation.
 * tick advances one step through drawAction with a null batch. Page and delay positions are then
 * checked after ticks and after direct setFrame jumps. Boxes are traced through position, flips
 * and zoom and against points, boxes and other cartoons. A last test draws the loaded frame on a
 * SpriteBatch and checks where the tile sprite lands.
 */
package cartoons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screen.GameLoading;

/** .ct animations, their actions, frames, boxes and collisions, drawn through newDrawCar. */
@RunWith(RobolectricTestRunner.class)
public class CartoonTest {

	/** One action of three pages lasting 3, 1 and 2 ticks; a box (10, 20, 30, 40) on pages 0 and 2. */
	static Cartoon cartoon(float x, float y) {
		Animation anim = new Animation();
		anim.mdat = new short[][] { { 0, 1, 0 } };
		// ddat holds one less than each page's tick count: 2, 0 and 1 give 3, 1 and 2 ticks,
		// totalling the 6 that getCurActionLength reports.
		anim.ddat = new short[][] { { 2, 0, 1 } };
		short[] box = { 10, 20, 30, 40 };
		// Page 1's entry holds only an empty array; the test expects getBoxNum to give 0 on that
		// page.
		anim.boxdat = new short[][][][] { { { box }, { {} }, { box } } };
		Cartoon cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		cartoon.setX(x);
		cartoon.setY(y);
		return cartoon;
	}

	static void tick(Cartoon cartoon) {
		// Passes the cartoon's own flips so a tick never changes them.
		cartoon.drawAction(null, false, true, cartoon.flipX, cartoon.flipY);
	}

	@Test
	public void pagesLastTheirDelayAndTheActionLoops() {
		Cartoon cartoon = cartoon(0, 0);
		assertEquals(6, cartoon.getCurActionLength());
		assertEquals(3, cartoon.getCurPageLength());
		int[] pages = new int[6];
		boolean[] over = new boolean[6];
		for (int i = 0; i < 6; i++) {
			tick(cartoon);
			pages[i] = cartoon.getCurPageID();
			over[i] = cartoon.isOver();
		}
		// Page 0 shows for three ticks, page 1 for one and page 2 for two; the sixth tick wraps to
		// page 0, and that tick alone reports isOver.
		assertArrayEquals(new int[] { 0, 0, 1, 2, 2, 0 }, pages);
		assertArrayEquals(new boolean[] { false, false, false, false, false, true }, over);
		cartoon.drawAction(null, true, true, false, false);
		// After this call with true as the second argument, the delay reads 0.
		assertEquals(0, cartoon.getCurDelay());
		cartoon.setFrame(2, 1);
		assertEquals(2, cartoon.getCurPageID());
		assertEquals(6, cartoon.getCurFrameIndex());
	}

	@Test
	public void aTickOfTheWholeActionSetsItsPageAndDelay() {
		Cartoon cartoon = cartoon(0, 0);
		// Each pair is page and delay for an overall tick: tick 3 is the start of page 1, tick 4
		// the start of page 2, and tick 6 wraps back to page 0 with delay 0.
		int[][] expected = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 0 }, { 2, 0 }, { 2, 1 }, { 0, 0 } };
		for (int tick = 0; tick < expected.length; tick++) {
			cartoon.setFrame(tick);
			assertArrayEquals("tick " + tick, expected[tick],
					new int[] { cartoon.getCurPageID(), cartoon.getCurDelay() });
		}
	}

	@Test
	public void boxesFollowPlaceZoomAndFlipsAndCollide() {
		Cartoon cartoon = cartoon(100, 200);
		// The box offset is added to x and subtracted from y: 100 + 10 = 110 and 200 - 20 = 180.
		assertArrayEquals(new float[] { 110, 180, 30, 40 }, cartoon.getBox(0, 0).clone(), 0);
		cartoon.setFlipX(true);
		// Flipping x mirrors the box about the cartoon: 100 - 10 - 30 = 60.
		assertArrayEquals(new float[] { 60, 180, 30, 40 }, cartoon.getBox(0, 0).clone(), 0);
		cartoon.setFlipX(false);
		cartoon.setFlipY(true);
		// Flipping y: 200 + 20 + 40 = 260.
		assertArrayEquals(new float[] { 110, 260, 30, 40 }, cartoon.getBox(0, 0).clone(), 0);
		cartoon.setFlipY(false);
		cartoon.setZoomX(2);
		// Zoom x doubles both the offset and the width: 100 + 2·10 = 120, width 60.
		assertArrayEquals(new float[] { 120, 180, 60, 40 }, cartoon.getBox(0, 0).clone(), 0);
		cartoon.setZoomX(1);

		// The box spans x 110–140; a 10×10 box at x 130 overlaps it, one at x 140 only touches and
		// does not collide.
		assertTrue(cartoon.isWithCollision(0, 130, 200, 10, 10));
		assertFalse(cartoon.isWithCollision(0, 140, 200, 10, 10));
		// Reaches to x 111 and y 181, one unit into the box.
		assertTrue(cartoon.isWithCollision(0, new float[] { 100, 170, 11, 11 }));
		// The other cartoon's box is at (135, 170), which overlaps; at y 260 its box starts at
		// 240, clear of 180–220.
		assertTrue(cartoon.isWithCollision(0, 0, cartoon(125, 190)));
		assertFalse(cartoon.isWithCollision(0, 0, cartoon(125, 260)));
		tick(cartoon);
		tick(cartoon);
		// Three ticks reach page 1, which has no box, so the same probe no longer collides.
		tick(cartoon);
		assertEquals(0, cartoon.getBoxNum(0));
		assertFalse(cartoon.isWithCollision(0, 130, 200, 10, 10));
	}

	@Test
	public void theGamesAnimationLoadsAndDrawsItsFrame() throws Exception {
		Device.atMenu();
		// Device.atMenu has already filled GameLoading.assetMager, which this load reads from.
		Animation anim = Animation.loadByAssetManager("gameres/jiangli/", "jiangli", GameLoading.assetMager);
		assertEquals(1, anim.frameLength);
		assertArrayEquals(new short[] { 5 }, anim.ddat[0]);
		assertEquals(100, anim.pdat[3]);
		assertEquals(1, Animation.load("gameres/jiangli/", "jiangli").tileSprite.length);

		Cartoon cartoon = new Cartoon(anim);
		cartoon.setAction(0);
		cartoon.setX(300);
		cartoon.setY(400);
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		cartoon.draw(batch, 1);
		batch.end();
		Sprite tile = anim.tileSprite[0];
		// The tile lands 50 left of and 50 below the cartoon's position of (300, 400).
		assertEquals(250, tile.getX(), 0);
		assertEquals(350, tile.getY(), 0);
		assertEquals(0, tile.getRotation(), 0);
		// Drawing advanced the action by one tick.
		assertEquals(1, cartoon.getCurDelay());
	}
}
