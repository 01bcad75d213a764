package device;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.NetUtils;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

/**
 * Stand-in for the game server: an in-memory TCP server on 127.0.0.1:5657. Each connection sends
 * one JSON ReceiveMSG per line and gets one JSON SendMSG line back, for msgTypes -1 (server time),
 * 1 (register), 2 (score), 3 (leaderboard), 4 and 7 (read and write a shared value such as
 * LASTMAIL), 9, 10 and 11 (read, write and add to a player's value), 15 (heartbeat). Table names are
 * compared without case, as an SQL server would. It keeps what it is sent and answers from it.
 */
public class GameServer {
	public static final String HOST = "127.0.0.1";
	static GameServer running;

	/** Every message received, oldest first. */
	public final List<ReceiveMSG> received = new CopyOnWriteArrayList<ReceiveMSG>();
	/** Added to this machine's clock for the time that the server tells. */
	public volatile long clockOffset;
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Map<String, String> shared = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	int lastId;
	ServerSocket serverSocket;
	Thread accept;

	static class Player {
		String id;
		String name = "";
		Map<Integer, Float> ranks = new TreeMap<Integer, Float>();
		Map<String, String> data = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}

	/** Starts the server once, empties it, and points the game at it. */
	public static synchronized GameServer start() throws IOException {
		if (running == null || running.serverSocket.isClosed()) {
			running = new GameServer();
			running.listen();
		}
		running.reset();
		NetUtils.URL = HOST;
		return running;
	}

	public synchronized void reset() {
		received.clear();
		players.clear();
		shared.clear();
		lastId = 0;
		clockOffset = 0;
	}

	/** Takes the server down; connections are refused until start() is called again. */
	public void stop() throws IOException, InterruptedException {
		serverSocket.close();
		// the port is let go only once the accepting thread has left accept()
		accept.join();
	}

	void listen() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName(HOST), NetUtils.PORT));
		accept = new Thread("game server") {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						serve(serverSocket.accept());
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	void serve(final Socket socket) {
		Thread connection = new Thread("game server connection") {
			public void run() {
				Gson gson = new Gson();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
					for (String line; (line = in.readLine()) != null;)
						out.println(gson.toJson(answer(gson.fromJson(line, ReceiveMSG.class))));
					socket.close();
				} catch (IOException e) {
					// the client went away
				}
			}
		};
		connection.setDaemon(true);
		connection.start();
	}

	synchronized SendMSG answer(ReceiveMSG msg) {
		received.add(msg);
		SendMSG answer = new SendMSG();
		answer.setMsgType(msg.getMsgType());
		PlayerBean asked = msg.getPlayer();
		PlayerBean player = new PlayerBean();
		boolean success = true;
		switch (msg.getMsgType()) {
		case NetUtils.RECEIVE_GETTIME:
			answer.setSystime(new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").format(new Date(System.currentTimeMillis() + clockOffset)));
			break;
		case NetUtils.RECEIVE_REGISTER:
			Player registered = player(String.valueOf(++lastId));
			registered.name = asked.getPlayerName() == null ? "" : asked.getPlayerName();
			player.setPlayereId(registered.id);
			break;
		case NetUtils.RECEIVE_UPDATERANK:
			player(asked.getPlayereId()).ranks.put(asked.getRankType(), asked.getRankValue());
			break;
		case NetUtils.RECEIVE_GETRANK:
			answer.setPlayerList(rankList(asked.getRankType(), msg.getListLength()));
			break;
		case NetUtils.RECEIVE_GETPARAM:
			player.setParamTableName(asked.getParamTableName());
			player.setParamValue(shared.get(asked.getParamTableName()));
			success = player.getParamValue() != null;
			break;
		case NetUtils.RECEIVE_SETPARAM:
			shared.put(asked.getParamTableName(), asked.getParamValue());
			break;
		case NetUtils.RECEIVE_GETDATA:
			player.setPlayereId(asked.getPlayereId());
			player.setParamTableName(asked.getParamTableName());
			player.setParamValue(player(asked.getPlayereId()).data.get(asked.getParamTableName()));
			success = player.getParamValue() != null;
			break;
		case NetUtils.RECEIVE_SETDATA:
			player(asked.getPlayereId()).data.put(asked.getParamTableName(), asked.getParamValue());
			break;
		case NetUtils.RECEIVE_ADDDATA:
			Map<String, String> data = player(asked.getPlayereId()).data;
			String old = data.get(asked.getParamTableName());
			data.put(asked.getParamTableName(), String.valueOf((old == null ? 0 : Long.parseLong(old))
					+ Long.parseLong(asked.getParamValue())));
			break;
		case NetUtils.RECEIVE_VERIFY:
			break;
		default:
			success = false;
		}
		answer.setPlayer(player);
		answer.setIsSuccess(success ? 1 : 0);
		return answer;
	}

	Player player(String id) {
		Player player = players.get(id);
		if (player == null) {
			player = new Player();
			player.id = id;
			players.put(id, player);
		}
		return player;
	}

	/** The players with a score of rankType, best first, at most length of them. */
	ArrayList<PlayerBean> rankList(int rankType, int length) {
		List<Player> ranked = new ArrayList<Player>();
		for (Player player : players.values())
			if (player.ranks.containsKey(rankType))
				ranked.add(player);
		ranked.sort((a, b) -> Float.compare(b.ranks.get(rankType), a.ranks.get(rankType)));
		ArrayList<PlayerBean> list = new ArrayList<PlayerBean>();
		for (Player player : ranked.subList(0, Math.min(length, ranked.size()))) {
			PlayerBean bean = new PlayerBean();
			bean.setPlayereId(player.id);
			bean.setRankType(rankType);
			bean.setRankValue(player.ranks.get(rankType));
			if (!player.name.isEmpty())
				bean.addOtherInfo(player.name);
			list.add(bean);
		}
		return list;
	}
}
