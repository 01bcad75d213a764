/*
 * Checks the world mail that a big merge sends and the scrolling banner that shows it. The mail
 * reaches GameServer as message type 7, a write of a shared value, holding "name:number". The game
 * reads it back for the banner, and shows it only for a plain name and a large enough number.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import obj.GameData;
import obj.TestBoard;

import org.junit.Before;
import org.junit.Test;

/** The world mail that big tiles send, and the banner that shows it. */
public class WorldMailTest extends InGame {

	@Before
	public void fastFrames() {
		GameData.SLEEPTIME = 1;
	}

	/**
	 * Plays frames for up to five seconds until the server has received a type 7 message with
	 * exactly this value.
	 */
	boolean mailed(String value) throws InterruptedException {
		return device.until(() -> device.server.received.stream().anyMatch(m -> m.getMsgType() == 7
				&& m.getPlayer().getParamValue().equals(value)), 5000);
	}

	@Test
	public void merging1024IsBroadcastAndTheScrollingBannerShowsIt() throws Exception {
		GameData.myData.savename = "Bob";
		TestBoard.set(game.playwindom, new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 512, 512, 0, 0 } });
		device.swipe("left");
		assertTrue(mailed("Bob:1024"));
		// The banner's x position falls from one frame to the next, so the text scrolls.
		float x = game.mailS.getX();
		device.frame();
		assertTrue(game.mailS.getX() < x);
		assertTrue(device.until(() -> game.mailS.getText().toString().equals("好样的!Bob玩家合成出了1024!再接再厉!"), 60000));
	}

	/**
	 * Sends the mail directly and waits until the server has it. It then asks the game to fetch it
	 * and lets the fetch task finish before reading the banner.
	 */
	String bannerAfter(String name, int number) throws InterruptedException {
		GameData.myData.savename = name;
		game.sendWorldMail(number);
		assertTrue(mailed(name + ":" + number));
		game.getWorldMail();
		device.settle();
		return game.mailS.getText().toString();
	}

	@Test
	public void theBannerShowsOnlyNameAndABigNumber() throws Exception {
		assertEquals("逆天了!Ann玩家居然合成出了2048!", bannerAfter("Ann", 2048));
		assertEquals("大神来了!Cy玩家合出了4096!大家快膜拜吧!", bannerAfter("Cy", 4096));
		// 2048, 4096 and 8192 each get their own sentence.
		assertEquals("超神的玩家Di,居然合出了8192!太不可思议了!", bannerAfter("Di", 8192));
		// A name that contains the separator ":" and a 512 both leave the banner at its last text,
		// the 8192 sentence.
		assertEquals("超神的玩家Di,居然合出了8192!太不可思议了!", bannerAfter("E:F", 2048));
		assertEquals("超神的玩家Di,居然合出了8192!太不可思议了!", bannerAfter("Gu", 512));
	}
}
