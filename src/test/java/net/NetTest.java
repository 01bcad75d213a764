/*
 * Runs the game's network client against a local GameServer, started before each test and again
 * after it because some tests stop it. Covered are the short request-and-answer call, the long
 * connection with its heartbeat, and the static role-data helpers that report to success or
 * failure callbacks. Also covered are NetData's network and storage checks and the values NetSave
 * and SharePreferenceUtil keep in the activity's preferences.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;

import device.Device;
import device.GameServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obj.GameData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The game-server client. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
	Activity activity;
	GameServer server;
	/**
	 * Callback names in call order; tasks write to it from other threads, so a copy-on-write list
	 * is used.
	 */
	List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void client() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		server = GameServer.start();
		GameData.netData = new NetData(activity);
		GameData.netSave = new NetSave(activity, "Mosheng");
		// Player 7 matches the id every msg carries.
		GameData.netSave.setPlayerId("7");
	}

	@After
	public void serverUp() throws Exception {
		// Restarts the server in case the test stopped it.
		GameServer.start();
	}

	/**
	 * Builds a message of the given type for player 7, carrying one table name and value.
	 */
	static ReceiveMSG msg(int type, String table, String value) {
		ReceiveMSG msg = new ReceiveMSG();
		msg.setMsgType(type);
		PlayerBean player = new PlayerBean();
		player.setPlayereId("7");
		player.setParamTableName(table);
		player.setParamValue(value);
		msg.setPlayer(player);
		return msg;
	}

	/**
	 * A callback that logs its name, followed by the object it received if that is not null.
	 */
	DoThings call(final String name) {
		return new DoThings() {
			public void doThing(Object obj) {
				calls.add(name + (obj == null ? "" : " " + obj));
			}
		};
	}

	/**
	 * Reads a table's stored value back with a type-9 short request.
	 */
	String stored(String table) {
		return GameData.netData.shortnetwork.sendShortMsg(msg(9, table, null)).getPlayer().getParamValue();
	}

	@Test
	public void aShortRequestGetsItsAnswerAndNullWhenTheServerIsDown() throws Exception {
		// Type -1 is answered with the server time; with the server down, the same call returns
		// null instead of throwing.
		assertNotNull(GameData.netData.shortnetwork.sendShortMsg(msg(-1, null, null)).getSystime());
		server.stop();
		assertNull(GameData.netData.shortnetwork.sendShortMsg(msg(-1, null, null)));
	}

	@Test
	public void theLongConnectionHandsEveryAnswerAndHeartbeatToItsHandle() throws Exception {
		final List<Integer> answers = new CopyOnWriteArrayList<Integer>();
		NetWorkUtil longnetwork = new NetWorkUtil(new InfoHandle() {
			public void infohandle(SendMSG receiveMsg) {
				answers.add(receiveMsg.getMsgType());
			}
		}, 100, 100, 30000);
		longnetwork.start();
		// One request goes through the handle path and one through the plain send; both answers of
		// type -1 and a heartbeat answer of type 15 must reach the handle, polled for up to 3
		// seconds.
		longnetwork.sendShortMsgWithHandle(msg(-1, null, null));
		longnetwork.sendMsg(msg(-1, null, null));
		for (int i = 0; i < 300 && !(Collections.frequency(answers, -1) == 2 && answers.contains(15)); i++)
			Thread.sleep(10);
		// The timer and connection are stopped before asserting, so none of their threads run into
		// the next test.
		longnetwork.heartBeatTimer.cancel();
		longnetwork.disconnect();
		assertTrue(answers.toString(), Collections.frequency(answers, -1) == 2 && answers.contains(15));
		assertTrue(server.received.stream().anyMatch(m -> m.getMsgType() == 15));
	}

	@Test
	public void aLongConnectionToADownedServerSendsNothing() throws Exception {
		server.stop();
		NetWorkUtil longnetwork = new NetWorkUtil(new InfoHandle(), 10, 10, 30000);
		longnetwork.start();
		// With the server down the connection attempt ends within the join; sending afterwards
		// must not throw, and no heartbeat timer is made.
		longnetwork.join(1000);
		longnetwork.sendMsg(msg(-1, null, null));
		assertNull(longnetwork.heartBeatTimer);
	}

	@Test
	public void roleDataCallsSucceedOrFail() throws Exception {
		// Stores a lastmail value through a type-7 write, so getSystemData has something to
		// return.
		GameData.netData.shortnetwork.sendShortMsg(msg(7, "LASTMAIL", "Ann:2048"));
		// Adds of 5 and 3 to an unset gold value store 8; the helpers run as tasks, so the test
		// waits for them.
		NetWorkUtil.addRoleDate("gold", 5, call("added"), call("not added"));
		NetWorkUtil.addRoleDate("gold", 3, call("added"), call("not added"));
		NetWorkUtil.getSystemData("lastmail", call("mail"));
		Device.awaitTasks();
		assertEquals("8", stored("gold"));
		NetWorkUtil.setRoleDate("gold", "20", call("set"), call("not set"));
		Device.awaitTasks();
		assertEquals("20", stored("gold"));

		server.stop();
		NetWorkUtil.addRoleDate("gold", 5, call("added"), call("not added"));
		NetWorkUtil.setRoleDate("gold", "1", call("set"), call("not set"));
		// Null callbacks are allowed on a call that fails.
		NetWorkUtil.setRoleDate("gold", "1", null, null);
		NetWorkUtil.getSystemData("lastmail", call("mail"));
		Device.awaitTasks();
		// While the server is up every call succeeds in order; once it is down, add and set report
		// failure, the null-callback set reports nothing and getSystemData calls nothing.
		assertEquals(List.of("added", "added", "mail Ann:2048", "set", "not added", "not set"), calls);
	}

	@Test
	public void netDataWithAndWithoutANetwork() {
		assertNotNull(GameData.netData.shortnetwork);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted external storage counts as an SD card.
		assertTrue(new NetData(activity).hasSDCard);
		// With no active default network, NetData builds no short-network client.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		NetData offline = new NetData(activity);
		assertFalse(offline.isNetworkAvailable());
		assertNull(offline.shortnetwork);
		// Without an activity the network counts as available and there is no SD card.
		NetData noActivity = new NetData(null);
		assertTrue(noActivity.isNetworkAvailable());
		assertFalse(noActivity.hasSDCard);
	}

	@Test
	public void savedValuesOutliveTheObjectThatSavedThem() {
		NetSave netSave = new NetSave(activity, "test");
		netSave.setUserName("ann");
		netSave.setUserPwd("pw");
		netSave.setVersionName("2");
		SharePreferenceUtil util = new SharePreferenceUtil(activity, "test2");
		assertTrue(util.getisFirst());
		util.setIsFirst(false);
		util.setPlayerId("9");
		// New objects on the same names read what the earlier ones saved, including player 7 from
		// the set-up.
		NetSave again = new NetSave(activity, "test");
		assertEquals("ann", again.getUserName());
		assertEquals("pw", again.getUserPwd());
		assertEquals("2", again.getVersionName());
		assertEquals("7", new NetSave(activity, "Mosheng").getPlayerId());
		assertFalse(new SharePreferenceUtil(activity, "test2").getisFirst());
		assertEquals("9", new SharePreferenceUtil(activity, "test2").getPlayerId());

		// With no activity NetSave still returns a value set on it, and values never set read as
		// null.
		NetSave memory = new NetSave(null, "test");
		memory.setPlayerId("3");
		assertEquals("3", memory.getPlayerId());
		assertNull(memory.getUserName());
	}
}
