package screen;

import device.Device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start on the game screen, reached from the menu's start button. */
@RunWith(RobolectricTestRunner.class)
public abstract class InGame {
	Device device;
	MainGame game;

	@Before
	public void startGame() throws Exception {
		device = Device.atMenu();
		device.tap("start");
		game = (MainGame) device.screen();
	}
}
