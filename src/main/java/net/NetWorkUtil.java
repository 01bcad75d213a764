/*
 * Talks to one game server over TCP sockets, one UTF-8 JSON object per line, with Gson turning
 * ReceiveMSG requests into text and replies back into SendMSG. A short exchange opens a new
 * socket, sends one line, reads one reply line and closes everything in finally. The four-argument
 * constructor opens the long connection. run then polls it and hands each incoming line to the
 * InfoHandle, while a Timer sends heartbeats, and more than 30 seconds without a line ends the
 * connection. The static helpers queue a background task that builds a request, sends it through
 * GameData.netData.shortnetwork and reports the outcome to callbacks.
 */
package net;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import myTools.Task;

import obj.GameData;

/**
 * Extends Thread so the receive loop in run stays off the caller's thread; start it after the long
 * connection has been opened.
 */
public class NetWorkUtil extends Thread {

	private String TAG = "Socket_Android";
	Socket socketForLong = null;// 长链接Socket
	Socket socketForShort = null;// 短链接Socket
	/**
	 * Last line read by a short exchange; both short-exchange methods write this same field.
	 */
	String msg = null;
	/**
	 * Set only by sendShortMsgWithHandle; sendShortMsg uses a local variable of the same name
	 * instead.
	 */
	SendMSG receiveMsg = null;
	/**
	 * The short_* fields are replaced on every short exchange and set back to null in its finally
	 * block.
	 */
	PrintWriter short_out = null;// 输出流
	PrintWriter long_out = null;// 输出流
	BufferedReader short_in = null;// 输入流
	BufferedReader long_in = null;// 输入流
	/**
	 * Created only in createConnect, so sendMsg and run can use it whenever long_out and
	 * socketForLong are set.
	 */
	Gson gson = null;

	/*****************************/
	long keepOffLine = 30 * 1000;// 现在时间和上次服务器通信时间差

	/**
	 * Reset each time run finds input ready; the idle check measures from this value.
	 */
	long lastConTime = 0;// 上次与服务器通信的时间

	long delayTime = 5 * 1000;// 心跳包延迟5秒

	long periodTime = 5 * 1000;// 心跳包每隔5秒发送一次

	/**
	 * Created in startHeartBeatThread; cancelling it in disconnect stops every scheduled
	 * heartbeat.
	 */
	Timer heartBeatTimer;// 心跳包定时器

	TimerTask heartBeatTask;// 心跳包任务

	/*****************************/

	InfoHandle infohandle = null;

	/**
	 * 
	 * @param infohandle
	 *            -处理从服务器端接收到的数据
	 */
	public NetWorkUtil(InfoHandle infohandle) {
		// This form opens no long connection, so sendMsg returns early and run ends at once; only
		// the short exchanges work.
		this.infohandle = infohandle;
	}

	/**
	 * @param infohandle
	 *            -处理从服务器端接收到的数据
	 * @param delayTime
	 *            -定时器延迟时间ms
	 * @param periodTime
	 *            -定时器执行周期ms
	 * @param keepOffLine
	 *            -判断服务器端断开的空闲时间ms
	 */
	public NetWorkUtil(InfoHandle infohandle, long delayTime, long periodTime,
			long keepOffLine) {
		this.infohandle = infohandle;
		// Only the two timer settings are stored; the idle limit in run is the literal 30000 ms.
		this.delayTime = delayTime;
		this.periodTime = periodTime;
		// Connects on the constructing thread; on failure the long fields stay null and run
		// returns at once.
		createConnect();
	}

