/*
 * Builds a prompt window showing one line of text and up to two image buttons, ok and goback, each
 * shown only when its DoThings callback is given. A touch on either button removes the window from
 * its parent, runs the callback, then plays a touch sound. A backdrop image behind the panel is
 * repositioned on every draw so it stays at the stage origin. The window itself sits horizontally
 * centred, 18% up the stage.
 */
package obj;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import entrance.MyGame;

import media.Medias;

import myTools.UtilTool;

import screen.GameLoading;

public class Tishi extends Window
{
	/**
	 * Added before the panel, so it draws beneath it; draw offsets it by the window's own
	 * position.
	 */
	Image heiback;

	public Tishi(final DoThings okdothing, final DoThings gobackdothing, String text1)
	{
		super("", new WindowStyle(GameLoading.assetMager.get("gameres/font/myfont_0.fnt", BitmapFont.class), Color.BLACK, null));

		final Tishi tishi = this;
		setMovable(false);
		setClip(false);

		BitmapFont bitmapFont = new BitmapFont(GameLoading.fontData, GameLoading.fontData.getTextureRegion(), false);
		Label.LabelStyle style = new Label.LabelStyle(bitmapFont, UtilTool.getColor(255, 255, 255, 0, 0, 0));

		TextureAtlas atlas0 = GameLoading.assetMager.get("gameres/tishi/tishi.pack", TextureAtlas.class);
		// Splits are left 60, right 60, top 76 and bottom 60, so those borders keep their size
		// while the panel stretches to 454×310.
		NinePatch ninePatch = new NinePatch(atlas0.findRegion("back"), 60, 60, 76, 60);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);

		setWidth(454);
		setHeight(310);

		TextureAtlas atlas1 = GameLoading.assetMager.get("gameres/heiback/heiback.pack", TextureAtlas.class);
		heiback = new Image(atlas1.findRegion("back"));
		addActor(heiback);

		Image back = new Image(ninePatchDrawable);
		back.setWidth(getWidth());
		back.setHeight(getHeight());
		addActor(back);

		Image queding = new Image(atlas0.findRegion("ok"));
		addActor(queding);
		queding.setVisible(false);

		Image goback = new Image(atlas0.findRegion("goback"));
		addActor(goback);
		goback.setVisible(false);

		Label label0 = new Label(" ", style);
		// Texts of up to 10 characters get a 1.2 font scale. Scale and text are set before
		// getPrefWidth, so the centring below uses the scaled width.
		if (text1.length() <= 10)
			label0.setFontScale(1.2f);
		addActor(label0);
		label0.setVisible(false);

		label0.setVisible(true);
		label0.setText(text1);
		label0.setX(getWidth() / 2 - label0.getPrefWidth() / 2);
		// Bottom of the label sits 1.9 ok-button heights below the window's top edge.
		label0.setY(getHeight() - queding.getHeight() * 1.9f);

		/************** 按钮 *********************************/

		float buttonX1 = getWidth() * 0.1f;
		float buttonX2 = getWidth() * 0.6f;
		// A single button is centred using the ok image's width, for goback as well. A pair sits
		// at 10% and 60% of the width, and every button sits 5% up from the bottom.
		float buttonXmid = (getWidth() * 0.5f - queding.getWidth() / 2);

		float buttonY = getHeight() * 0.05f;

		if (okdothing != null)
		{
			queding.setVisible(true);
			queding.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					tishi.remove();
					okdothing.doThing();
					Medias.playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));

					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}

		if (gobackdothing != null)
		{
			goback.setVisible(true);
			goback.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					tishi.remove();
					gobackdothing.doThing();
					Medias.playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));

					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}

		// With neither callback, both buttons stay hidden and unpositioned, leaving a text-only
		// window.
		if (okdothing != null && gobackdothing != null)
		{
			queding.setX(buttonX1);
			queding.setY(buttonY);
			goback.setX(buttonX2);
			goback.setY(buttonY);
		}
		else if (okdothing != null && gobackdothing == null)
		{
			queding.setX(buttonXmid);
			queding.setY(buttonY);
		}
		else if (okdothing == null && gobackdothing != null)
		{
			goback.setX(buttonXmid);
			goback.setY(buttonY);
		}

		setX(MyGame.STAGE_WIDTH / 2 - getWidth() / 2);
		setY(MyGame.STAGE_HEIGHT * .18f);

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);

		// Set after super.draw, so a moved window's backdrop lines up from the next frame on.
		heiback.setX(-getX());
		heiback.setY(-getY());

	}

	@Override
	public void setX(float x)
	{
		super.setX(x);

	}

	@Override
	public void setY(float y)
	{
		super.setY(y);

	}

	/**
	 * Callback run by a button touch, after the window has been removed.
	 */
	public static interface DoThings
	{
		public abstract void doThing();
	}

}
