/*
 * Player record carried inside ReceiveMSG and SendMSG and converted to JSON by Gson. It holds
 * identity, ranking data and one named parameter value. Unset parts are marked by an empty id, an
 * empty table name and a paramType of -1. Ranking extras build up in a StringBuffer through
 * addOtherInfo.
 */
package net;

import java.util.ArrayList;

public class PlayerBean {
	private String playerPwd;
	private String playereId="";// 玩家ID
	private String playerName;// 玩家用户名
	private ArrayList<RankBean> rankList;// 排行榜
	private int rankType;
	private float rankValue;
	private StringBuffer rankOtherInfo=new StringBuffer();
	private int paramType=-1;
	private String paramTableName="";
	private String paramValue;

	public String getPlayerPwd() {
		return playerPwd;
	}
	public void setPlayerPwd(String playerPwd) {
		this.playerPwd = playerPwd;
	}
	
	public String getPlayereId() {
		return playereId;
	}

	public void setPlayereId(String playereId) {
		this.playereId = playereId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public ArrayList<RankBean> getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList<RankBean> rankList) {
		this.rankList = rankList;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public float getRankValue() {
		return rankValue;
	}

	public void setRankValue(float rankValue) {
		this.rankValue = rankValue;
	}

	/**
	 * Returns the joined extras, or an empty string when none were added.
	 */
	public String getOtherInfo() {
		return rankOtherInfo.toString();
	}

	/**
	 * Each value is prefixed with ^, so adding "a" then "b" gives "^a^b"; this parameter is
	 * unrelated to the rankValue field.
	 */
	public void addOtherInfo(String rankValue) {
		rankOtherInfo.append("^"+rankValue);
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public String getParamTableName() {
		return paramTableName;
	}

	public void setParamTableName(String paramTableName) {
		this.paramTableName = paramTableName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
