/*
 * Server reply decoded by Gson from one JSON line. Fields missing from the JSON keep Java
 * defaults, so isSuccess is 0 and object fields are null. NetWorkUtil treats getIsSuccess() == 1
 * as success and, for parameter lookups, reads player.paramValue.
 */
package net;

import java.util.ArrayList;

public class SendMSG {
	private int msgType;// 根据msgType判断这包数据应该做什么事情
	/**
	 * Any other value, including 0 when the key is absent, is handled as failure by NetWorkUtil's
	 * helpers.
	 */
	private int isSuccess;// 返回结果 1为成功
	private PlayerBean player;// 返回玩家
	private ArrayList<GameBean> gameList;// 返回游戏列表
	private ArrayList<PlayerBean> playerList;// 返回需要的玩家列表
	private ArrayList<GameHouse> houseList;// 房间列表
	private GameHouse gameHouse;// 创建的新房间
	/**
	 * Gson maps the JSON key isOnLine straight to this field; the accessor names getIsOnLine and
	 * setOnLine play no part in that.
	 */
	private boolean isOnLine;// 用于标识发送过来的房间玩家是否在线
	private String lastTime;// 上次拉取列表的时间
	private String message;// 返回的后台数据信息
	private GamePlayerData gameplayerdata;
	/**
	 * These text fields are null unless the server's JSON includes them.
	 */
	private String imgUrl;
	private String curVersion;
	private String systime;

	public boolean getIsOnLine() {
		return isOnLine;
	}

	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public GamePlayerData getGameplayerdata() {
		return gameplayerdata;
	}

	public void setGameplayerdata(GamePlayerData gameplayerdata) {
		this.gameplayerdata = gameplayerdata;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<GameHouse> getHouseList() {
		return houseList;
	}

	public void setHouseList(ArrayList<GameHouse> houseList) {
		this.houseList = houseList;
	}

	public GameHouse getGameHouse() {
		return gameHouse;
	}

	public void setGameHouse(GameHouse gameHouse) {
		this.gameHouse = gameHouse;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public PlayerBean getPlayer() {
		return player;
	}

	public void setPlayer(PlayerBean player) {
		this.player = player;
	}

	public ArrayList<GameBean> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<GameBean> gameList) {
		this.gameList = gameList;
	}

	public ArrayList<PlayerBean> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(ArrayList<PlayerBean> playerList) {
		this.playerList = playerList;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
