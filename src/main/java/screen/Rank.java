/*
 * Builds the leaderboard popup shown over the main menu. The constructor sets the nine-patch
 * background and size, builds the inner panel rank_w through initRank, and adds a title image and
 * a back button. Making the window visible clears rank_w, adds a fresh row for the local player
 * and starts an asynchronous request for up to 500 ranked players. When the reply arrives, the own
 * position is filled into that row, one MyRank row is built per entry, and myinitRank puts them in
 * a scroll pane inside rank_w. Hiding the window also hides the main menu's heiback.
 */
package screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import entrance.MyGame;

import java.util.ArrayList;

import myTools.Task;
import myTools.UtilTool;

import net.AsyncTask;
import net.NetUtils;
import net.PlayerBean;
import net.ReceiveMSG;
import net.SendMSG;

import obj.GameData;

public class Rank extends Window {

	MyRank meRank;
	MyRank[] myranks;

	Window rankWindow;
	Table scrollTable; // 滑动表格
	Group rankGroup;
	Window rank_w;
	Game game;
    public InputMultiplexer inputMultiplexer;
    

	Mainmenu mainmenu;
	
	public Rank(Mainmenu mainmenu_){

		super("", new WindowStyle(new BitmapFont(), Color.BLACK, null));
		// Clipping is off so the title and back button, which sit partly above the top edge, are
		// still drawn.
		setClip(false);
		setMovable(false);
		mainmenu = mainmenu_;
		

		TextureAtlas textureAtlas = GameLoading.assetMager
				.get("gameres/rank/rank.pack", TextureAtlas.class);

		// The libgdx order is left, right, top, bottom: those borders of the "back" region stay
		// unscaled while the middle stretches to the window size.
		NinePatch ninePatch = new NinePatch(textureAtlas.findRegion("back"),
				60, 98, 115, 50);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
		setBackground(ninePatchDrawable);

		setWidth(MyGame.STAGE_WIDTH * 0.81f);
		setHeight(MyGame.STAGE_HEIGHT * 0.7f);
		// The window is centered horizontally, with its bottom edge at 7% of the stage height.
		setPosition(MyGame.STAGE_WIDTH / 2 - getWidth() / 2,
				MyGame.STAGE_HEIGHT * 0.07f);
		// Must run after the size is set, because rank_w takes its size and position from this
		// window's width and height.
		initRank();

		Image name = new Image(textureAtlas.findRegion("name"));
		// With y at the top minus 40% of the image height, 60% of the title image rises above the
		// window's top edge.
		name.setPosition(getWidth() / 2 - name.getWidth() / 2, getHeight() - name.getHeight() * 0.4f);
		addActor(name);
		
		Image back = new Image(textureAtlas.findRegion("fanhui"));
	back.addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// This calls the overridden setVisible, so tapping back also hides the main menu's
			// heiback.
			setVisible(false);
			return super.touchDown(event, x, y, pointer, button);
			
		}
	});
		// The button sits at the top right corner, one tenth of its width in from the right edge
		// and 30% of its height above the top.
		back.setPosition(getWidth() - back.getWidth() * 1.1f, getHeight() + back.getHeight() * 0.3f);
		addActor(back);

	}

	@Override
	public void setVisible(boolean visible) {

		TextureAtlas textureAtlas = GameLoading.assetMager
				.get("gameres/rank/rank.pack", TextureAtlas.class);

		super.setVisible(visible);

		if (visible) {
			
		
			
			// Clearing drops the self row and scroll window from an earlier opening, so repeated
			// openings do not stack them. A new self row is therefore created right after.
			rank_w.clear();

			meRank = new MyRank(textureAtlas, true);
			meRank.setPosition(5, rank_w.getHeight() - meRank.getHeight());

			rank_w.addActor(meRank);

			// Rows appear only later, when the reply reaches onPostExecute.
			show();

		} else {

			mainmenu.heiback.setVisible(false);

		}

	}

	public void show() {
		getPointRank();
	}
	
	private void getPointRank()
    {
        Task.putAsyncTask(new AsyncTask()
        {
            @Override
            protected void onPreExecute()
            {
            }

            @Override
            protected Object doInBackground()
            {
                // The request asks for rank type 0 for the local player id and caps the returned
                // list at 500 entries.
                ReceiveMSG sendMsg = new ReceiveMSG();
                sendMsg.setMsgType(NetUtils.RECEIVE_GETRANK);
                sendMsg.setGameId(GameData.netData.gameID);
                PlayerBean player = new PlayerBean();
                player.setPlayereId(GameData.myData.playid);
                player.setRankType(0);
                sendMsg.setPlayer(player);
                sendMsg.setListLength(500);
                return GameData.netData.shortnetwork.sendShortMsg(sendMsg); //向服务器发送游戏积分排行榜的请求
            }

            @Override
            protected void onPostExecute(Object result)
            {
                // A null reply and a reply without a player list are both only logged; the panel
                // then keeps just the empty self row.
                SendMSG msg = (SendMSG)result;
                if (msg != null)
                {
                    if (msg.getPlayerList() == null)
                    {
                        System.out.println("失败1");
                    }
                    else
                    {
                    	TextureAtlas textureAtlas = GameLoading.assetMager
                				.get("gameres/rank/rank.pack", TextureAtlas.class);
                        myranks = new MyRank[msg.getPlayerList().size()];
                        
                        // myrank is the 1-based position of the local id in the list: a match at
                        // index 2 gives 3. It stays -1 when the id is absent, which shows the
                        // over-500 label.
                        int myrank = -1;
                        
                       for (int i = 0; i < msg.getPlayerList().size(); i++) {
                    	  if (msg.getPlayerList().get(i).getPlayereId().equals(GameData.myData.playid)){
                    		  myrank = i + 1;
                    		  break;
                    	  }
                       }
                        
                        
                        // The self row shows the locally stored name and maxPoint, not the score
                        // the server returned.
                        meRank.init(
                        	GameData.myData.playid,
                        		myrank == -1 ? "大于500" : "" + myrank,
                                            GameData.myData.savename+"(你)", GameData.myData.maxPoint);
                        for (int i = 0; i < msg.getPlayerList().size(); i++)
                        {
                            myranks[i] = new MyRank(textureAtlas, false);
                            PlayerBean player = msg.getPlayerList().get(i);
                            ArrayList<String> question = new ArrayList<String>();
                            ArrayList<String> answer = new ArrayList<String>();
                    		// Both '^' and '-' act as separators, and field 1 is the display name:
                    		// "a^Bob" becomes ["a","Bob"] and shows Bob. With fewer than two
                    		// fields, a fixed anonymous name is used.
                    		String[] otherinfo0 = player.getOtherInfo().replace("^", "-").split("-");
                    		

                    		if(otherinfo0.length < 2){
                    			myranks[i].init(msg.getPlayerList().get(i).getPlayereId(), 
                    					""+(i + 1), "低调无名", player.getRankValue());
                    		}else{
                    			myranks[i].init(msg.getPlayerList().get(i).getPlayereId(), 
                    					""+(i + 1), otherinfo0[1], player.getRankValue());
                    		}
                        }
                        
                        if(myranks != null){
                            scrollTable = new Table();
                            for (int i = 0; i < myranks.length; i++) {
							
                            	// Each row takes its own table row, so entries stack vertically in
                            	// server order.
                            	scrollTable.add(myranks[i]);
                            	scrollTable.row();
                        }
                     }

                        // Must follow the table build, because the scroll pane wraps scrollTable.
                        myinitRank();
                        rank_w.setVisible(true);
                        
                        
                    }
                }
                else
                {
                    System.out.println("失败2");
                    
                }
            }
        });
    }

	private void initRank() {

		TextureAtlas textureAtlas = GameLoading.assetMager
				.get("gameres/rank/rank.pack", TextureAtlas.class);

		WindowStyle windowStyle = new WindowStyle(new BitmapFont(), new Color(),
				null);

		// rank_w is an untitled inner panel at 93% of the window width and 82% of its height,
		// offset 5.5% and 5% from the corner. It holds the self row at its top.
		rank_w = new Window("", windowStyle);
		addActor(rank_w);
		rank_w.setWidth(getWidth() * 0.93f);
		rank_w.setHeight(getHeight() * 0.82f);
		rank_w.setPosition(getWidth() * 0.055f, getHeight() * 0.05f);

		meRank = new MyRank(textureAtlas, true);
		meRank.setPosition(5, rank_w.getHeight() - meRank.getHeight());
		rank_w.addActor(meRank);
	}

	public void myinitRank() {

		TextureAtlas textureAtlas = GameLoading.assetMager
				.get("gameres/rank/rank.pack", TextureAtlas.class);

		WindowStyle windowStyle = new WindowStyle(GameLoading.assetMager
				.get("gameres/font/myfont_0.fnt", BitmapFont.class), new Color(),
				null);

		// The scroll area takes the lower 81% of rank_w, leaving the top strip for the self row.
		// The -17 shifts it left.
		rankWindow = new Window("", windowStyle);
		rankWindow.setWidth(rank_w.getWidth());
		rankWindow.setHeight(rank_w.getHeight() * 0.81f);
		rankWindow.setPosition(-17, 0);
		rank_w.addActor(rankWindow);

		NinePatch ninePatchLa1 = new NinePatch(textureAtlas.findRegion("la1"),
				13, 13, 20, 20);// 底层
		NinePatch ninePatchLa2 = new NinePatch(textureAtlas.findRegion("la2"),
				13, 13, 25, 25);// 拉动
		// The five-argument ScrollPaneStyle takes background, horizontal bar, horizontal knob,
		// vertical bar and vertical knob. Here la1 becomes the vertical track and la2 the vertical
		// knob.
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
				null, null, null, new NinePatchDrawable(ninePatchLa1),
				new NinePatchDrawable(ninePatchLa2));
		ScrollPane scroller = new ScrollPane(scrollTable, scrollPaneStyle);

		scroller.setWidth(rankWindow.getWidth());
		scroller.setHeight(rankWindow.getHeight());
		scroller.setX(0);
		scroller.setY(0);
		rankWindow.addActor(scroller);
	}

	/**
	 * One leaderboard row: a background image with labels for the name, score and rank. init fills
	 * them in after construction.
	 */
	class MyRank extends Window {

		Label name_l;
		Label rankid_l;
		Label mypoint_l;
		String playerID = ""; // 本地储存ID
		String name = "";
		Image rankback;
		MyRank me;

		MyRank(TextureAtlas atlas, boolean isSelf) {
			super("", new WindowStyle(GameLoading.assetMager
					.get("gameres/font/myfont_0.fnt", BitmapFont.class), Color.BLACK, null));

			// The local player's row uses the rankbackme region; other rows use rankback.
			if (isSelf) {
				rankback = new Image(atlas.findRegion("rankbackme"));
			} else {
				rankback = new Image(atlas.findRegion("rankback"));
			}
			me = this;

			// The row is 10% taller than its background, which is centered vertically, leaving 5%
			// margin above and below.
			setWidth(rankback.getWidth() * 1.0f);
			setHeight(rankback.getHeight() * 1.1f);

			rankback.setPosition(0, me.getHeight() / 2 - rankback.getHeight()
					/ 2);
			addActor(rankback);

			/** 格式化字体 */

			BitmapFont bitmapFont = new BitmapFont(
					GameLoading.fontData, GameLoading.fontData.getTextureRegion(), false);

			Label.LabelStyle style_name = new Label.LabelStyle(GameLoading.assetMager
					.get("gameres/font/myfont_0.fnt", BitmapFont.class),
					UtilTool.getColor(255, 255, 255, 229, 22, 26));
			Label.LabelStyle style_fentitle = new Label.LabelStyle(bitmapFont,
					UtilTool.getColor(255, 255, 255, 21, 129, 185));
			Label.LabelStyle neirong = new Label.LabelStyle(bitmapFont,
					UtilTool.getColor(255, 255, 255, 0, 0, 0));
			Label.LabelStyle style_paimingtitle = new Label.LabelStyle(bitmapFont,
					UtilTool.getColor(255, 255, 255, 247, 89, 3));

			name_l = new Label(" ", style_name);
			name_l.setFontScale(1.1f);
			// The name sits at 20% of the row width on the upper half. The score and rank labels
			// share one baseline at 15% of the height, at 4%, 20%, 46% and 62% across.
			name_l.setPosition(me.getWidth() * 0.2f, me.getHeight() * 0.51f);
			addActor(name_l);

			Label fenshu_title = new Label("分数：", style_fentitle);
			fenshu_title.setFontScale(0.9f);
			fenshu_title.setPosition(me.getWidth() * 0.04f, me.getHeight()
					* 0.15f);
			addActor(fenshu_title);

			mypoint_l = new Label(" ", neirong);
			mypoint_l.setFontScale(0.9f);
			mypoint_l.setPosition(me.getWidth() * 0.2f, fenshu_title.getY());
			addActor(mypoint_l);

			Label paiming_title = new Label("排名：", style_paimingtitle);
			paiming_title.setFontScale(0.9f);
			paiming_title.setPosition(me.getWidth() * 0.46f,
					fenshu_title.getY());
			addActor(paiming_title);

			rankid_l = new Label(" ", neirong);
			rankid_l.setFontScale(0.9f);
			rankid_l.setPosition(me.getWidth() * 0.62f, fenshu_title.getY());
			addActor(rankid_l);

		}

		public void init(String playerid, String rankid, String name,
				float mypoint) {

			playerID = playerid; // 本地储存ID
			name_l.setText(name);
			rankid_l.setText(String.valueOf(rankid));
			// The cast truncates the score: 123.9 shows as "123".
			mypoint_l.setText("" + (int) mypoint);
		}

		/**
		 * Reporting the set size as the minimum keeps a Table cell holding this row from laying it
		 * out smaller than its background.
		 */
		@Override
		public float getMinWidth() {
			return super.getWidth();
		}

		@Override
		public float getMinHeight() {
			return super.getHeight();
		}

	}

}
