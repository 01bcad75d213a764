/*
 * Runs the main play screen of a tile-merging game on libGDX. It keeps two stages: a base stage
 * for the board, score labels and bottom buttons, and a top stage for dialogs such as the shop,
 * step reward, rules and game-over panel. The constructor builds every widget. After that, render
 * paces frames and upData advances both stages, the scrolling banner and several frame counters.
 * Dialogs are made modal by swapping which stage the input multiplexer feeds, through paired
 * initDialogue and overDialogue calls. Pan gestures become board moves, merges reported through
 * createNumber add points and step rewards, and game over renders a share image to external
 * storage.
 */
package screen;

import static entrance.MyGame.STAGE_HEIGHT;
import static entrance.MyGame.STAGE_WIDTH;
import static entrance.MyGame.app;
import static entrance.MyGame.isUseSina;
import static entrance.MyGame.lcdH;
import static entrance.MyGame.lcdW;
import static media.Medias.isMusicPlaying;
import static media.Medias.playMusic;
import static media.Medias.playSound;
import static media.Medias.stopMusic;
import static media.Medias.volume;
import static myTools.UtilTool.drawImage;
import static myTools.UtilTool.loadImage;
import static obj.GameData.SLEEPTIME;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import cartoons.Animation;
import cartoons.Cartoon;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import myTools.Task;
import myTools.UtilTool;

import net.AsyncTask;
import net.NetUtils;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

import obj.BuyNews;
import obj.GameData;
import obj.Number;
import obj.Playwindom;
import obj.SmallPlayWindow;
import obj.Tishi;
import obj.Tishi.DoThings;

/**
 * One object serves as the screen, the gesture listener and the raw input processor, so frame
 * calls, swipes and the back key all reach the same state fields.
 */
public class MainGame implements Screen, GestureListener, InputProcessor {
	public static final int MSG_200PAYCODE = 1;
	public static final int MSG_300PAYCODE = 2;
	public static final byte MSG_PAYCODE = 35;
	public static final int MSG_WUXIANPAYCODE = 3;
	public Game game;
	private Stage stage;
	public Stage topStage;
	public InputMultiplexer inputMultiplexer;
	Tishi tishi;
	Window shop_w;
	Window reward_step_w;
	public Label curPointLableLabel;
	public Label maxPointLableLabel;
	/**
	 * Static, so the shop, reward and share callbacks can update it without a reference to the
	 * instance. Each new MainGame replaces it in initLable, so it always points at the latest
	 * screen's label.
	 */
	public static Label stepLableLabel;
	/**
	 * rewardStep1 also carries the pending step amount in its actor name. reward() writes it, and
	 * the reward window's OK handler reads it back.
	 */
	Label rewardStep0,rewardStep1,rewardStep2,rewardStep3,getsteplable;
	Label mailS;
	/**
	 * Set when pan starts a move and cleared only in touchUp, so one continuous drag moves the
	 * board at most once.
	 */
	boolean isMoving = false;
	int point =0;
	/**
	 * Frame countdown to the game-over panel. At -1 nothing runs. If some value n ≥ 0 is set,
	 * upData decrements it each frame and calls drawOver when it reaches -1, so n = 0 shows the
	 * panel on the next frame.
	 */
	public int toOver = -1;
	public int usedStep=0;
	/**
	 * True while a dialog owns input. pan and the BACK key check it so the board and the quit
	 * prompt stay inactive behind dialogs.
	 */
	boolean isDialogue = false;
	/**
	 * Frame countdown to the next free step. The stepback icon's fill height is derived from it,
	 * so its start value must match the 1100 used there.
	 */
	int addStepTime = 1100; 
	/**
	 * Frame countdown between polls of the server banner message in getWorldMail.
	 */
	int getworldmailTime = 1000; 
	Image stepback;
	Window reward;
	Playwindom playwindom;
	Window worldmail_w;
	Label usedsteplable,mypointover, mypointshare;
	Label maxnumbershare[];
	SmallPlayWindow smallplaywindow;
	Window overpoint;
	Group sellsGroup ;
	/**
	 * Once true, createNumber plays no more merge sounds until something sets it back to false.
	 */
	public boolean isCreateNunber = false;
	/**
	 * me is set before the init calls so the static reference exists while widgets are built.
	 * initStage must run first because every later init adds actors to stage or topStage. initBack
	 * comes before the other base-stage actors so the background is drawn beneath them.
	 */
	MainGame(Game game){
		this.game = game;
		me = this;
		initStage();
		initBack();
		initUI();
		initPlaywindow();
		initDrawOver();
		initLable();
		initRewardRules();
		initshop();
		initReward_step();
		initWorldMail();
		initSound();
		
	}

