/*
 * Shared static state for the game: asset folder paths, tuning values, the scene2d Groups that
 * hold actors, and a sound cache keyed by string. All fields are public statics. init has an empty
 * body, so the Groups stay null until something assigns them.
 */
package com.ypy.zwdz_js;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

public class GameData {

	public static String PATH_LOGO = "logo/";
	public static String PATH_DENGLU = "denglu/";
	public static String PATH_MAINMENU = "mainmenu/";
	public static String PATH_TISHI = "tishi/";
	public static String PATH_Options = "Options/";
	public static String PATH_FONT = "font/";
	public static String PATH_GAME = "game/";
	public static String PATH_DATA = "data/data/";
	public static String PATH_IMAGES = "data/images/";
	public static String PATH_MAP = "data/map/";
	public static String PATH_FONTS = "data/fonts/";
	public static String PATH_MUSIC = "data/audio/music/";
	public static String PATH_SFX = "data/audio/sfx/";
	/**
	 * Built from PATH_IMAGES when the class initializes, so RES_UI is "data/images/ui/". Changing
	 * PATH_IMAGES later does not update these fields.
	 */
	public static String RES_UI = PATH_IMAGES + "ui/";
	public static String RES_EFFECT = PATH_IMAGES + "effect/";
	public static String RES_PLAYER = PATH_IMAGES + "player_me/";
	public static String RES_ENMEY = PATH_IMAGES + "enemy/";
	public static String RES_BULLET = PATH_IMAGES + "bullet/";
	public static String RES_ITEM = PATH_IMAGES + "item/";

	public static String TITLE_MUSIC_NAME = "title.ogg";

	public static float myHandGrenade = 2000f; // 手雷威力
	public static byte gameRank = 1; // 当前游戏的等级
	public static byte maxRank = 6; // 游戏的最大等级
	public static float bombPower = 600f; // boss被爆炸炸到减血

	public static int shakeOffset = 0; // 屏幕抖动幅度

	/**
	 * The name numbers run from g1 to g11, and g6 is used by both bullet groups.
	 */
	public static Group g1_groundEnemy; // 存放地面敌人
	public static Group g2_midGround; // 存放中层地面
	public static Group g3_midEnemy; // 存放中层敌人
	public static Group g4_bottomSe; // 存放低层特效
	public static Group g5_skyEnemy; // 存放天空敌人
	public static Group g6_bulletEnemy; // 存放敌人子弹
	public static Group g6_bulletPlayer; // 存放我方子弹
	public static Group g7_particle; // 存放子弹打中后的粒子效果
	public static Group g8_player; // 存放主角
	public static Group g9_skyEffect; // 存放高层特效
	public static Group g10_item; // 存放道具
	public static Group g11_topSe; // 存放高层特效

	public static final byte CLOUD = 0;
	public static final byte PLANET = 1;

	public final static byte BOTTOM = 0;// 游戏面板下边界
	public final static byte TOP = 1;// 游戏面板上边界

	/**
	 * The first two values (0, 1) and the last three (5, 10, 15) never collide, so a byte holding
	 * one of them cannot be mistaken for a member of the other set.
	 */
	public final static byte BULLET_PLAYER = 0;
	public final static byte BULLET_ENEMY = 1;
	public final static byte BULLET_SLOW = 5;
	public final static byte BULLET_NORMAL = 10;
	public final static byte BULLET_HIGH = 15;

	public final static int FIRE_NORMAL = 0;
	public final static int FIRE_HELIX = 1;
	public final static int FIRE_LASER = 2;

	public final static float pao_Left_X = -410f;
	public final static float zhalan_Left_X = -300f;
	public final static int SHADOW_Y = -50;
	public final static int SHADOW_X = -30;
	public static final byte SPEED_PLAYER_MOVE = 10;
	public static final byte SPEED_PLAYER_BULLET = 10;

	/**
	 * Starts empty, so looking up a name that has not been put returns null from HashMap.get.
	 */
	public static HashMap<String, Sound> dataSfx = new HashMap<String, Sound>();

	/**
	 * maxHp starts at 0, and maxLife, which has no initializer, is also 0 as a static float.
	 */
	public static float maxHp = 0; // 生命值的上限
	public static float maxLife; // 生命值的上限
	public static final float DURATION = 0.3f;
	public static boolean isTeaching = false; // 是否处于教程模式中
	public static String ScreenSize;

	public static int boardHeight; // 游戏背景的高度

	public static int maxBomb;
	/**
	 * The empty body means calling init changes no field.
	 */
	public static void init() {

	}
}
