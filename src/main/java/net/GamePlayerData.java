/*
 * Holder for one item of a player's in-map data: a type code plus a float list and a string list,
 * both null until set. Setters store and getters return the lists themselves, not copies.
 */
package net;

import java.util.ArrayList;

/**
 * 地图中玩家的属性信息
 */
public class GamePlayerData {
	/** 伤害、设置魔法、经验值等数值都存在这里 */
	private ArrayList<Float> dataF;
	/** 死亡、攻击目标等数据存在这里 */
	private ArrayList<String> dataStr;
	/** DATA的类型（伤害、身魔法等） */
	private int dataType;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public ArrayList<String> getDataStr() {
		return dataStr;
	}

	public void setDataStr(ArrayList<String> dataStr) {
		this.dataStr = dataStr;
	}

	public ArrayList<Float> getDataF() {
		return dataF;
	}

	public void setDataF(ArrayList<Float> dataF) {
		this.dataF = dataF;
	}

}
