/*
 * Holds global game state in static fields: network helpers, the saved player data and the step
 * value. init creates netData and netSave from MyGame.app and records the current date; savestep
 * and exteSavestep read netData, so init must run first. readData and saveData store myData as
 * Gson JSON inside the local file save.png. savestep and exteSavestep queue async tasks that send
 * the player id and the current step to the server under the parameter name "step". exteSavestep
 * ends the process when the server reports state 1.
 */
package obj;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;

import entrance.MyGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import myTools.Task;

import net.AsyncTask;
import net.NetUtils;
import net.CurDate;
import net.GameHouse;
import net.NetData;
import net.NetSave;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

public class GameData {

	public static NetData netData;
	public static NetSave netSave;
	public static MyData myData = new MyData();

	public static int beginstep = 500;
	public static int maxupstep = 400;
	
	public static String sinaUrlS="";

	/**
	 * This value is sent as the "step" parameter by both upload methods.
	 */
	public static int step = 1000;

	public static long SLEEPTIME = 27;

	public static CurDate curDate;

	public static GameHouse gameHouse;

	public static void init() {

		netData = new NetData(MyGame.app);
		netSave = new NetSave(MyGame.app,"Mosheng");
		getCurTime();
	}

	public static boolean readData() {

		try {
			System.out.println("------读取其他游戏数据---------");
			// Despite the .png name, the file holds writeUTF output: a two-byte length followed by
			// the JSON text in modified UTF-8, which caps the JSON at 65535 bytes.
			if (Gdx.files.local("/save.png").exists()) {

				FileHandle fileHandle = Gdx.files.local("/save.png");

				InputStream inputstream = fileHandle.read();

				DataInputStream datainputStream = new DataInputStream(
						inputstream);
				String str;
				try {
					str = datainputStream.readUTF();
				} finally {
					// Closing in finally releases the file even when readUTF throws.
					datainputStream.close();
				}

				Gson mGson = new Gson();

				// Replaces myData as a whole; Gson builds MyData through its no-arg constructor,
				// so fields missing from the JSON keep their declared defaults.
				myData = mGson.fromJson(str, MyData.class);

				return true;
			} else {
				// A first run with no file writes the current defaults so the next read finds a
				// save, then returns false.
				saveData();
			
				return false;
			}

		} catch (IOException e) {

			System.out.println(e.toString());
			e.printStackTrace();
			return false;

		}

	}

	public static void getCurTime() {

		curDate = new CurDate();
	}

	public static void saveData() {

		DataOutputStream dataoutputStream = null;

		try {
			System.out.println("------保存数据-----------");

			if (!Gdx.files.local("/save.png").exists()) {

				// child only builds a handle; the file itself is created by write below.
				Gdx.files.local("").child("save.png");
			}
			// Passing false truncates, so each save replaces the previous content.
			OutputStream o = Gdx.files.local("/save.png").write(false);
			dataoutputStream = new DataOutputStream(o);

			Gson mGson = new Gson();

			dataoutputStream.writeUTF(mGson.toJson(myData));

			dataoutputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally close covers a write that throws; any exception from it, including when
			// the stream was never opened, is only printed.
			try {

				dataoutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void savestep() {
        Task.putAsyncTask(new AsyncTask() {
      
            @Override
            protected void onPreExecute() {


            }

           
            // Builds a RECEIVE_SETDATA request that sets the player's "step" value to the current
            // step as text, for example step 1000 sends "1000"; the reply, possibly null, reaches
            // onPostExecute.
            protected Object doInBackground() {


            	ReceiveMSG msg = new ReceiveMSG();

               msg.setMsgType(NetUtils.RECEIVE_SETDATA);

               msg.setGameId(GameData.netData.gameID);

               PlayerBean player = new PlayerBean();

               player.setPlayereId(myData.playid);

               player.setParamTableName("step");

               player.setParamValue(String.valueOf(step));

               msg.setPlayer(player);

               SendMSG revMsg = GameData.netData.shortnetwork
                     .sendShortMsg(msg);

               return revMsg;
            }

            @Override
            protected void onPostExecute(Object result) {
               SendMSG revMsg = (SendMSG) result;
               if (revMsg != null) {
            	   

                  revMsg.getIsSuccess();
                  
               }

            }
         });

   }
	


	public static void exteSavestep() {
        Task.putAsyncTask(new AsyncTask() {
      
            @Override
            protected void onPreExecute() {


            }

           
            // Sends the same request as savestep; only the handling of the reply differs.
            protected Object doInBackground() {

            	ReceiveMSG msg = new ReceiveMSG();

               msg.setMsgType(NetUtils.RECEIVE_SETDATA);

               msg.setGameId(GameData.netData.gameID);

               PlayerBean player = new PlayerBean();

               player.setPlayereId(myData.playid);

               player.setParamTableName("step");

               player.setParamValue(String.valueOf(step));

               msg.setPlayer(player);

               SendMSG revMsg = GameData.netData.shortnetwork
                     .sendShortMsg(msg);

               return revMsg;
            }

            @Override
            protected void onPostExecute(Object result) {
               SendMSG revMsg = (SendMSG) result;
               if (revMsg != null) {
            	     

                  int updateState = revMsg.getIsSuccess();
                  // Only state 1 ends the process through System.exit(0); any other state or a
                  // null reply leaves the game running.
                  if (updateState == 1) {
                	  System.exit(0);
                  }
                  
               }

            }
         });

   }

}
