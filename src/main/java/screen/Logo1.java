/*
 * Shows a two-step splash screen before the loading screen. show calls init, which builds a stage
 * holding one centered image and records the start time. Each render draws the stage, swaps in a
 * second centered image once 1600 ms have passed, and hands the game to GameLoading once 3200 ms
 * have passed. hide disposes the stage, and the next show rebuilds it through init.
 */
package screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import entrance.MyGame;

import myTools.UtilTool;

public class Logo1 implements Screen{
	static TextureAtlas atlas;
	static boolean loading = true;
	Image logo;
	Stage stage;
	private  long startTime;
	boolean isNexted = false;
	Game game;
	public Logo1(Game g) {
		game = g;
	}
	
	public void init(){
		stage = new Stage(MyGame.STAGE_WIDTH, MyGame.STAGE_HEIGHT, true);

		TextureRegion logot = new TextureRegion(UtilTool.loadTextureRegion("/gameres/logo/logo0.png"));
		logo = new Image(logot);
		// Centering subtracts half the region size from half the stage size: with a 480-wide stage
		// and a 200-wide region, x = 240 - 100 = 140.
		logo.setX(MyGame.STAGE_WIDTH/2 - logot.getRegionWidth()/2);
		logo.setY(MyGame.STAGE_HEIGHT/2 - logot.getRegionHeight()/2);
		stage.addActor(logo);
		startTime = System.currentTimeMillis();
	}




	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		stage.dispose();
		logo = null;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);  
		Gdx.gl.glClearColor(1f, 1f, 1f, 0);  
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		// isNexted makes the image swap run once. Because of the else-if, the 3200 ms check only
		// runs on frames where the swap branch does not fire.
		if(System.currentTimeMillis() - startTime >= 1600 && !isNexted){
			isNexted = true;
			TextureRegion logot = new TextureRegion(UtilTool.loadTextureRegion("/gameres/logo/logo2.png"));
			// The old image is removed before the new one is added, so only one logo actor is on
			// the stage at a time.
			logo.remove();
			
			logo = new Image(logot);
			logo.setX(MyGame.STAGE_WIDTH/2 - logot.getRegionWidth()/2);
			logo.setY(MyGame.STAGE_HEIGHT/2 - logot.getRegionHeight()/2);
			stage.addActor(logo);
		}else if(System.currentTimeMillis() - startTime >= 3200){
			
			game.setScreen(new GameLoading(game));
		
		
		}
	
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		init();
		
	}

	@Override
	public void hide() {
		dispose();
		
	}
	

}
