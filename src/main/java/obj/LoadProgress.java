/*
 * Shows a fixed, non-movable loading window with a partial progress bar and an animated "加载中"
 * label. The window takes the size of the atlas region "loadbg" and sits centered horizontally at
 * 10% of the stage height. The bar image, built from region "loadlin", draws only the left share
 * of its region given by progress, which callers update through setProgress. The label's font is
 * built from GameLoading.fontData, so that data must exist before construction.
 */
package obj;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import entrance.MyGame;

import myTools.UtilTool;

import screen.GameLoading;

public class LoadProgress extends Window {

	public float progress = 0f;

	public LoadProgress(TextureAtlas atlas) {
		super("", new WindowStyle(new BitmapFont(), Color.BLACK, null));
		setMovable(false);
		setClip(false);
		
		
		Image img = new Image(atlas.findRegion("loadbg"));
		setWidth(img.getWidth());
		setHeight(img.getHeight());
		// For example, stage width 800 and background width 400 give x = 400 - 200 = 200.
		setPosition(MyGame.STAGE_WIDTH/2f - getWidth()/2f, MyGame.STAGE_HEIGHT * 0.1f);

	
		TextureRegionDrawable tDrawable = new TextureRegionDrawable(
				atlas.findRegion("loadbg"));
		setBackground(tDrawable);
		
		final TextureRegion textureRegion = new TextureRegion(atlas.findRegion("loadlin"));
		// Source and drawn width are both bar width times progress, so a 300-pixel bar at progress
		// 0.5 shows 150 pixels; values above 1 would read past the region.
		loadtiao = new Image(atlas.findRegion("loadlin")) {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				
				// draws only the filled part of the bar, proportional to progress
				batch.draw(textureRegion.getTexture(), loadtiao.getX(), loadtiao.getY(), textureRegion.getRegionX(),
						textureRegion.getRegionY(), (int)(loadtiao.getWidth() * progress), (int)loadtiao.getHeight());
			}
		};
		setClip(false);
		// Centers the bar inside the window in local coordinates.
		loadtiao.setX(getWidth() / 2 - loadtiao.getWidth() / 2);
		loadtiao.setY(getHeight() / 2 - loadtiao.getHeight() / 2);
		addActor(loadtiao);
		
		BitmapFont bitmapFont = new BitmapFont(GameLoading.fontData,GameLoading.fontData.getTextureRegion(), false);
		Label.LabelStyle style = new Label.LabelStyle(bitmapFont, UtilTool.getColor(255, 255, 255,255, 255, 255));
		loading = new Label("加载中", style) {

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				
				super.draw(batch, parentAlpha);
				// loadings counts draw calls. Every 10th call adds a dot and every 50th resets the
				// text; at call 50 both happen in turn, so at most four dots are ever seen.
				loadings++;
				if(loadings%10==0)loading.setText(loading.getText().toString()+".");
				if(loadings%50==0)loading.setText("加载中");
			}

		};
		loading.setFontScale(1.2f);
		addActor(loading);
		// The y of twice the window height places the label above the window, which still shows
		// because clipping is off.
		loading.setPosition(15f, getHeight()*2);
	}
	
	int loadings = 0;
	Label loading;
	Image loadtiao;

	public void setProgress(float progress) {
		// No clamping is done, so callers should keep progress between 0 and 1.
		this.progress = progress;
	}

	public float getProgress() {
		return progress;
	}

}
