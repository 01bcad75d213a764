/*
 * Acts as the libGDX game entry point: a constructor records the physical screen size and builds
 * the first screen chosen by firstScrean, and create shows it and then initialises GameData. Weibo
 * setup starts when handlerSina gets message 0: initSina builds the auth and share objects,
 * installs the static handler that sends a text-and-image share, and then starts SSO
 * authorisation. Shutdown goes dispose, exit, net, setOutTime: game data is saved, server time is
 * fetched and stored as the player's exit time. A missing network or any failed reply ends the
 * process.
 */
package entrance;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import myTools.Task;

import net.AsyncTask;
import net.NetUtils;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

import obj.GameData;
import obj.Tishi;

import screen.GameLoading;
import screen.Logo1;
import screen.MainGame;

import sina.AccessTokenKeeper;

public class MyGame extends Game
{
	/**
	 * Scale from design units to physical pixels, set by setHightScreen or setWidthScreen as the
	 * physical size divided by the design size.
	 */
	public static float bili;//屏幕等比值
	public static MyGame me;
	/**
	 * Design-space stage size, 640 by 960 by default; the scaling methods recompute both from
	 * lcdW, lcdH and bili.
	 */
	public static float STAGE_WIDTH=640;
	public static float STAGE_HEIGHT=960;
	public static SsoHandler mSsoHandler;
	Screen sc;
	WeiboAuth mWeiboAuth;
	public WebView webView;
	// IWeiboShareAPI 提供 API 接口，用于第三方应用发送微博消息
	public static IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Stays null until initSina creates it; a message with what 0 sends a share with text and
	 * image.
	 */
	public static Handler handler;
	/**
	 * Activity-side handler passed to the Activity constructor; myexit posts the exit-confirm
	 * message here.
	 */
	public static Handler myhandler;
	
	/*****
	 * 
	 * 地理信息
	 * 
	 */
	public static double latitude=300;//纬度
	public static double longitude=0;//经度
	public static  String addr="未获得";
	