	/**
	 * If the game track is already playing it is stopped first. Then, when volume is above 0, it
	 * is started again, looping. With volume 0 it stays stopped.
	 */
	public void initSound(){
		if(isMusicPlaying (GameLoading.assetMager.get("gameres/sound/game.mp3",
				Music.class))){
			stopMusic(GameLoading.assetMager.get("gameres/sound/game.mp3",
					Music.class));
		}
		if(volume>0){
			if(!isMusicPlaying
					(GameLoading.assetMager.get("gameres/sound/game.mp3",
							Music.class))){
				playMusic
				(GameLoading.assetMager.get("gameres/sound/game.mp3",
						Music.class), true);

			}
		}
	}
	/**
	 * Builds the banner near the top of the base stage: an outer nine-patch frame that does not
	 * clip, and an inner frameless window holding mailS. upData scrolls mailS each frame, and
	 * getWorldMail replaces its text.
	 */
	private void initWorldMail(){
		TextureAtlas textureAtlas = GameLoading.assetMager.get
		("gameres/game/game.pack", TextureAtlas.class);

		// The four numbers are the left, right, top and bottom insets that stay unstretched when
		// the "talk" region is scaled to the window size.
		NinePatch ninePatch = new NinePatch
		(textureAtlas.findRegion("talk"),26,70,35,35);
		NinePatchDrawable nDrawable = new NinePatchDrawable(ninePatch);
		WindowStyle style = new Window.WindowStyle
		(new BitmapFont(), new Color(), nDrawable);
		worldmail_w = new Window("",style);
		worldmail_w.setWidth(STAGE_WIDTH *0.92f);
		worldmail_w.setHeight(70);
		worldmail_w.setClip(false);
		worldmail_w.setMovable(false);
		worldmail_w.setX(STAGE_WIDTH /2f-worldmail_w.getWidth()/2);
		worldmail_w.setY(STAGE_HEIGHT *0.78f);
		stage.addActor(worldmail_w);
		
		WindowStyle style2 = new Window.WindowStyle
		(new BitmapFont(), new Color(), null);
		Window worldmail ;
		worldmail = new Window("",style2);
		worldmail.setWidth(worldmail_w.getWidth()*0.85f);
		worldmail.setHeight(70);
		worldmail.setMovable(false);
		worldmail.setX(worldmail_w.getWidth()*0.04f);
		worldmail.setY(0);
		worldmail_w.addActor(worldmail);
		
		LabelStyle ls = new Label.LabelStyle(GameLoading.assetMager.get
				("gameres/font/myfont_0.fnt",BitmapFont.class),
				new Color(0,0,0,1));
		mailS = new Label(GameData.myData.savename+"欢迎回来!",ls);
		mailS.setY(15);
		mailS.setX(worldmail.getWidth());
		worldmail.addActor(mailS);
		
	}
	public static MainGame me;
	/**
	 * Reinstalls this screen's multiplexer whenever the game makes it current, since another
	 * screen may have taken over Gdx input.
	 */
	public void show() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	/**
	 * Builds the hidden step-reward dialog on topStage. reward() fills its texts and shows it. The
	 * animation is added before the back image, so it is drawn behind it, centred on the window.
	 */
	public void initReward_step(){
		TextureAtlas numberAtlas = GameLoading.assetMager.get
		("gameres/reward/reward.pack",TextureAtlas.class);
		Image back = new Image(numberAtlas.findRegion("back2"));
		Window.WindowStyle style = new Window.WindowStyle
		(new BitmapFont(),new Color() , null);
		
		reward_step_w = new Window("", style);
		reward_step_w.setClip(false);
		reward_step_w.setMovable(false);
		reward_step_w.setWidth(back.getWidth());
		reward_step_w.setHeight(back.getHeight());
		reward_step_w.setPosition(STAGE_WIDTH/2-reward_step_w.getWidth()/2, STAGE_HEIGHT*0.3f);
		topStage.addActor(reward_step_w);
		reward_step_w.setVisible(false);
		

		Animation animation = Animation.loadByAssetManager("gameres/jiangli/", "jiangli", GameLoading.assetMager);
		Cartoon texiao = new Cartoon(animation);
		texiao.setAction(0);
		texiao.setX(reward_step_w.getWidth()/2);
		texiao.setY(reward_step_w.getHeight()/2);
		
		reward_step_w.addActor(texiao);
		reward_step_w.addActor(back);
		
		Image ok = new Image(numberAtlas.findRegion("ok") );
		ok.setPosition(reward_step_w.getWidth()*0.8f, reward_step_w.getHeight()*0.38f);
		ok.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Releases the modal input before hiding, then credits the amount stored in
				// rewardStep1's name. This handler is reachable only while the window is visible,
				// and reward() sets that name before showing it.
				overDialogue();
				reward_step_w.setVisible(false);
				GameData.step += Integer.valueOf(rewardStep1.getName());
				stepLableLabel.setText(String.valueOf(GameData.step));
				// The label is re-centred around 12.5% of stage width because its preferred width
				// changes with the digit count.
				stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav",
					Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		reward_step_w.addActor(ok);
		
		BitmapFont bitmapFont = new BitmapFont(GameLoading.fontData,
				GameLoading.fontData.getTextureRegion(),false);
		Label.LabelStyle  heils = new Label.LabelStyle(bitmapFont, UtilTool.getColor
				(255, 255, 255, 254, 201, 35));
		Label.LabelStyle  kuangls = new Label.LabelStyle(bitmapFont, UtilTool.getColor
				(255, 255, 255, 254, 152, 26));
		Label.LabelStyle  hongls = new Label.LabelStyle(bitmapFont, UtilTool.getColor
				(255, 255, 255, 255, 95, 17));
		Label.LabelStyle  heils2 = new Label.LabelStyle(bitmapFont, UtilTool.getColor
				(255, 255, 255, 163, 41, 40));
		// rewardStep0 to rewardStep2 hold the three message lines, and rewardStep3 the "+n" badge.
		// All start as a single space and are overwritten by reward().
		rewardStep0 = new Label("", hongls);
		rewardStep0.setText(" ");
		rewardStep0.setPosition(reward_step_w.getWidth()*0.42f, reward_step_w.getHeight()*0.48f);
		reward_step_w.addActor(rewardStep0);
		rewardStep1 = new Label("", hongls);
		rewardStep1.setText(" ");
		rewardStep1.setPosition(reward_step_w.getWidth()*0.42f, reward_step_w.getHeight()*0.3f);
		reward_step_w.addActor(rewardStep1);
		rewardStep2 = new Label("", hongls);
		rewardStep2.setText(" ");
		rewardStep2.setPosition(reward_step_w.getWidth()*0.42f, reward_step_w.getHeight()*0.15f);
		reward_step_w.addActor(rewardStep2);
		rewardStep3 = new Label("", heils2);
		rewardStep3.setText(" ");
		rewardStep3.setPosition(reward_step_w.getWidth()*0.26f, reward_step_w.getHeight()*0.15f);
		reward_step_w.addActor(rewardStep3);
		
	}
	/**
	 * If the reward dialog is already open, the new steps are credited immediately and the dialog
	 * keeps its earlier text. For example, merging 256 while the 128 dialog is open adds 10 now,
	 * and OK still adds 5 later. Otherwise the texts and the name in rewardStep1 are set and the
	 * dialog opens modally.
	 */
	public void reward(int bynumber,int setp){
		if(reward_step_w.isVisible()){
			GameData.step += setp;
			stepLableLabel.setText(String.valueOf(GameData.step));
			stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		}else{
			rewardStep0.setText("真棒!恭喜您合成");
			rewardStep1.setText(bynumber+"!"+"增加"+setp);
			rewardStep2.setText("额外步数!!");
			rewardStep3.setText("+"+setp);
			rewardStep1.setName(String.valueOf(setp));
			initDialogue();
			reward_step_w.setVisible(true);
		}
	}
	/**
	 * Builds the hidden shop on topStage with three options in sellsGroup. They work as a radio
	 * group: each touch clears every option and marks the touched one. The unlimited-steps option
	 * starts selected, and the buy button acts on whichever option is marked.
	 */
	public void initshop(){
		TextureAtlas numberAtlas = GameLoading.assetMager.get
		("gameres/reward/reward.pack",TextureAtlas.class);
		NinePatch ninePatch = new NinePatch
		(numberAtlas.findRegion("back1"),309,309,196,60);
		NinePatchDrawable nDrawable = new NinePatchDrawable(ninePatch);
		Image backs = new Image(numberAtlas.findRegion("back1"));
		WindowStyle style = new Window.WindowStyle
		(new BitmapFont(),new Color() , nDrawable);
		shop_w = new Window("", style);
		shop_w.setMovable(false);
		shop_w.setClip(false);
		shop_w.setWidth(backs.getWidth());
		shop_w.setHeight(STAGE_HEIGHT *0.75f);
		shop_w.setPosition(STAGE_WIDTH/2-shop_w.getWidth()/2, STAGE_HEIGHT*0.09f);
		topStage.addActor(shop_w);
		shop_w.setVisible(false);
		
		sellsGroup = new Group();
		shop_w.addActor(sellsGroup);
		
		float heightd = new Image(numberAtlas.findRegion("d")).getWidth();
		final Sells sells5 = new Sells(new Image(numberAtlas.findRegion("5")));
		sells5.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Every child of sellsGroup is cast to Sells, so only Sells actors may be added to
				// that group.
				for(int i=0;i<sellsGroup.getChildren().size;i++){
					Sells sells = (Sells)sellsGroup.getChildren().get(i);
					sells.setBack();
				}
				sells5.beTouch();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		sells5.setPosition(shop_w.getWidth()*0.17f, shop_w.getHeight()*0.2f);
		sellsGroup.addActor(sells5);
		// Marks this option as the default choice when the shop first opens.
		sells5.beTouch();
		sells5.setName("无限步数");
		
		final Sells sells2 = new Sells(new Image(numberAtlas.findRegion("2")));
		sells2.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				for(int i=0;i<sellsGroup.getChildren().size;i++){
					Sells sells = (Sells)sellsGroup.getChildren().get(i);
					sells.setBack();
				}
				sells2.beTouch();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		sells2.setPosition(shop_w.getWidth()*0.52f, shop_w.getHeight()*0.49f);
		sellsGroup.addActor(sells2);
		
		sells2.setName("500");
		final Sells sells1 = new Sells(new Image(numberAtlas.findRegion("1")));
		sells1.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				for(int i=0;i<sellsGroup.getChildren().size;i++){
					Sells sells = (Sells)sellsGroup.getChildren().get(i);
					sells.setBack();
				}
				sells1.beTouch();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		sells1.setPosition(shop_w.getWidth()*0.17f, shop_w.getHeight()*0.49f);
		sellsGroup.addActor(sells1);
		sells1.setName("200");
		
		TextureAtlas atlas = GameLoading.assetMager.get
		("gameres/over/over.pack",TextureAtlas.class);
		
		Image back = new Image(numberAtlas.findRegion("fanhui"));
		back.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The modal input is released before the window hides, so the base stage receives
				// touches again.
				overDialogue();
				shop_w.setVisible(false);
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav",
						Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		back.setPosition(shop_w.getWidth()- back.getWidth()*1.2f, 
				shop_w.getHeight()-back.getHeight() *1.4f);
		shop_w.addActor(back);
		Image buy = new Image(numberAtlas.findRegion("buy") );
		// Acts only on the first selected option. The branch is chosen by the option's name, so
		// the names given to the options above must match these strings.
		buy.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				overDialogue();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				shop_w.setVisible(false);
				for(int i=0;i<sellsGroup.getChildren().size;i++){
					final Sells sells = (Sells)sellsGroup.getChildren().get(i);
					// The option's name picks the purchase. Each BuyNews subclass receives a code
					// string, and in success() shows a notice whose action applies the purchase.
					// failure() does nothing.
					if(sells.beTouch){
						if(sells.getName().equals("无限步数")){
							new BuyNews("5014198"){

								@Override
								public void success() {
									initDialogue();
									Tishi tishi = new Tishi(new DoThings(){
										@Override
										public void doThing() {
											// Sets the unlimited-steps flag in memory. No save
											// call is made here, unlike the 200 and 500 step
											// branches.
											GameData.myData.maxStep = true;
											overDialogue();
										}},null,"步数无限制功能开启!");
									topStage.addActor(tishi);
								}

								@Override
								public void failure(int type) {
									
								}
							};
						}else if(sells.getName().equals("200")){
							new BuyNews("5014196"){
								@Override
								public void success() {
									initDialogue();
									Tishi tishi = new Tishi(new DoThings(){
										@Override
										public void doThing() {
											overDialogue();
											// Adds 200 steps, refreshes and re-centres the label,
											// then persists the count with savestep.
											GameData.step += 200;
											stepLableLabel.setText(String.valueOf(GameData.step));
											stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
											GameData.savestep();
										}},null,"恭喜获得200步数！");
									topStage.addActor(tishi);
								}

								@Override
								public void failure(int type) {}
								
							};
						}else if(sells.getName().equals("500")){
							new BuyNews("5014197"){
								@Override
								public void success() {
									initDialogue();
									Tishi tishi = new Tishi(new DoThings(){
										@Override
										public void doThing() {
											overDialogue();
											GameData.step += 500;
											stepLableLabel.setText(String.valueOf(GameData.step));
											stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
											
											GameData.savestep();
										}},null,"恭喜获得500步数！");
									topStage.addActor(tishi);
								}

								@Override
								public void failure(int type) {}
								
							};
						}
						// Stops after the first marked option, so at most one purchase starts per
						// buy tap.
						break;
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		buy.setPosition(shop_w.getWidth()/2-buy.getWidth()/2, shop_w.getHeight()*0.05f);
		shop_w.addActor(buy);
	}
	
	/**
	 * Builds the hidden rules panel on topStage. A touch anywhere on the panel closes it and
	 * releases the modal input.
	 */
	public void initRewardRules(){
		TextureAtlas numberAtlas = GameLoading.assetMager.get
		("gameres/reward/reward.pack",TextureAtlas.class);
		TextureRegionDrawable img = new TextureRegionDrawable(numberAtlas.findRegion("back"));
		Image back1 = new Image(numberAtlas.findRegion("back"));
		WindowStyle style = new Window.WindowStyle
		(new BitmapFont(),new Color() , img);
		reward = new Window("", style);
		reward.setWidth(back1.getWidth());
		reward.setHeight(back1.getHeight());
		topStage.addActor(reward);
		reward.setVisible(false);

		reward.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				overDialogue();
				reward.setVisible(false);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		reward.setPosition(STAGE_WIDTH /2f-reward.getWidth()/2f, STAGE_HEIGHT *0.08f);
	}
	/**
	 * Creates the step, current-score and best-score labels at 90% of stage height, each centred
	 * on its own x fraction. The step icon drawn behind the step count fills from the bottom as
	 * the free-step countdown runs.
	 */
	private void initLable(){
		TextureAtlas numberAtlas1 = GameLoading.assetMager.get
		("gameres/game/game.pack",TextureAtlas.class);

		BitmapFont stepB = new BitmapFont(GameLoading.fontData,
				GameLoading.fontData.getTextureRegion(),false);
		Label.LabelStyle stepFont = new Label.LabelStyle(stepB, UtilTool.getColor
				(255, 255, 255, 198, 222, 48));
		Label.LabelStyle curPointFont = new Label.LabelStyle(stepB, UtilTool.getColor
				(255, 255, 255, 248, 211, 78));
		Label.LabelStyle maxPointFont = new Label.LabelStyle(stepB, UtilTool.getColor
				(255, 255, 255, 254, 104, 80));
		// Holds the stepback region's source coordinates so the overridden draw below can copy a
		// partial rectangle of the atlas texture.
		final TextureRegion textureRegion = new TextureRegion
		(numberAtlas1.findRegion("stepback"));
		// fills the step icon in proportion to the time elapsed towards the next free step
		stepback = new Image(numberAtlas1.findRegion("stepback") ){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// The filled height is stepback.getHeight()*(1100-addStepTime)/1100. For a 60-high
				// icon with addStepTime at 550, that is 30. At the reset value 1100 it is 0. The
				// 1100 here must stay equal to addStepTime's start value and its reset in upData.
				batch.draw(
						textureRegion.getTexture(), 
						stepback.getX(), stepback.getY(), 
						stepback.getWidth(), 
						(int)(stepback.getHeight()*((1100-addStepTime)/1100f)), 
						textureRegion.getRegionX(), 
						textureRegion.getRegionY(), 
						(int)stepback.getWidth(), 
						(int)(stepback.getHeight()*((1100-addStepTime)/1100f)), 
						false, 
						true
						
				);
			}
		};
		stepback.setPosition(STAGE_WIDTH *0.0573f, STAGE_HEIGHT *0.874f);
		stage.addActor(stepback);

		// Its text is GameData.step, which persists across games. curPointLableLabel starts at
		// this game's point, which is 0 for a new instance.
		stepLableLabel = new Label("", stepFont);
		stepLableLabel.setText(String.valueOf(GameData.step));
		stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		stage.addActor(stepLableLabel);
		
		curPointLableLabel = new Label("", curPointFont);
		curPointLableLabel.setText(String.valueOf(point));
		curPointLableLabel.setPosition(STAGE_WIDTH *0.42f-curPointLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		stage.addActor(curPointLableLabel);
		
		maxPointLableLabel = new Label("", maxPointFont);
		maxPointLableLabel.setText(String.valueOf(GameData.myData.maxPoint));
		maxPointLableLabel.setPosition(STAGE_WIDTH *0.8f-maxPointLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		stage.addActor(maxPointLableLabel);
	}
	/**
	 * Adds to this game's score and re-centres its label. When the score passes the stored best,
	 * the best is raised too. For example, with point 100 and best 104, addPoint(8) gives 108,
	 * which becomes the new best and updates its label.
	 */
	public void addPoint(int addpoint){
		point +=addpoint;
		curPointLableLabel.setText(String.valueOf(point));
		curPointLableLabel.setPosition(STAGE_WIDTH *0.42f-curPointLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		if(point > GameData.myData.maxPoint){
			GameData.myData.maxPoint = point;
			maxPointLableLabel.setText(String.valueOf(GameData.myData.maxPoint));
			maxPointLableLabel.setPosition(STAGE_WIDTH *0.8f-maxPointLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
		}
	}
	/**
	 * Places the board centred horizontally at 15% of stage height. Its topImage is offset by the
	 * negative window position, which puts it at the stage origin.
	 */
	public void initPlaywindow(){
		TextureAtlas numberAtlas = GameLoading.assetMager.get
		("gameres/game/game.pack",TextureAtlas.class);
		TextureRegionDrawable img = new TextureRegionDrawable(numberAtlas.findRegion("gezi"));
		WindowStyle style = new Window.WindowStyle(new BitmapFont(),new Color(), img);
		playwindom = new Playwindom(this,"", style);
		playwindom.setX(STAGE_WIDTH /2-playwindom.getWidth()/2);
		playwindom.setY(STAGE_HEIGHT *0.15f);
		stage.addActor(playwindom);
		playwindom.topImage.setPosition(-playwindom.getX(),-playwindom.getY());
	}
	/**
	 * Adds three buttons along the bottom edge: reward rules on the left, shop on the right and
	 * the sound toggle centred. Each plays the touch sound.
	 */
	private void initUI(){
		final TextureAtlas textureAtlas = GameLoading.assetMager.get
		("gameres/game/game.pack",TextureAtlas.class);
		Image jiangli = new Image(textureAtlas.findRegion("jiangli") );
		jiangli.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				initDialogue();
				reward.setVisible(true);
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		jiangli.setX(20);
		jiangli.setY(0);
		stage.addActor(jiangli);

		Image shop = new Image(textureAtlas.findRegion("add") );
		shop.setX(STAGE_WIDTH -20-shop.getWidth());
		shop.setY(0);
		shop.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// When unlimited steps is already on, a notice is shown instead of the shop.
				// initDialogue runs in both branches, so both make input modal, and the notice's
				// action releases it.
				if(GameData.myData.maxStep){
					Tishi tishi = new Tishi(new DoThings(){
						@Override
						public void doThing() {
							GameData.myData.maxStep = true;
							overDialogue();
						}},null,"已开启无限步数功能，\n无需购买!");
					topStage.addActor(tishi);
				}else{
					shop_w.setVisible(true);
				}
				initDialogue();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		stage.addActor(shop);
		final Image sound = new Image(textureAtlas.findRegion(volume == 0? "close":"open") );
		sound.setX(STAGE_WIDTH /2-sound.getWidth()/2);
		sound.setY(0);
		sound.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Toggles between silent and full volume. Music is restarted or stopped and the
				// icon region is swapped to match.
				if(volume == 0){
					volume = 1;
					playMusic
					(GameLoading.assetMager.get("gameres/sound/game.mp3",
							Music.class), true);
					sound.setDrawable(new TextureRegionDrawable(
							textureAtlas.findRegion("open")));
				}else{
					stopMusic(GameLoading.assetMager.get("gameres/sound/game.mp3",
							Music.class));
					sound.setDrawable(new TextureRegionDrawable(
							textureAtlas.findRegion("close")));
					volume = 0;
				}
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		stage.addActor(sound);
	}
	public void initBack(){
		TextureAtlas textureAtlas = GameLoading.assetMager.get
		("gameres/gameback/gameback.pack",TextureAtlas.class);
		Image image = new Image(textureAtlas.findRegion("back"));
		image.setX(0);
		image.setY(0);
		stage.addActor(image);
	}
	/**
	 * Processors run in the order added, so the base stage handles touches before this object and
	 * the gesture detector. topStage is left out until initDialogue adds it.
	 */
	public void initStage(){
		stage = new Stage(STAGE_WIDTH, STAGE_HEIGHT, false);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(new GestureDetector(this));
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		topStage = new Stage(STAGE_WIDTH,STAGE_HEIGHT,false);
	}

	/**
	 * Paces frames by sleeping SLEEPTIME minus the time upData took, with a floor of 1 ms. For
	 * example, if SLEEPTIME were 30 and upData took 12 ms, the thread would sleep 18 ms. If upData
	 * took 40 ms, it would sleep 1 ms.
	 */
	public void render(float dt) {
		long start = System.currentTimeMillis();
		upData();
		long cost  = System.currentTimeMillis() - start;
		long sleepTime = SLEEPTIME-cost;
		if(sleepTime < 1){
			sleepTime = 1;
		}
		if(sleepTime > 0)
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * The base stage is drawn before topStage, so dialogs appear over the board. All countdowns
	 * here count frames, not seconds, so their real duration follows the frame pace set in render.
	 */
	private void upData(){
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT );
		// The colour set here is used by the next frame's glClear, not by the clear just above.
		Gdx.gl.glClearColor(1, 1, 1, 0);
		
		stage.act(Gdx.graphics.getDeltaTime());
		if(mailS!=null){
			// Moves the banner text one unit left per frame. Once its right edge passes 0, it
			// restarts at the wrapper's width. The first frame jumps it to mailX's initial 200,
			// regardless of the position set in initWorldMail.
			mailS.setX(mailX--);
			if(mailS.getX()+mailS.getPrefWidth() <= 0){
				mailX=(int)worldmail_w.getWidth();
			}
		}
		stage.draw();
		
		topStage.act(Gdx.graphics.getDeltaTime());
		topStage.draw();
		if(toOver != -1){
			toOver --;
			if(toOver == -1){
				playSound(GameLoading.assetMager.get
						("gameres/sound/lost.mp3",
						Sound.class));
				// Music stops just before the panel appears, so only the lose sound is heard.
				if(isMusicPlaying
						(GameLoading.assetMager.get("gameres/sound/game.mp3",
						Music.class)))
					stopMusic(GameLoading.assetMager.get("gameres/sound/game.mp3",
							Music.class));
				drawOver();
			}
		}
		// The check uses the value before the decrement. Starting from 1100, the branch fires on
		// the 1101st frame, resets the counter and grants one step only while the count is below
		// maxupstep.
		if(addStepTime -- <=0 ){
			addStepTime = 1100;
			if(GameData.step < GameData.maxupstep){
				GameData.step ++;
				stepLableLabel.setText(String.valueOf(GameData.step));
				stepLableLabel.setPosition(STAGE_WIDTH *0.125f-stepLableLabel.getPrefWidth()/2f,
						STAGE_HEIGHT *0.9f);
			}
		}
		// Same post-decrement pattern, so the banner message is polled every 1001 frames.
		if(getworldmailTime -- <=0 ){
			getworldmailTime = 1000;
			getWorldMail();
			
		}
	}
	/**
	 * Reads the shared LASTMAIL parameter on a background task. The value is expected as
	 * name:number. Only a two-part split with 1024, 2048, 4096 or 8192 changes the banner text;
	 * other values leave the current text as it is. A name containing ':' gives more than two
	 * parts and is ignored.
	 */
	public void getWorldMail(){
		Task.putAsyncTask(new AsyncTask() {
			protected void onPreExecute() {}
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_GETPARAM);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setParamTableName("LASTMAIL");
				sendMsg.setPlayer(player);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG)result;
				if(msg!=null){
					PlayerBean player = msg.getPlayer();
					if(player.getParamValue()!=null){
						String[] ss = player.getParamValue().split(":");
						if(ss.length == 2){
							int maxNumber = Integer.valueOf(ss[1]);
							if(maxNumber == 1024){
								mailS.setText("好样的!"+ss[0]+"玩家合成出了1024!再接再厉!");
							}else if(maxNumber == 2048){
								mailS.setText("逆天了!"+ss[0]+"玩家居然合成出了2048!");
							}else if(maxNumber == 4096){
								mailS.setText("大神来了!"+ss[0]+"玩家合出了4096!大家快膜拜吧!");
							}else if(maxNumber == 8192){
								mailS.setText("超神的玩家"+ss[0]+",居然合出了8192!太不可思议了!");
							}
						}
					}else{
						System.out.println("失败1");
					}
				}else{
					System.out.println("失败2");
				}
			}
		});
	}
	
	/**
	 * Builds the hidden game-over panel on topStage. It holds best score, used steps, step bonus
	 * and current score labels, three share rows, a miniature board, and the retry, home and share
	 * buttons. drawOver fills and shows it.
	 */
	public void initDrawOver(){
		TextureAtlas textureAtlas = GameLoading.assetMager.get
		("gameres/over/over.pack",TextureAtlas.class);
		Image myback = new Image(textureAtlas.findRegion("myback"));
		WindowStyle windowStyle = new Window.WindowStyle(new BitmapFont(),new Color(), new TextureRegionDrawable
				(textureAtlas.findRegion("myback")));
		overpoint = new Window("",windowStyle);
		overpoint.setWidth(myback.getWidth());
		overpoint.setHeight(myback.getHeight());
		overpoint.setPosition(STAGE_WIDTH /2-overpoint.getWidth()/2, STAGE_HEIGHT *0.2f);
		topStage.addActor(overpoint);
		overpoint.setVisible(false);

		BitmapFont bitmapFont = new BitmapFont(GameLoading.fontData,
				GameLoading.fontData.getTextureRegion(),false);


		Label.LabelStyle  heils = new Label.LabelStyle(bitmapFont, new Color(0,0,0,1));
		Label.LabelStyle  hongls = new Label.LabelStyle(bitmapFont, UtilTool.getColor
				(255, 255, 255, 211, 33, 31));
		mypointover = new Label(String.valueOf(GameData.myData.maxPoint), hongls);
		mypointover.setPosition(overpoint.getWidth()*0.58f, overpoint.getHeight()*0.69f);
		overpoint.addActor(mypointover);

		usedsteplable = new Label(String.valueOf(usedStep), heils);
		usedsteplable.setPosition(overpoint.getWidth()*0.51f, overpoint.getHeight()*0.19f);
		overpoint.addActor(usedsteplable);
		// Placeholder text only. drawOver overwrites it with point/100+1 before the panel is
		// shown.
		getsteplable = new Label(String.valueOf((float)point/10), heils);
		getsteplable.setColor(Color.RED);
		getsteplable.setPosition(overpoint.getWidth()*0.51f, overpoint.getHeight()*0.06f);
		overpoint.addActor(getsteplable);
		
		Image tryAgain = new Image(textureAtlas.findRegion("try") );
		tryAgain.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// A new MainGame rebuilds every widget and replaces me and stepLableLabel.
				// savestep then persists the current step count.
				game.setScreen(new MainGame(game));
				GameData.savestep();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav",
						Sound.class));
				return true;
			}
		});
		tryAgain.setPosition(overpoint.getWidth()/2-tryAgain.getWidth()/2, 
				15-tryAgain.getHeight());
		overpoint.addActor(tryAgain);
		overpoint.setClip(false);
		overpoint.setMovable(false);
		//回首页
		Image backhome = new Image(textureAtlas.findRegion("back") );
		backhome.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.setScreen(new Mainmenu(game));
				GameData.savestep();
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav",
						Sound.class));
				return true;
			}
		});
		backhome.setPosition(overpoint.getWidth()- backhome.getWidth()*1.2f, 
				overpoint.getHeight()-backhome.getHeight() *1.3f);
		overpoint.addActor(backhome);
		//分享
		final Image fenxiang = new Image(new TextureRegionDrawable(textureAtlas.findRegion("fenxiang"))  );
		fenxiang.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				playSound(GameLoading.assetMager.get("gameres/sound/touch.wav",
					Sound.class));
				// The notice is kept in the tishi field so its own action can remove it from
				// topStage and clear the reference.
				tishi = new Tishi(new DoThings() {
					@Override
					public void doThing() {
						isUseSina = 0;
						tishi.remove();
						tishi = null;
					}
				}, null, "分享功能暂未开放！\n敬请期待！");
				topStage.addActor(tishi);
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		overpoint.addActor(fenxiang);
		fenxiang.setPosition(overpoint.getWidth()*0.525f, 
				overpoint.getHeight()*0.47f);

		
		mypointshare = new Label(String.valueOf(point), heils);
		mypointshare.setPosition(overpoint.getWidth()*0.51f, overpoint.getHeight()*0.33f);
		overpoint.addActor(mypointshare);
		maxnumbershare = new Label[3];
		// Three rows stacked downward at the same x, each 0.6 of a line height below the previous
		// one. drawOver fills them with the highest tile values.
		for(int i=0;i<maxnumbershare.length;i++){
			maxnumbershare[i] = new Label(" ",
					hongls);
			maxnumbershare[i].setFontScale(0.8f);
			maxnumbershare[i].setPosition(overpoint.getWidth()*0.24f, overpoint.getHeight()*0.5f-i*(maxnumbershare[i].getPrefHeight())*0.6f);
			overpoint.addActor(maxnumbershare[i]);
		}
		TextureAtlas numberAtlas2 = GameLoading.assetMager.get
		("gameres/game/game.pack",TextureAtlas.class);
		TextureRegionDrawable img2 = new TextureRegionDrawable(numberAtlas2.findRegion("gezi"));
		WindowStyle style2 = new Window.WindowStyle(new BitmapFont(),new Color(), img2);
		// A fixed-size copy of the board inside the panel. drawOver clears it and refills it from
		// the live tiles.
		smallplaywindow = new SmallPlayWindow("",style2);
		smallplaywindow.setX(overpoint.getWidth()*0.22f);
		smallplaywindow.setY(overpoint.getHeight()*0.55f);
		smallplaywindow.setWidth(151.2f);
		smallplaywindow.setHeight(170.24f);
		overpoint.addActor(smallplaywindow);
	}
	/**
	 * Makes dialogs modal by removing the base stage from input and adding topStage. Each call
	 * should be paired with one overDialogue, since both adjust the processor list without
	 * checking its current contents.
	 */
	public void initDialogue(){
		isDialogue = true;
		inputMultiplexer.removeProcessor(stage);
		inputMultiplexer.addProcessor(topStage);
		playwindom.setToBack();
	}
	/**
	 * Reverses initDialogue. The base stage is added back at the end of the processor list, after
	 * this object and the gesture detector.
	 */
	public void overDialogue(){
		isDialogue = false;
		inputMultiplexer.removeProcessor(topStage);
		inputMultiplexer.addProcessor(stage);
		playwindom.setToTop();
	}
	/**
	 * Ranks are uploaded first, then the miniature board and share rows are built from the live
	 * tiles, the labels are set and the share image is rendered. The step bonus is point/100+1, so
	 * a score of 250 shows 3, the same amount shared() grants.
	 */
	public void drawOver(){
		upPoint();
		smallplaywindow.clear();
		for(int i=0;i<playwindom.numbers.size();i++){
			Number number_ = playwindom.numbers.get(i);
			smallplaywindow.addNumber(number_.getNumber(), number_.getHang(), number_.getLie());
		}
		Vector<Vector2> vector = getMaxNumberForShare();
		for(int i=0;i<maxnumbershare.length&&i<vector.size();i++){
			maxnumbershare[i].setText((int)vector.get(i).x+" x "+(int)vector.get(i).y);
		}
		overpoint.setVisible(true);
		mypointover.setText(String.valueOf(GameData.myData.maxPoint));
		usedsteplable.setText(String.valueOf(usedStep));
		getsteplable.setText(String.valueOf(point/100+1)+"  步数");
		mypointshare.setText(String.valueOf(point));
		screenShot(app);
	}
	
	public static Bitmap shareBitmap = null;
	/**
	 * Composes the share image on a 640×960 RGB_565 canvas over a background. Each tile is drawn
	 * at x = 100 + column×146 and y = 336 + row×146, so the tile at row 1, column 2 lands at (392,
	 * 482). A copy is kept in shareBitmap and saved as 2048.png on external storage.
	 */
	public void screenShot(Activity activity){
		Bitmap back = loadImage(app, "gameres/share/back.png");
		Bitmap forcanvas = Bitmap.createBitmap(640,960,Config.RGB_565);
		Canvas canvas = new Canvas(forcanvas);
		Paint paint = new Paint();
		drawImage(canvas, paint, back, 0, 0, 20);
		
		int firstX = 100;
		int firstY = 336;
		int hangStep = 146;
		int lieStep = 146;
		for(int i=0;i<playwindom.numbers.size();i++){
			Number number_ = playwindom.numbers.get(i);
			Bitmap number = loadImage(app, "gameres/share/"+number_.getNumber()+".png");
			drawImage(canvas, paint, number, number_.getLie()*lieStep+firstX, number_.getHang()*hangStep+firstY, 3);
		}
		shareBitmap = Bitmap.createBitmap(forcanvas);
		savePic(shareBitmap, Environment.getExternalStorageDirectory().getPath()+"/2048.png");
	}
	 /**
	  * try-with-resources closes the stream even when compress or flush throws. Failures are only
	  * printed, so the caller never learns whether the file was written.
	  */
	 private static void savePic(Bitmap b, String strFileName) {
	        try (FileOutputStream fos = new FileOutputStream(strFileName)) {
	            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
	            fos.flush();
	            fos.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	/**
	 * Uploads the best score as rank type 0, only when this game's score equals the stored best,
	 * meaning addPoint raised it during this game or it tied. Failures are only printed.
	 */
	private void upPoint(){
		if(point == GameData.myData.maxPoint){
			Task.putAsyncTask(new AsyncTask() {
				protected void onPreExecute() {}
				protected Object doInBackground() {
					ReceiveMSG sendMsg = new ReceiveMSG();
					sendMsg.setMsgType(NetUtils.RECEIVE_UPDATERANK);
					sendMsg.setGameId(GameData.netData.gameID);
					PlayerBean player = new PlayerBean();
					player.setPlayereId(GameData.myData.playid);
					player.setRankType(0);
					player.setRankValue(GameData.myData.maxPoint);
					sendMsg.setPlayer(player);
					return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
				}
				protected void onPostExecute(Object result) {
					SendMSG msg = (SendMSG)result;
					if(msg!=null){
						if( msg.getIsSuccess() != 1 ){
							System.out.println("失败1");
						}
					}else{
						System.out.println("失败2");
					}
				}
			});
		}
	}
	
	/**
	 * Counts tiles per value and returns (value, count) pairs sorted by value, highest first. For
	 * tiles 4, 16, 4, 2: [(4,1)], then 16 is inserted in front to give [(16,1),(4,1)], then 4
	 * raises its count to 2, then 2 is smaller than all and is appended. Result:
	 * [(16,1),(4,2),(2,1)].
	 */
	public Vector<Vector2> getMaxNumberForShare(){
		Vector<Vector2> vector = new Vector<Vector2>(); 
		for(int i=0;i<playwindom.numbers.size();i++){
			int nn = playwindom.numbers.get(i).getNumber();
			if(vector.size() == 0){
				Vector2 vector2 = new Vector2();
				vector2.x = nn;
				vector2.y = 1;
				vector.add(vector2);
			}else{
				boolean is = false;
				for(int j=0;j<vector.size();j++){
					Vector2 v2 = vector.get(j);
					// Values in the list are unique, so at most one entry matches even though the
					// loop does not stop on a match.
					if(v2.x == nn){
						v2.y ++;
						is = true;
					}
				}
				if(!is){
					for(int j=0;j<vector.size();j++){
						Vector2 v2 = vector.get(j);
						if(v2.x < nn){
							Vector2 vector2 = new Vector2();
							vector2.x = nn;
							vector2.y = 1;
							// Inserting before the first smaller value keeps the list in
							// descending order.
							vector.add(j,vector2);
							break;
						}else if(j == vector.size()-1){
							Vector2 vector2 = new Vector2();
							vector2.x = nn;
							vector2.y = 1;
							vector.add(j+1,vector2);
							break;
						}
					}
				}
			}
		}
		return vector;
	}

	@Override
	public void resize(int width, int height) {
		
	}
	@Override
	public void hide() {	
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

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}
	/**
	 * Vertical movement is scaled by 1.1×lcdW/lcdH before comparison, and either axis must exceed
	 * lcdW/30. With lcdW 720 and lcdH 1280 the threshold is 24, and a deltaY of 30 scales to about
	 * 18.6, too small alone. The larger scaled axis picks the direction. With no steps left, the
	 * shop opens modally instead.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		float deltaXa = Math.abs(deltaX);
		float deltaYa = Math.abs(1.1f*deltaY*lcdW/lcdH);
		if((deltaXa>lcdW/30f||deltaYa>lcdW/30f)&&playwindom.isCanMove()&&!isMoving&&toOver==-1){
			if(!isDialogue ){
				if(GameData.step>0){
					isMoving = true;
					if(deltaXa>deltaYa){
						if(deltaX>0){
							playwindom.moveRight();
						}else{
							playwindom.moveLeft();
						}
					}else{
						// Gesture coordinates grow downward, so a negative deltaY means the finger
						// moved up.
						if(deltaY<0){
							playwindom.moveUP();
						}else{
							playwindom.moveDown();
						}
					}
				}else{
					shop_w.setVisible(true);
					initDialogue();
				}
			}
		}
		return false;
	}
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		// Only when no dialog is open. The confirm action stops music and returns to the menu, and
		// the cancel action just releases the modal input. Returning false lets later processors
		// see the key too.
		if(keycode == Keys.BACK && !isDialogue){
			initDialogue();
			Tishi tishi = new Tishi(new DoThings() {
				@Override
				public void doThing() {
					stopMusic(GameLoading.assetMager.get("gameres/sound/game.mp3",
							Music.class));
					overDialogue();
					game.setScreen(new Mainmenu(game));
				}
			}, new DoThings() {
				@Override
				public void doThing() {
					overDialogue();
				}
			}, "是否放弃游戏?");
			topStage.addActor(tishi);
		}
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Lifting the finger ends the current swipe, so the next pan may start a new move.
		isMoving = false;
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	/**
	 * Next x for the banner text. upData assigns it and then decrements it, and resets it to the
	 * banner width once the text has fully left on the left.
	 */
	int mailX = 200;
	
	/**
	 * Handles a newly formed tile. The points equal the tile's value, 128 and above also grant
	 * steps through reward(), and 1024 and above also post the banner message. For example, 512
	 * adds 512 points and 25 steps. Values that are not listed, such as 2, add nothing, and the
	 * sound may still play.
	 */
	public void createNumber(int number){
		if(!isCreateNunber){
			isCreateNunber = true;
			// The louder sound is for tiles of 128 and above and the plain one for smaller tiles,
			// played only while isCreateNunber is false.
			if(number>=128){
				playSound(GameLoading.assetMager.get("gameres/sound/win.wav",
						Sound.class));
			}else{
				playSound(GameLoading.assetMager.get("gameres/sound/get.wav",
						Sound.class));
			}
		}
		if(number == 4){
			addPoint(4);
		}else if(number == 8){
			addPoint(8);
		}else if(number == 16){
			addPoint(16);
		}else if(number == 32){
			addPoint(32);
		}else if(number == 64){
			addPoint(64);
		}else if(number == 128){
			addPoint(128);
			reward(128,5);
		}else if(number == 256){
			addPoint(256);
			reward(256,10);
		}else if(number == 512){
			addPoint(512);
			reward(512,25);
		}else if(number == 1024){
			addPoint(1024);
			reward(1024,50);
			sendWorldMail(1024);
		}else if(number == 2048){
			addPoint(2048);
			reward(2048,500);
			sendWorldMail(2048);
		}else if(number == 4096){
			addPoint(4096);
			reward(4096,1000);
			sendWorldMail(4096);
		}else if(number == 8192){
			addPoint(8192);
			reward(8192,3000);
			sendWorldMail(8192);
		}
	}
	
	/**
	 * Stores "savename:number" as the lastmail parameter on a background task. getWorldMail splits
	 * this format on ':' to build the banner text.
	 */
	public void sendWorldMail(final int maxNumber){
		Task.putAsyncTask(new AsyncTask() {
			protected void onPreExecute() {}
			protected Object doInBackground() {
				ReceiveMSG sendMsg = new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_SETPARAM);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player = new PlayerBean();
				player.setPlayereId(GameData.myData.playid);
				player.setParamTableName("lastmail");
				player.setParamValue(GameData.myData.savename+":"+String.valueOf(maxNumber));
				sendMsg.setPlayer(player);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}
			protected void onPostExecute(Object result) {
				SendMSG msg = (SendMSG)result;
				if(msg!=null){
					if( msg.getIsSuccess() != 1 ){
						System.out.println("失败1");
					}
				}else{
					System.out.println("失败2");
				}
			}
		});
	}
	
	/**
	 * A shop option drawn by hand: its background is the "t" region while marked and the "d"
	 * region otherwise, with a label image on top. These images are never added to a stage, so
	 * setPosition moves them along with the actor. The size taken from "d" defines the touch area.
	 */
	class Sells extends Actor{
		boolean beTouch = false;
		TextureAtlas numberAtlas = GameLoading.assetMager.get
		("gameres/reward/reward.pack",TextureAtlas.class);
		Image back1 = new Image(numberAtlas.findRegion("d"));
		Image back2 = new Image(numberAtlas.findRegion("t"));
		Image topString;
		Sells(Image topString){
			this.topString = topString;
			setWidth(back1.getWidth());
			setHeight(back1.getHeight());
		}
		public void setBack(){
			beTouch = false;
		}
		public void beTouch(){
			beTouch = true;
		}
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			if(beTouch){
				back2.draw(batch, parentAlpha);
			}else{
				back1.draw(batch, parentAlpha);
			}
			topString.draw(batch, parentAlpha);
			super.draw(batch, parentAlpha);
		}
		@Override
		public void setPosition(float x, float y){
			back1.setPosition(x, y);
			back2.setPosition(x, y);
			// Places the label image near the centre: x = x + width/2 − 0.4×labelWidth. With width
			// 200, label width 100 and x 50 this gives 110.
			topString.setPosition(getWidth()/2+x-topString.getWidth()*0.4f, getHeight()/2+y-topString.getHeight() *0.6f);
			super.setPosition(x, y);
		}
	}
	/**
	 * Grants point/100+1 steps through integer division, so a score of 1234 gives 13. The panel
	 * hides first. When the notice is confirmed, the steps are added and a new game screen
	 * replaces this one.
	 */
	public void shared() {
		final int addstep = point/100+1;
		overpoint.setVisible(false);
		Tishi tishi = new Tishi(new DoThings() {
			@Override
			public void doThing() {
				GameData.step += addstep;
				stepLableLabel.setText(String.valueOf(GameData.step));
				stepLableLabel.setPosition(STAGE_WIDTH *0.125f
						-stepLableLabel.getPrefWidth()/2f, STAGE_HEIGHT *0.9f);
				game.setScreen(new MainGame(game));
			}
		}, null, "分享成功!赠送分享奖励\n步数"+addstep+"!每一局得分越"+"\n高,分享奖励越丰富!");
		topStage.addActor(tishi);
	}

}
