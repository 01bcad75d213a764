/*
 * Puts the test server's clock two hours ahead, asks GameData for the current time and waits for
 * the device to settle. It then checks that the resulting CurDate is synchronised, reads two hours
 * ahead of local time, and moves forward on its own a second later.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import obj.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's clock takes the server's offset and keeps ticking. */
@RunWith(RobolectricTestRunner.class)
public class CurDateTest {

	@Test
	public void takesTheServersOffsetAndTicks() throws Exception {
		Device device = Device.atMenu();
		long twoHours = 2 * 3600 * 1000;
		device.server.clockOffset = twoHours;
		GameData.getCurTime();
		CurDate date = GameData.curDate;
		device.settle();
		assertTrue(date.isTongBu);
		Thread.sleep(1000);
		long first = date.getDate(true).getTime();
		// The 2500 ms tolerance absorbs the sleep and the round trip.
		assertEquals(twoHours, first - System.currentTimeMillis(), 2500);
		Thread.sleep(1000);
		assertTrue(date.getDate(true).getTime() > first);
	}
}