	/*****
	 * 屏幕类型开始以什么屏幕开始
	 * 
	 */
	public static int firstScrean=0;//开启的第一个界面的索引
	/**
	 * initScrean compares firstScrean against these two indexes.
	 */
	public static final int Screan_Logo=0;
	public static final int Screan_GameLoading=1;
	public static float lcdW,lcdH;//屏幕的物理宽高
	public static int isUseSina =-1;//登陆方式
	public static Activity app;
	/**
	 * lcdW and lcdH are static, so writing them through this overwrites the values for every
	 * instance; me always points to the most recently built game.
	 */
	public MyGame(float lcdW,float lcdH)
	{
		me=this;
		this.lcdW=lcdW;
		this.lcdH=lcdH;
		initScrean();
	}
	/**
	 * The physical size comes from the default display before initScrean runs, and the WebView is
	 * built from the activity as its context.
	 */
	public MyGame(Activity app,Handler handler)
	{
		me=this;
		this.myhandler=handler;
		this.app=app;
		WindowManager windowManager = app.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		this.lcdW=display.getWidth();
		this.lcdH=display.getHeight();
		initScrean();
		webView=new WebView(app);
	}
	/**
	 * Created when the field initialises, so it binds to the Looper of the thread that builds
	 * MyGame; posting what 0 runs initSina on that thread.
	 */
	public Handler handlerSina=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==0)
			{
				initSina();
			}
		}
	};
	/*****
	 * 初始化新浪微博授权与分享
	 */
	public void initSina()
	{
		// The third argument is the comma-separated list of permission scopes the authorisation
		// asks for.
		mWeiboAuth = new WeiboAuth(app, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(app, "YOUR_WEIBO_APP_KEY");
		// Registration happens before the share handler exists, so no share request can reach
		// sendRequest until the API is registered.
		mWeiboShareAPI.registerApp();
		
		handler=new Handler()
		{
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what==0)
				{
					sendMultiMessage(true, true, false, false, false, false);
				}
			}
		};
		// Authorisation starts last, after the share API and share handler are in place.
		accreditSina();
	}
	
	class  AuthListener implements WeiboAuthListener  {
		public void onComplete(Bundle values) {
			// Builds the token from the bundle returned by authorisation; only a token whose
			// session is valid is saved through AccessTokenKeeper.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				//保存 Token
				AccessTokenKeeper.writeAccessToken(app, mAccessToken);
			} else {
				// With an invalid session the code value is read but nothing is stored.
				values.getString("code", "");
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
		 
	}

    private Oauth2AccessToken mAccessToken;
    
    public void accreditSina() {
        // A new SsoHandler is built on each call and kept static, so getSsoHandler returns the
        // latest one, or null before the first authorisation.
        mSsoHandler = new SsoHandler(app, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }
	public static SsoHandler getSsoHandler()
	{
		return mSsoHandler;
	}
	public static IWeiboShareAPI getWeiboShareAPI()
	{
		return mWeiboShareAPI;
	}
	
	/***
	 * 获取文字分享对象
	 * @return
	 */
	private  TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// The game's share link from GameData.sinaUrlS is appended directly after the fixed
		// message text.
		textObject.text ="我的2048游戏又创造了新的记录！小伙伴们敢不敢来和我比拼一下谁的大脑更厉害！有图有真相！"+GameData.sinaUrlS;
		return textObject;
	}
	/**
	 * 分享消息
	 *
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 * @param hasMusic
	 *            分享的内容是否有音乐
	 * @param hasVideo
	 *            分享的内容是否有视频
	 * @param hasVoice
	 *            分享的内容是否有声音
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
			boolean hasMusic, boolean hasVideo, boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Only the text and image flags are checked here; the webpage, music, video and voice
		// flags change nothing in the message.
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}

		if (hasImage) {
			weiboMessage.imageObject = getImageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The current time in milliseconds becomes the transaction string that tags this request.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博
		mWeiboShareAPI.sendRequest(request);
	}
	/**
	 * 获取分享的单张图片对象。
	 * 
	 * @return 分享的图片对象
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// Uses whatever bitmap MainGame.shareBitmap holds when the share is sent, so it must be
		// prepared beforehand.
		imageObject.setImageObject(MainGame.shareBitmap);
		return imageObject;
	}
 
	/*****
	 * 初始化要启动的界面
	 */
	public void initScrean()
	{
		// Any value other than the two screen constants leaves sc as it was.
		switch(firstScrean)
		{
		case Screan_Logo:sc=new Logo1(this);break;//logo界面
		case Screan_GameLoading:sc=new GameLoading(this);break;//游戏加载界面
		}
	}
	
	@Override
	public void create() {
		// The screen is set before GameData.init runs.
		this.setScreen(sc);
		GameData.init();
		
	}
	
	/*****
	 * 依据高度设比
	 */
	private void setHightScreen(int hight){
		// Example: lcdH 1920 and hight 960 give bili 2, so a 1080-wide display gives STAGE_WIDTH
		// 540 and STAGE_HEIGHT 960.
		bili=lcdH/hight;
		STAGE_WIDTH=(int)(lcdW/bili);
		STAGE_HEIGHT=(int)(lcdH/bili);
	}
	/*****
	 * 依照宽设比
	 */
	private void setWidthScreen(int width) {
		// Example: lcdW 1080 and width 540 give bili 2, so STAGE_WIDTH is 540 and a 1920-high
		// display gives STAGE_HEIGHT 960.
		bili=lcdW/width;
		STAGE_WIDTH=(int)(lcdW/bili);
		STAGE_HEIGHT=(int)(lcdH/bili);
	}
	
	public void dispose() {
		super.dispose();
		// exit may end the process through System.exit, so super.dispose has to run first.
		exit();
	}

	/*****
	 * 游戏退出
	 */
	public static void exit(){
		/*****
		 * 保存游戏数据
		 */
		GameData.saveData();
		// The finish flag is set on the current record before the shared reference is cleared.
		GameData.curDate.isFinish=true;
		GameData.curDate=null;
		// Without a network the process ends at once; otherwise ending depends on the replies
		// handled in net and setOutTime.
		if(GameData.netData.isNetworkAvailable())
			net();
		else
			System.exit(0);
	}
	
	/********
	 * 与androd系统交互
	 */
	public static void myexit(){
		Message msg=new Message();
		msg.what=1;
		// The activity runs this action once the player confirms the exit.
		msg.obj=new Tishi.DoThings(){
			public void doThing(){
				exit();
			}
		};
		// what 1 tells the activity handler that msg.obj carries the action to run.
		MyGame.myhandler.sendMessage(msg);
	}
	

	/*****
	 * 做网络操作
	 */
	public static void net(){
		// A background task sends a get-time request; onPostExecute passes the server time to
		// setOutTime, or ends the process when no reply arrives.
		Task.putAsyncTask(new AsyncTask(){
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() {
				ReceiveMSG sendMsg =new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_GETTIME);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}
			@Override
			protected void onPostExecute(Object result) {

				// The reply is cast to SendMSG, so sendShortMsg has to return that type or null.
				SendMSG msg=(SendMSG)result;
				if(msg!=null ){
					String systime=msg.getSystime();
					setOutTime(systime);
				}else
				{
					System.exit(0);
				}
			}
		});
	}
	/***
	 * 设置玩家游戏结束时间
	 */
	public static void setOutTime(final String systime){
		Task.putAsyncTask(new AsyncTask(){
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() {
				// Builds a set-data request for this game: the player id, the field name
				// LASTOUTGAMEGIME and the server time as the value.
				ReceiveMSG sendMsg =new ReceiveMSG();
				sendMsg.setMsgType(NetUtils.RECEIVE_SETDATA);
				sendMsg.setGameId(GameData.netData.gameID);
				PlayerBean player=new PlayerBean();
				player.setPlayereId(GameData.myData.playid);
				player.setParamTableName("LASTOUTGAMEGIME");
				player.setParamValue(systime);
				sendMsg.setPlayer(player);
				return GameData.netData.shortnetwork.sendShortMsg(sendMsg);
			}
			@Override
			protected void onPostExecute(Object result) {

				SendMSG msg=(SendMSG)result;
				if(msg!=null ){
					// Only an isSuccess of 1 leads on to saving the game steps; any other value,
					// or a null reply, ends the process.
					if( msg.getIsSuccess()==1)
					{//设置游戏结束时间成功
					//保存游戏步骤
					GameData.exteSavestep();
					}else
					{
						System.exit(0);
					}
				}else
				{
					System.exit(0);
				}
			}
		});
	}
}
