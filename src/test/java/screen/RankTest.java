/*
 * Starts at the main menu with no InGame setup. Extra players are registered and scored through
 * the game's own short-message client against the in-memory GameServer. The test then opens the
 * leaderboard and searches the text from show(). Rows are found by counting "分数：" labels and
 * comparing where names appear in that text.
 */
package screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import device.Device;

import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

import obj.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leaderboard lists the server's rows in its order and the player's own row. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	Device device;

	/**
	 * Sends the message synchronously and returns the server's answer. Per GameServer, type 1
	 * registers a player and type 2 stores a score.
	 */
	static SendMSG send(int type, String id, String name, float score) {
		ReceiveMSG msg = new ReceiveMSG();
		msg.setMsgType(type);
		PlayerBean player = new PlayerBean();
		player.setPlayereId(id);
		player.setPlayerName(name);
		player.setRankValue(score);
		msg.setPlayer(player);
		return GameData.netData.shortnetwork.sendShortMsg(msg);
	}

	static void player(String name, float score) {
		// Registers the name first, then posts the score under the id that the registration
		// returned.
		send(2, send(1, "", name, 0).getPlayer().getPlayereId(), null, score);
	}

	String openRank() throws Exception {
		device.tap("rank");
		device.settle();
		return device.show();
	}

	static int count(String text, String part) {
		// The limit of -1 keeps trailing empty pieces, so a text ending in the part still counts
		// it. For example, "x分数：y分数：" splits into 3 pieces, giving 2.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void rowsInTheServersOrderWithTheOwnRow() throws Exception {
		device = Device.atMenu();
		Mainmenu menu = (Mainmenu) device.screen();
		GameData.myData.savename = "Me";
		player("Ann", 500);
		// GameServer keeps an empty name, and rankList gives that row no name. The game then shows
		// "低调无名" for it, as the assertion below expects.
		player("", 300);

		String rank = openRank();
		int textures = Texture.getNumManagedTextures();
		assertTrue(rank, rank.contains("label \"Me(你)\""));
		assertTrue(rank, rank.contains("label \"大于500\""));
		// There are three rows: the two server rows and the player's own row.
		assertEquals(rank, 3, count(rank, "分数："));
		// Ann's 500 is listed before the nameless 300, following the server's best-first order.
		assertTrue(rank, rank.indexOf("\"Ann\"") < rank.indexOf("\"低调无名\""));
		device.tap("fanhui");
		assertFalse(menu.rank.isVisible());
		assertFalse(menu.heiback.isVisible());

		// After the player posts 400, the server list holds Ann 500, the player 400 and the
		// nameless 300, plus the own row, which makes four.
		GameData.myData.maxPoint = 400;
		send(2, GameData.myData.playid, null, 400);
		rank = openRank();
		assertEquals("no texture is made for the rows", textures, Texture.getNumManagedTextures());
		assertEquals(rank, 4, count(rank, "分数："));
		// The own row comes before Ann's row, so the text between the two names is the own row. It
		// shows score 400 and place 2.
		String ownRow = rank.substring(rank.indexOf("Me(你)"), rank.indexOf("Ann"));
		assertTrue(ownRow, ownRow.contains("label \"400\"") && ownRow.contains("label \"2\""));
		assertTrue(rank, rank.indexOf("\"Ann\"") < rank.indexOf("\"400\"", rank.indexOf("\"Ann\"")));
	}
}
