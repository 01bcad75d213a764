package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ypy.d2048.MainActivity;

import entrance.MyGame;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import media.Medias;

import myTools.Task;

import obj.GameData;
import obj.MyData;
import obj.Number;

import screen.Mainmenu;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The device stand-in: it plays the phone for MainActivity under Robolectric. EGL can't start on
 * the JVM, so the GL thread is played by hand: a renderer stand-in (a Proxy over GL10 and GL11 that
 * draws nothing) is handed to AndroidGraphics, and each frame is one onDrawFrame followed by the
 * main looper's pending messages. Touches and keys reach the game's view as Android events, show()
 * prints the screen as text, and System.exit is trapped and reported as "exit N".
 */
public class Device {
	public static volatile Integer exitCode;

	public final ActivityController<MainActivity> controller;
	public MainActivity activity;
	public final GameServer server;
	/** Toasts, dialogs and the trapped exit, in the order they came. */
	public final List<String> events = new ArrayList<String>();
	AndroidGraphics graphics;
	final GL10 gl = renderer();
	int width, height;
	int toasts;
	AlertDialog dialog;

	/** A fresh process: the game's statics reset, an empty game server, then MainActivity. */
	public static Device launch() throws Exception {
		return new Device(GameServer.start(), MyGame.Screan_Logo);
	}

	/** Launches with the game's own setting that skips the splash, and plays up to the main menu. */
	public static Device atMenu() throws Exception {
		Device device = new Device(GameServer.start(), MyGame.Screan_GameLoading);
		if (!device.until(() -> device.screen() instanceof Mainmenu, 30000))
			throw new IllegalStateException("no main menu");
		return device;
	}

	/** Starts MainActivity again as a new process would, keeping the files and the server. */
	public Device relaunch() throws Exception {
		return new Device(server, MyGame.Screan_Logo);
	}

	Device(GameServer server, int firstScreen) throws Exception {
		trapExit();
		reset();
		MyGame.firstScrean = firstScreen;
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		this.server = server;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		bind();
	}

