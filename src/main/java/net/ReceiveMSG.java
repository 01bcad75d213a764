/*
 * Request sent from client to server as one JSON line written by Gson. msgType selects the action,
 * and the other fields carry only what that action needs. Gson leaves null fields out of the JSON
 * by default, while unset ints are written as 0. NetWorkUtil fills msgType, gameId and player for
 * its data calls and for the heartbeat. The nested SelectData groups settings for list queries.
 */
package net;

import java.util.ArrayList;

public class ReceiveMSG {
	private int msgType;// 根据msgType判断这包数据应该做什么事情
	private String platformId;// 平台ID
	private String gameId;// 游戏ID
	private String houseId;// 房间ID
	private String isOnLineID;// 判断玩家在线不在线
	private String gameName;// 游戏名称
	private int listType;// 1：是按照顺序降序，-1：按照顺序升序
	private int listLength;// 列表长度
	private String rankStr;// 统计字符串
	private String imgId;// 图片ID
	/**
	 * Serialized as a nested JSON object, so PlayerBean's defaults (empty id and table name,
	 * paramType -1) are sent unless changed.
	 */
	private PlayerBean player;// 玩家
	private GamePlayer gamePlayer;// 特定游戏的玩家
	private GameHouse gameHouse;// 房间
	private String exitPlayerId;// 退出房间的玩家Id
	private String message;// 消息
	private GamePlayerData gameplayerdata;
	/**
	 * Written as a JSON array of strings; a null list is omitted.
	 */
	private ArrayList<String> playerIds;// 需要数据的好友Id
	private String beginId;// 添加好友或者删除好友中，一对好友名单的第一个玩家的Id
	private String endId;// 添加好友或者删除好友中，一对好友名单的第二个玩家的Id
	private SelectData selectData;
	private int canRepeat;// 是否可以重复扔骰子，1可以 0不能

	/**
	 * Gson works on fields, so the JSON key is isOnLineID whatever these accessors are called.
	 */
	public String getIsOnLineID() {
		return isOnLineID;
	}

	public void setIsOnLineID(String isOnLineID) {
		this.isOnLineID = isOnLineID;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	/**
	 * An unset value reads as 0.
	 */
	public int getCanRepeat() {
		return canRepeat;
	}

	public String getBeginId() {
		return beginId;
	}

	public void setBeginId(String beginId) {
		this.beginId = beginId;
	}

	public String getEndId() {
		return endId;
	}

	public void setEndId(String endId) {
		this.endId = endId;
	}

	public void setCanRepeat(int canRepeat) {
		this.canRepeat = canRepeat;
	}

	public ArrayList<String> getPlayerIds() {
		return playerIds;
	}

	public void setPlayerIds(ArrayList<String> playerIds) {
		this.playerIds = playerIds;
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

	public String getExitPlayerId() {
		return exitPlayerId;
	}

	public void setExitPlayerId(String exitPlayerId) {
		this.exitPlayerId = exitPlayerId;
	}

	public GameHouse getGameHouse() {
		return gameHouse;
	}

	public void setGameHouse(GameHouse gameHouse) {
		this.gameHouse = gameHouse;
	}

	public GamePlayer getGamePlayer() {
		return gamePlayer;
	}

	public void setGamePlayer(GamePlayer gamePlayer) {
		this.gamePlayer = gamePlayer;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public PlayerBean getPlayer() {
		return player;
	}

	public void setPlayer(PlayerBean player) {
		this.player = player;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public int getListLength() {
		return listLength;
	}

	public void setListLength(int listLength) {
		this.listLength = listLength;
	}

	public String getRankStr() {
		return rankStr;
	}

	public void setRankStr(String rankStr) {
		this.rankStr = rankStr;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setSelectData(SelectData selectData) {
		this.selectData = selectData;
	}

	public SelectData getSelectData() {
		return selectData;
	}

	/**
	 * Static, so Gson can build it without an enclosing ReceiveMSG; its fields are public and have
	 * no accessors.
	 */
	public static class SelectData {
		public String selectLnfo;
		public int listLeft;
		public int listRight;
		public boolean isShengxu;
		public String orderBy;
		public String getOtherLnfo;
	}
}