	/**
	 * 创建长连接
	 */
	private void createConnect() {
		try {
			socketForLong = new Socket(NetUtils.URL, NetUtils.PORT);
			long_in = new BufferedReader(new InputStreamReader(
					socketForLong.getInputStream(), "UTF-8"));// 等待来自服务器端的消息
			// autoflush is true, so each println sends its line; both streams use UTF-8, like the
			// short exchanges.
			long_out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socketForLong.getOutputStream(),
							"UTF-8")), true);
			gson = new Gson();
		} catch (Exception e) {
			System.out.println("创建连接失败~");
			e.printStackTrace();
		}
	}

	/**
	 * 短链接发送并接受消息----------1对1接受-------------
	 */
	public SendMSG sendShortMsg(final ReceiveMSG sendMsg) {
		// Stays null when any step fails, so callers read null as a failed exchange.
		SendMSG receiveMsg = null;
		try {
			InetAddress serverAddr = InetAddress.getByName(NetUtils.URL);
			socketForShort = new Socket(serverAddr, NetUtils.PORT);
			// If no reply line arrives within 20 seconds, readLine throws, the generic catch
			// prints it and null is returned.
			socketForShort.setSoTimeout(20000);// 设置等待服务器端消息等待的最长时间
			short_out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socketForShort.getOutputStream(),
							"UTF-8")), true);
			Gson gson = new Gson();
			String json = gson.toJson(sendMsg);
			System.out.println("发往服务器端数据：" + json);
			// The server reads one line per request, so the JSON goes out with its line ending
			// before the reply is read.
			short_out.println(json);
			short_out.flush();
			short_in = new BufferedReader(new InputStreamReader(
					socketForShort.getInputStream(), "UTF-8"));// 等待来自服务器端的消息
			// Reads exactly one reply line; an ended stream gives null, and Gson's fromJson
			// returns null for null input.
			msg = short_in.readLine();
			System.out.println("客户端收到的数据--：" + msg);
			receiveMsg = gson.fromJson(msg, SendMSG.class);
		} catch (UnknownHostException e) {
			Log.e(TAG, NetUtils.URL + " is unkown server!");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes reader, writer, then socket and nulls each field; an IOException on one close
			// skips the closes after it.
			try {
				if (short_in != null) {
					short_in.close();
					short_in = null;
				}
				if (short_out != null) {
					short_out.close();
					short_out = null;
				}
				if (socketForShort != null) {
					socketForShort.close();
					socketForShort = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return receiveMsg;
	}

	/**
	 * 短链接发送并接受消息----------1对多接受-------------
	 */
	public void sendShortMsgWithHandle(final ReceiveMSG sendMsg) {
		// Same exchange as sendShortMsg, but the decoded reply goes to the InfoHandle and into the
		// receiveMsg field instead of being returned.
		try {
			InetAddress serverAddr = InetAddress.getByName(NetUtils.URL);
			socketForShort = new Socket(serverAddr, NetUtils.PORT);
			socketForShort.setSoTimeout(20000);// 设置等待服务器端消息等待的最长时间
			short_out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socketForShort.getOutputStream(),
							"UTF-8")), true);
			Gson gson = new Gson();
			String json = gson.toJson(sendMsg);
			System.out.println("发往服务器端数据：" + json);
			short_out.println(json);
			short_out.flush();
			short_in = new BufferedReader(new InputStreamReader(
					socketForShort.getInputStream(), "UTF-8"));// 等待来自服务器端的消息
			msg = short_in.readLine();
			System.out.println("客户端收到的数据：" + msg);
			receiveMsg = gson.fromJson(msg, SendMSG.class);
			// Reached only after the read and decode succeed; on timeout or error the handler is
			// not called.
			infohandle.infohandle(receiveMsg);
		} catch (UnknownHostException e) {
			Log.e(TAG, NetUtils.URL + " is unkown server!");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (short_in != null) {
					short_in.close();
					short_in = null;
				}
				if (short_out != null) {
					short_out.close();
					short_out = null;
				}
				if (socketForShort != null) {
					socketForShort.close();
					socketForShort = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 长链接发送消息
	 * @param sendMsg
	 */
	public void sendMsg(final ReceiveMSG sendMsg) {
		// The message is dropped without notice when no long connection was opened.
		if (long_out == null)
			return;// 长连接未建立
		String json = gson.toJson(sendMsg);
		System.out.println("发送信息：" + json);
		// One JSON object per line, matching what run reads back with readLine.
		long_out.println(json);
		long_out.flush();
	}

	@Override
	public void run() {
		if (socketForLong == null)
			return;// 长连接未建立，不发心跳
		// Heartbeats begin before the loop, so they keep going out even while the server sends
		// nothing.
		startHeartBeatThread();// 启动发信息的线程
		lastConTime = System.currentTimeMillis();// 记录上次通信时间
		// Polls with ready() rather than blocking, so the idle check runs between lines; the loop
		// ends once disconnect sets socketForLong to null.
		while (socketForLong != null) {
			try {
				// ready() only says some input is buffered; readLine can still wait for the rest
				// of the line.
				if (long_in.ready()) {// 如果服务器端有发送消息则接收
					lastConTime = System.currentTimeMillis();// 记录上次通信时间
					String msg = long_in.readLine();
					SendMSG receiveMsg = gson.fromJson(msg, SendMSG.class);
					infohandle.infohandle(receiveMsg);
				} else {
					// Example: last line at time T and now T+31000 gives 31000, over 30000, so the
					// socket is closed and the heartbeat task cancelled.
					keepOffLine = System.currentTimeMillis() - lastConTime;// 服务器长时间没有发送消息超过30秒
					if (keepOffLine > 30000L) {
						System.out.println("服务器端断开连接");
						disconnect();// 断开连接
						heartBeatTask.cancel();
					}
				}
			} catch (Exception e) {
				// Any exception, including an unparsable JSON line or one thrown by the handler,
				// closes the long connection.
				disconnect();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		try {
			// Stops the heartbeat timer, then closes the long socket; nulling socketForLong ends
			// the loop in run.
			if (heartBeatTimer != null)
				heartBeatTimer.cancel();
			socketForLong.close();
			socketForLong = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动心跳包发送的线程
	 */
	private void startHeartBeatThread() {
		// A new Timer each call, whose own thread runs the task, so heartbeats reach sendMsg from
		// a thread other than run's.
		heartBeatTimer = new Timer();
		heartBeatTask = new TimerTask() {
			public void run() {
				 ReceiveMSG sendMsg=new ReceiveMSG();
				 sendMsg.setMsgType(NetUtils.RECEIVE_VERIFY);//心跳包消息为15
				 NetWorkUtil.this.sendMsg(sendMsg);
			}
		};
		// First heartbeat after delayTime ms, then one every periodTime ms; both are 5000 unless
		// the four-argument constructor changed them.
		heartBeatTimer.schedule(heartBeatTask, delayTime, periodTime);
	}

	/**
	 * 增加数据
	 * 
	 * @param datetitle
	 * @param addnumber->增加的数值
	 */
	public static void addRoleDate(final String datetitle,
			final int addnumber, final DoThings success_do,
			final DoThings fail_do) {
		// Both callbacks are called without a null check here, so both must be given, unlike
		// setRoleDate.
		Task.putAsyncTask(new AsyncTask() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_ADDDATA);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setPlayereId(GameData.netSave.getPlayerId());
				player.setParamTableName(datetitle);
				// The amount travels as text; for example 5 is sent as "5".
				player.setParamValue(String.valueOf(addnumber));
				sendMsg.setPlayer(player);
				// Network work happens here on the background side; onPostExecute only sees the
				// decoded reply or null.
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}

			@Override
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG) result;
				// A null reply, from a network error or timeout, and a reply whose isSuccess is
				// not 1 both go to fail_do.
				if (msg != null) {
					if (msg.getIsSuccess() == 1) {
						success_do.doThing(null);
					} else {
						fail_do.doThing(null);
					}
				} else {
					fail_do.doThing(null);
				}
			}
		});
	}

	/**
	 * 改数据
	 * 
	 * @param datetitle
	 * @param newdate->设置的数据
	 */
	public static void setRoleDate(final String datetitle, final String newdate,
			final DoThings success_do, final DoThings fail_do) {
		// Same flow as addRoleDate, but the value is sent as given and a null callback is skipped.
		Task.putAsyncTask(new AsyncTask() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_SETDATA);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setPlayereId(GameData.netSave.getPlayerId());
				player.setParamTableName(datetitle);
				player.setParamValue(newdate);
				sendMsg.setPlayer(player);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}

			@Override
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG) result;
				if (msg != null) {
					if (msg.getIsSuccess() == 1) {
						if (success_do != null)
							success_do.doThing(null);
					} else {
						if (fail_do != null)
							fail_do.doThing(null);
					}
				} else {
					if (fail_do != null)
						fail_do.doThing(null);
				}
			}
		});
	}

	/**
	 * Asks for one system parameter by table name; the player id keeps PlayerBean's empty default.
	 */
	public static void getSystemData(final String paramTableName,
			final DoThings doThings) {
		Task.putAsyncTask(new AsyncTask() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setGameId(GameData.netData.gameID);
				sendMsg.setMsgType(NetUtils.RECEIVE_GETPARAM);// 拿到服务器系统信息
				PlayerBean playerBean = new PlayerBean();
				playerBean.setParamTableName(paramTableName);
				sendMsg.setPlayer(playerBean);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}

			@Override
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG) result;
				// doThings runs only on success, and nothing is called on failure; a successful
				// reply must carry a player, since getPlayer() is dereferenced.
				if (msg != null && msg.getIsSuccess() == 1) {
					doThings.doThing(msg.getPlayer().getParamValue());
				}
			}
		});
	}
}