	/** Gives the activity's game its surface, as the GL thread does when the view comes up. */
	void bind() throws Exception {
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		height = activity.getWindowManager().getDefaultDisplay().getHeight();
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, width, height);
		idle();
	}

	/** The activity is destroyed and made again with its saved state, as on a configuration change. */
	public void recreate() throws Exception {
		lifecycle(() -> controller.recreate());
		bind();
	}

	static void reset() throws InterruptedException {
		awaitTasks();
		Task.clearAsyncTask();
		if (GameData.curDate != null)
			GameData.curDate.isFinish = true;
		GameData.myData = new MyData();
		GameData.step = 1000;
		GameData.SLEEPTIME = 27;
		Medias.volume = 1;
		Medias.music = null;
		exitCode = null;
	}

	static GL10 renderer() {
		return (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (method.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					if (method.getName().equals("equals"))
						return proxy == args[0];
					if (type == String.class)
						return method.getName().equals("glGetString") && (Integer) args[0] == GL10.GL_VERSION
								? "OpenGL ES-CM 1.1" : "";
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					return null;
				});
	}

	static void trapExit() {
		if (System.getSecurityManager() != null)
			return;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (!(e instanceof ExitTrap) && handler != null)
				handler.uncaughtException(thread, e);
			else if (!(e instanceof ExitTrap))
				e.printStackTrace();
		});
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				for (StackTraceElement element : Thread.currentThread().getStackTrace())
					if (element.getClassName().startsWith("org.apache.maven.surefire"))
						return;
				exitCode = status;
				throw new ExitTrap(status);
			}
		});
	}

	/** What System.exit throws here instead of ending the process. */
	static class ExitTrap extends SecurityException {
		ExitTrap(int status) {
			super("exit " + status);
		}
	}

	static boolean trapped(Throwable e) {
		for (; e != null; e = e.getCause())
			if (e instanceof ExitTrap)
				return true;
		return false;
	}

	public void frame() {
		try {
			graphics.onDrawFrame(gl);
			idle();
		} catch (RuntimeException e) {
			if (!trapped(e))
				throw e;
		}
	}

	void idle() {
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			if (!trapped(e))
				throw e;
		}
		observe();
	}

	/** Notes the toasts, dialogs and exit that came since the last look. */
	void observe() {
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			events.add("toast " + ShadowToast.getTextOfLatestToast());
		AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			events.add("dialog " + shadowOf(latest).getMessage());
		}
		if (exitCode != null && !events.contains("exit " + exitCode))
			events.add("exit " + exitCode);
	}

	public void frames(int n) {
		for (int i = 0; i < n && exitCode == null; i++)
			frame();
	}

	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && exitCode == null) {
			frame();
			Thread.sleep(5);
		}
	}

	/** Plays frames until the condition holds; false after timeoutMs. */
	public boolean until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			frame();
			Thread.sleep(5);
		}
		return true;
	}

	/** Waits, up to ten seconds, until the game's queued network tasks are done. */
	public static void awaitTasks() throws InterruptedException {
		for (int i = 0; i < 1000 && !Task.mAsyncTasks.isEmpty(); i++)
			Thread.sleep(10);
	}

	/** Waits, drawing nothing, until the game's queued network tasks are done, then draws a frame. */
	public void settle() throws InterruptedException {
		awaitTasks();
		frame();
	}

	public Screen screen() {
		return MyGame.me.getScreen();
	}

	void touch(int action, float stageX, float stageY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, stageX / MyGame.STAGE_WIDTH * width,
				height - stageY / MyGame.STAGE_HEIGHT * height, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** A tap at stage units (0..640, 0..960, y up), on a screen that has been drawn. */
	public void tap(float x, float y) {
		frame();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Taps the centre of the topmost visible image with that atlas region, label with that text or
	 * actor with that name; with none, nothing is tapped and an event says so.
	 */
	public void tap(String name) {
		List<Actor> actors = actors();
		for (int i = actors.size() - 1; i >= 0; i--) {
			Actor actor = actors.get(i);
			if (name.equals(describe(actor))) {
				Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
				tap(centre.x, centre.y);
				return;
			}
		}
		events.add("nothing to tap: " + name);
	}

	/** A swipe across the board, then the frames its slide takes. */
	public void swipe(String direction) {
		float x = MyGame.STAGE_WIDTH / 2, y = MyGame.STAGE_HEIGHT * 0.47f;
		float dx = direction.equals("left") ? -200 : direction.equals("right") ? 200 : 0;
		float dy = direction.equals("down") ? -200 : direction.equals("up") ? 200 : 0;
		if (dx == 0 && dy == 0)
			throw new IllegalArgumentException("no such direction: " + direction);
		frame();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		frames(8);
	}

	public void back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Answers the Android dialog on screen. */
	public void dialog(boolean ok) {
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		frame();
	}

	/** Runs an activity step that waits for the render thread, drawing frames on another thread meanwhile. */
	public void lifecycle(Runnable step) throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		AndroidGraphics graphics = this.graphics;
		Thread renderThread = new Thread(() -> {
			while (!done.get()) {
				try {
					graphics.onDrawFrame(gl);
				} catch (RuntimeException e) {
					if (!trapped(e))
						throw e;
				}
			}
		}, "render");
		renderThread.start();
		try {
			step.run();
		} catch (RuntimeException e) {
			if (!trapped(e))
				throw e;
		} finally {
			done.set(true);
			renderThread.join();
		}
		idle();
	}

	/** The visible actors of the screen's stages, in drawing order. */
	List<Actor> actors() {
		List<Actor> actors = new ArrayList<Actor>();
		for (Stage stage : stages(screen()))
			for (Actor actor : stage.getActors())
				collect(actor, actors);
		return actors;
	}

	static void collect(Actor actor, List<Actor> actors) {
		if (!actor.isVisible())
			return;
		actors.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, actors);
	}

	static List<Stage> stages(Object screen) {
		List<Stage> stages = new ArrayList<Stage>();
		for (Field field : screen.getClass().getDeclaredFields()) {
			if (Stage.class.isAssignableFrom(field.getType())) {
				try {
					field.setAccessible(true);
					if (field.get(screen) != null)
						stages.add((Stage) field.get(screen));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return stages;
	}

	/**
	 * A label's text, the atlas region of an image or of a window's background ("WxH" for a picture
	 * of its own), or an actor's name; null for what shows none of them.
	 */
	static String describe(Actor actor) {
		if (actor instanceof Label)
			return ((Label) actor).getText().toString();
		TextureRegion region = region(actor);
		if (region != null)
			return region instanceof AtlasRegion ? ((AtlasRegion) region).name
					: region.getRegionWidth() + "x" + region.getRegionHeight();
		return actor.getName();
	}

	static TextureRegion region(Actor actor) {
		Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
				: actor instanceof Table ? ((Table) actor).getBackground() : null;
		return drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion() : null;
	}

	/** The screen as text: its class, each visible label, image and named actor with its place, and the board. */
	public String show() {
		StringBuilder text = new StringBuilder("screen " + screen().getClass().getSimpleName() + "\n");
		for (Actor actor : actors()) {
			String what = describe(actor);
			if (what == null)
				continue;
			Vector2 at = actor.localToStageCoordinates(new Vector2());
			text.append(String.format("  %s %s at %d,%d%n", actor instanceof Label ? "label" : region(actor) != null
					? "image" : "actor", actor instanceof Label ? '"' + what + '"' : what, Math.round(at.x), Math.round(at.y)));
		}
		List<Number> numbers = board();
		if (numbers != null) {
			String[][] cells = new String[4][4];
			for (Number number : numbers)
				cells[3 - number.getHang()][number.getLie()] = String.valueOf(number.getNumber());
			text.append("  board\n");
			for (String[] row : cells) {
				text.append("   ");
				for (String cell : row)
					text.append(String.format(" %5s", cell == null ? "." : cell));
				text.append('\n');
			}
		}
		return text.toString();
	}

	/** The tiles on the game screen's board, or null on another screen. */
	public List<Number> board() {
		try {
			Field playwindom = screen().getClass().getDeclaredField("playwindom");
			playwindom.setAccessible(true);
			return new ArrayList<Number>(((obj.Playwindom) playwindom.get(screen())).numbers);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs one script line (see README) and prints what it shows and what happened. */
	public void run(String line, PrintStream out) throws InterruptedException {
		String[] words = line.trim().split("\\s+");
		int seen = events.size();
		switch (words[0]) {
		case "wait":
			waitMs(Long.parseLong(words[1]));
			break;
		case "frames":
			frames(Integer.parseInt(words[1]));
			break;
		case "tap":
			if (words.length == 3 && words[1].matches("-?[0-9.]+") && words[2].matches("-?[0-9.]+"))
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			else
				tap(line.trim().substring(4).trim());
			break;
		case "swipe":
			swipe(words[1]);
			break;
		case "key":
			back();
			break;
		case "dialog":
			dialog(words[1].equals("ok"));
			break;
		case "show":
			out.print(show());
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + line);
		}
		observe();
		for (String event : events.subList(seen, events.size()))
			out.println("  " + event);
	}
}
