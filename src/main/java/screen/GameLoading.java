/*
 * Works in two phases over one asset manager. show blocks until the bar's font and atlas are
 * loaded, builds the bar, then only queues the rest. Each render advances that queue, and the
 * first frame that finds it finished calls loadData once. loadData puts the network requests and a
 * final task on the task queue. That final task sets the volatile isReady flag, and render polls
 * the flag to switch to the menu. The manager and font data are static, so later screens reach the
 * loaded assets through this class.
 */
package screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;

import entrance.MyGame;

import myTools.Task;

import net.AsyncTask;
import net.NetUtils;
import net.MyAssetManager;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

import obj.FreeFontLoader;
import obj.GameData;
import obj.LoadProgress;

/**
 * Loads every asset of the game behind a progress bar, then reads the saved data, gets a player id
 * from the server for a new player, restores the steps kept on the server, asks for the Weibo setup
 * and shows the main menu.
 */
public class GameLoading implements Screen {
	/**
	 * Replaced with a new manager each time show runs; Mainmenu reads its atlases and sounds from
	 * here, so they must be loaded first.
	 */
	public static MyAssetManager assetMager;
	public static FreeTypeFontGenerator.FreeTypeBitmapFontData fontData;

	/**
	 * The same path is the key for both load and get, so the two must match.
	 */
	static final String FONT = "gameres/font/wqy-microhei.ttc";
	/** Every character that the labels drawn with fontData show. */
	static final String FONT_CHARS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~"
			+ "一不中丰买了于享低你再出分制功加励厉可合名否吧启喜回增外大天太奖好家富局居已开弃待得快思恭您戏成拜排接放敬数无是暂期未来样棒欢步每游然玩的真神能膜获议请调购赠超越载迎送逆限需额高！，：";
	/**
	 * Each entry becomes gameres/<entry>.pack; for example "menu/menu" gives
	 * gameres/menu/menu.pack, which Mainmenu reads.
	 */
	static final String[] ATLASES = { "game/game", "gameback/gameback", "number/number", "heiback/heiback",
			"tishi/tishi", "reward/reward", "over/over", "rank/rank", "jiangli/jiangli", "menu/menu" };
	/**
	 * Loaded from gameres/sound/, so "touch.wav" becomes gameres/sound/touch.wav, the key that
	 * Mainmenu.touchSound asks for.
	 */
	static final String[] SOUNDS = { "touch.wav", "win.wav", "get.wav", "move.wav", "lost.mp3" };

	Game game;
	Stage stage;
	LoadProgress loadProgress;
	/**
	 * Set before loadData runs, so later frames skip both update and loadData.
	 */
	boolean isLoaded = false;
	/**
	 * Written by a task's doInBackground and read by render, so it is volatile so the render
	 * thread sees the change.
	 */
	volatile boolean isReady = false;

	public GameLoading(Game game) {
		this.game = game;
	}

	@Override
	public void show() {
		assetMager = new MyAssetManager();
		// The bar's own atlas and font come first, since LoadProgress needs them when it is built.
		FreeFontLoader.FreeFontParameter parameter = new FreeFontLoader.FreeFontParameter();
		parameter.str = FONT_CHARS;
		assetMager.load(FONT, FreeTypeFontGenerator.FreeTypeBitmapFontData.class, parameter);
		assetMager.load("gameres/loading/loading.pack", TextureAtlas.class);
		// finishLoading blocks until both queued assets are in, since the get calls below need
		// them.
		assetMager.finishLoading();
		fontData = assetMager.get(FONT, FreeTypeFontGenerator.FreeTypeBitmapFontData.class);

		stage = new Stage(MyGame.STAGE_WIDTH, MyGame.STAGE_HEIGHT, false);
		loadProgress = new LoadProgress(assetMager.get("gameres/loading/loading.pack", TextureAtlas.class));
		stage.addActor(loadProgress);

		// These are only queued here; render loads them piece by piece through update so the bar
		// can move.
		for (String atlas : ATLASES)
			assetMager.load("gameres/" + atlas + ".pack", TextureAtlas.class);
		assetMager.load("gameres/font/myfont_0.fnt", BitmapFont.class);
		for (String sound : SOUNDS)
			assetMager.load("gameres/sound/" + sound, Sound.class);
		assetMager.load("gameres/sound/game.mp3", Music.class);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(1f, 1f, 1f, 0);
		// The && stops update from being called once isLoaded is set; update returns true when the
		// whole queue is finished.
		if (!isLoaded && assetMager.update()) {
			isLoaded = true;
			loadData();
		}
		// getProgress runs from 0 to 1 and drives the bar even after loading has finished.
		loadProgress.setProgress(assetMager.getProgress());
		stage.act(delta);
		stage.draw();
		// setScreen calls hide on this screen, which disposes the stage, so this runs once.
		if (isReady)
			game.setScreen(new Mainmenu(game));
	}

	/**
	 * The requests run one after another on the task queue; the menu follows the last of them.
	 */
	private void loadData() {
		// The saved data is read first because playid comes from it.
		GameData.readData();
		if (GameData.netData.isNetworkAvailable()) {
			// An empty playid means no id was stored yet; register is queued ahead of getStep, and
			// getStep reads playid when it runs, not when it is queued.
			if (GameData.myData.playid.equals(""))
				register();
			getStep();
		}
		// This task is queued even without a network; it sends message 0 to handlerSina and then
		// sets isReady for render to see.
		Task.putAsyncTask(new AsyncTask() {
			@Override
			protected Object doInBackground() {
				MyGame.me.handlerSina.sendEmptyMessage(0);
				isReady = true;
				return null;
			}
		});
	}

	private void register() {
		Task.putAsyncTask(new AsyncTask() {
			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_REGISTER);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setPlayerName(GameData.myData.savename);
				sendMsg.setPlayer(player);
				// The result is passed to onPostExecute, which treats null as a failed request.
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}

			@Override
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG) result;
				// Only a success code of 1 stores the id; otherwise playid stays empty and the
				// next launch registers again.
				if (msg != null && msg.getIsSuccess() == 1) {
					GameData.myData.playid = msg.getPlayer().getPlayereId();
					GameData.netSave.setPlayerId(GameData.myData.playid);
					// The id is saved so that a later readData finds it and skips register.
					GameData.saveData();
				}
			}
		});
	}

	private void getStep() {
		Task.putAsyncTask(new AsyncTask() {
			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_GETDATA);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setPlayereId(GameData.myData.playid);
				// Asks the server for the value stored under the step parameter for this player.
				player.setParamTableName("step");
				sendMsg.setPlayer(player);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}

			@Override
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG) result;
				// A null value keeps the step read from the save; text that is not a number would
				// make Integer.valueOf throw.
				if (msg != null && msg.getIsSuccess() == 1 && msg.getPlayer().getParamValue() != null)
					GameData.step = Integer.valueOf(msg.getPlayer().getParamValue());
			}
		});
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
		// Called from setScreen when the menu replaces this screen.
		stage.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
