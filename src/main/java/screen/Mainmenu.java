/*
 * Builds the menu stage in its constructor from atlases that GameLoading.assetMager already holds,
 * so it can only be created after loading. Actors are added back to front: background, start and
 * leaderboard buttons, then the backdrop and the Rank window, which draw over the buttons. show
 * gives input to the stage first and then to an adapter that catches BACK.
 */
package screen;

import static entrance.MyGame.STAGE_HEIGHT;
import static entrance.MyGame.STAGE_WIDTH;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import entrance.MyGame;

import media.Medias;

/**
 * Main menu: start opens the game screen, the leaderboard button opens the Rank window over the
 * dark backdrop, and BACK asks the host to leave the game.
 */
public class Mainmenu implements Screen {
	Game game;
	Stage stage;
	public Image heiback;
	Rank rank;

	public Mainmenu(final Game game) {
		this.game = game;
		stage = new Stage(STAGE_WIDTH, STAGE_HEIGHT, false);
		TextureAtlas atlas = GameLoading.assetMager.get("gameres/menu/menu.pack", TextureAtlas.class);
		stage.addActor(new Image(atlas.findRegion("back")));

		Image start = new Image(atlas.findRegion("start"));
		// Centred horizontally with its bottom edge at 45% of the stage height; for a stage 800
		// high that is y = 360.
		start.setPosition(STAGE_WIDTH / 2 - start.getWidth() / 2, STAGE_HEIGHT * 0.45f);
		start.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchSound();
				game.setScreen(new MainGame(game));
				// Returning true claims the touch, so later listeners for this event are not
				// called.
				return true;
			}
		});
		stage.addActor(start);

		Image paihang = new Image(atlas.findRegion("rank"));
		// Same horizontal centring as start, with the bottom edge at 30% of the height: 240 on an
		// 800-high stage.
		paihang.setPosition(STAGE_WIDTH / 2 - paihang.getWidth() / 2, STAGE_HEIGHT * 0.3f);
		paihang.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchSound();
				// Both are shown together, with the backdrop behind the window since it was added
				// first.
				heiback.setVisible(true);
				rank.setVisible(true);
				return true;
			}
		});
		stage.addActor(paihang);

		heiback = new Image(GameLoading.assetMager.get("gameres/heiback/heiback.pack", TextureAtlas.class)
				.findRegion("back"));
		// Added after the buttons so it draws over them and is hit first when it is visible.
		stage.addActor(heiback);
		rank = new Rank(this);
		stage.addActor(rank);
		// Hidden until the leaderboard button is touched.
		rank.setVisible(false);
	}

	void touchSound() {
		// The sound is looked up in the asset manager on every touch.
		Medias.playSound(GameLoading.assetMager.get("gameres/sound/touch.wav", Sound.class));
	}

	@Override
	public void show() {
		// The stage sees each event first; keyUp returns false, so the key is not marked as
		// handled.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {
				if (keycode == Keys.BACK)
					MyGame.myexit();
				return false;
			}
		}));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(1f, 1f, 1f, 0);
		stage.act(delta);
		stage.draw();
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
}
