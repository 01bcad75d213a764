/*
 * Static, mutable game settings: feature toggles, language, channel, fee and gold models, and
 * control mode. Each selector field holds one of the byte constants declared beside it.
 */
package com.ypy.zwdz_js;

public class Config {
	public static int initRank = 1;
	public static int initIndex = 0;
	public static int logoPage = 1;
	/**
	 * Holds two values, and the second is written as 200 + 20, so it is 220.
	 */
	public static int[] gameActivating = { 2, 200 + 20 };
	public static boolean isDebug = true;
	public static boolean isScriptDebug = false;
	public static boolean isOpenVibrate = true; // 是否打开震动
	public static boolean isOpenParticle = true;
	public static boolean isUseShadow = true;
	public static boolean isGameActivating = false;
	public static boolean isGameFirstStart = true;
	public static boolean isMoreGame = false;
	/**
	 * These switches are strings holding "on", not booleans.
	 */
	public static String isOpenOfferWall = "on";
	public static String isOpenBannerAd = "on";
	public static String isOpenSNS = "on";
	public static String filter = "Nearest";
	public static String moreGameLink = "http://mm.10086.cn/1009/300001184449.html?p=7020&keyword=%E6%B0%B4%E6%B5%92%E5%8D%83%E5%B9%B4&xtype=&currentpagenum=1&act=&seq=5d9619e324db45c7b0b62cb80da0b12f&jid=1864371294&jid=1864371294";
	/**
	 * CHINESE_S and CHINESE_T share the code "zh", so comparing language against them cannot tell
	 * the two apart.
	 */
	public static final String CHINESE_S = "zh";
	public static final String CHINESE_T = "zh";
	public static final String ENGLISH = "en";

	public static String language = CHINESE_S;

	public static final byte CHANNEL_FREEWAP = 0;
	public static final byte CHANNEL_GOOGLEPLAY = 1;
	public static final byte CHANNEL_CM = 2;
	public static final byte CHANNEL_MM = 3;
	public static final byte CHANNEL_QQGAME = 4;

	public static final byte FEETYPE_FREE = 0;
	public static final byte FEETYPE_ACT = 1;
	public static final byte FEETYPE_ITEM = 2;
	/**
	 * The combined constants carry their own values, not an OR of their parts. ACT 1 | ITEM 2
	 * happens to equal 3, but FEE 0 | AD 1 gives 1, not the 2 of GOLD_FEE$AD.
	 */
	public static final byte FEETYPE_ACT$ITEM = 3;
	public static final byte FEETYPE_AD = 4;
	public static byte feeType = FEETYPE_ACT$ITEM;

	public static final byte GOLD_FEE = 0;
	public static final byte GOLD_AD = 1;
	public static final byte GOLD_FEE$AD = 2;
	public static byte getGoldType = GOLD_FEE;

	public static final byte TOUCH = 0;
	public static final byte ACCEL = 1;
	/**
	 * channelType and controlType both default to the first constant of their group, value 0.
	 */
	public static byte channelType = CHANNEL_FREEWAP;

	public static byte controlType = TOUCH;

}
