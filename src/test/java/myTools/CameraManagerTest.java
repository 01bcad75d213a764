/*
 * Drives a CameraManager over a 640 by 960 orthographic camera whose zoom is held between 0.5 and
 * 2. Zoom and position are moved toward a target in bounded steps, and each call returns true once
 * the target is reached. The centre is clamped so the view stays inside a map set by width and
 * height.
 */
package myTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera zooms and moves in steps and stays inside the map. */
@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
	OrthographicCamera camera;
	CameraManager manager;

	@Before
	public void camera() {
		// The camera's matrix maths needs libGDX's native library, which is not loaded in a plain
		// JVM.
		GdxNativesLoader.load();
		camera = new OrthographicCamera(640, 960);
		manager = new CameraManager(camera, 2f, 0.5f);
	}

	@Test
	public void zoomMovesAtMost005PerStep() {
		// From zoom 1 toward 0.8, each call moves 0.05: 0.95, 0.9, 0.85, then 0.8 on the fourth
		// call, the first to return true.
		assertFalse(manager.changCamToNewZoom(0.8f));
		assertEquals(0.95f, camera.zoom, 1e-6);
		int steps = 1;
		while (!manager.changCamToNewZoom(0.8f) && steps < 10)
			steps++;
		assertEquals(4, steps);
		assertEquals(0.8f, camera.zoom, 0);
		// addZoom clamps to the limits given to the constructor: 2 above, 0.5 below.
		manager.addZoom(5);
		assertEquals(2f, manager.getZoom(), 0);
		manager.addZoom(-5);
		assertEquals(0.5f, manager.getZoom(), 0);
	}

	@Test
	public void movesAtMost25PerAxisAndStayInsideTheMap() {
		manager.setWidth(2000);
		manager.setHight(3000);
		manager.setCameraPosition(0, 0, 0);
		// From 0,0 toward 100,-10, x moves only 25, while y, just 10 away, arrives at once; the
		// call returns false because x is not there yet.
		assertFalse(manager.moveCamPositionToXY(100, -10));
		assertEquals(25, manager.getCamPositionX(), 0);
		assertEquals(-10, manager.getCamPositionY(), 0);
		int steps = 1;
		while (!manager.moveCamPositionToXY(100, -10) && steps < 10)
			steps++;
		assertEquals(100, manager.getCamPositionX(), 0);

		// The map spans 2000 by 3000 around the origin and half the view is 320 by 480, so the
		// centre clamps to x 1000-320 = 680 and y -1500+480 = -1020; the call still returns true.
		assertTrue(manager.setCameraPosition(5000, -5000, 0));
		assertEquals(1000 - 320, manager.getCamPositionX(), 0);
		assertEquals(-1500 + 480, manager.getCamPositionY(), 0);
		// blocked at the map's edge: nothing changes, as if there
		assertTrue(manager.moveCamPositionToXY(5000, -5000));
		// Toward 5000,0, x stays blocked at 680 while y steps 25 up from -1020, so the move is not
		// done.
		assertFalse(manager.moveCamPositionToXY(5000, 0));
		assertEquals(-1020 + 25, manager.getCamPositionY(), 0);
		manager.setCameraPosition(680, -1020, 0);

		camera.zoom = 0.5f;
		Rectangle view = manager.getRectangle();
		// At zoom 0.5 the view is 320 by 480 around 680,-1020, so its corner is at 680-160 = 520
		// and -1020-240 = -1260.
		assertEquals("520.0 -1260.0 320.0 480.0", view.x + " " + view.y + " " + view.width + " " + view.height);
	}
}
