package co.jalnevia.glyphs;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.jalnevia.glyphs.analytics.AnalyticsTracker;
import co.jalnevia.glyphs.callback.FileCallback;
import co.jalnevia.glyphs.desktop.DesktopLauncher;
import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.screen.Renderable;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.state.StateListener;
import co.jalnevia.glyphs.ui.Widget;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs GlyphsGame headless with a mock GL, a fixed frame time and the shipped assets, and drives it
 * through InputHandler's events. Local files go to the tests' working folder, which is emptied
 * before each game.
 */
final class GameHarness {
	static final float FRAME = 1 / 30f;
	static final File WORK = new File("").getAbsoluteFile();
	private static HeadlessApplication app;

	final GlyphsGame game;
	final AnalyticsTracker tracker = mock(AnalyticsTracker.class);
	final FileCallback files = mock(FileCallback.class);
	final StateListener hooks = mock(StateListener.class);
	final Sound sound = mock(Sound.class);
	final DesktopLauncher.UnpaidStore store = new DesktopLauncher.UnpaidStore();
	InputProcessor input;
	/** Height of the screen in pixels; the width is 1280. */
	private final int height;

	GameHarness() {
		this(true);
	}

	GameHarness(boolean fresh) {
		this(fresh, 720);
	}

	GameHarness(boolean fresh, int height) {
		this.height = height;
		if (app == null) {
			// Preferences live under user.home, which HeadlessFiles reads once.
			String home = System.getProperty("user.home");
			System.setProperty("user.home", WORK.getPath());
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			System.setProperty("user.home", home);
		}
		if (fresh) {
			for (String name : new String[] {"saves", "Glyphs", ".prefs"}) delete(new File(WORK, name));
			((com.badlogic.gdx.utils.ObjectMap) field(app, "preferences")).clear();
		}
		Gdx.app = app;
		Gdx.files = app.getFiles();
		Gdx.gl = Gdx.gl20 = mockGl();
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(height);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getGL20()).thenReturn(Gdx.gl20);
		Gdx.graphics = graphics;
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenReturn(sound);
		Gdx.audio = audio;
		Input in = mock(Input.class);
		doAnswer(call -> input = call.getArgument(0)).when(in).setInputProcessor(any());
		Gdx.input = in;
		game = new GlyphsGame(store, FileType.Local, tracker, files, hooks);
		game.create();
	}

	private static GL20 mockGl() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, call.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		return gl;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	/** Renders n frames. */
	GameHarness frames(int n) {
		for (int i = 0; i < n; i++) game.render();
		return this;
	}

	/** Runs the splash screen through to the main menu. */
	GameHarness toMainMenu() {
		return until(() -> current() == screen(ScreenType.MAIN)).frames(2);
	}

	/** Renders frames until the condition holds, for up to 30 s. */
	GameHarness until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) frames(1);
		return this;
	}

	/** A tap at x, y in the game area (y up). */
	GameHarness tap(float x, float y) {
		int sx = (int) x, sy = (int) (height - y);
		input.touchDown(sx, sy, 0, 0);
		input.touchUp(sx, sy, 0, 0);
		return frames(2);
	}

	/** A drag from one point to another in the game area, in steps. */
	GameHarness drag(float x1, float y1, float x2, float y2) {
		input.touchDown((int) x1, (int) (720 - y1), 0, 0);
		frames(1);
		for (int i = 1; i <= 10; i++) {
			input.touchDragged((int) (x1 + (x2 - x1) * i / 10), (int) (720 - (y1 + (y2 - y1) * i / 10)), 0);
			frames(1);
		}
		input.touchUp((int) x2, (int) (720 - y2), 0, 0);
		return frames(2);
	}

	/** A tap on the centre of a screen's sprite, button or rectangle field. */
	GameHarness tapOn(Object screen, String name) {
		Rectangle r = rect(field(screen, name));
		return tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** A tap on the centre of a sprite that the screen draws through the board camera. */
	GameHarness tapOnBoard(Object screen, String name) {
		Rectangle r = rect(field(screen, name));
		Vector3 p = GameGlobals.boardCamera.project(new Vector3(r.x + r.width / 2, r.y + r.height / 2, 0));
		return tap(p.x, p.y);
	}

	static Rectangle rect(Object o) {
		if (o instanceof Sprite) return ((Sprite) o).getBoundingRectangle();
		return (Rectangle) (o instanceof Widget ? field(o, "bounds") : o);
	}

	GameHarness longPress(float x, float y) {
		((GestureDetector.GestureListener) field(game, "inputHandler")).longPress(x, 720 - y);
		return frames(2);
	}

	/** Opens the puzzle editor on the tutorial's first fragment, its tutorial window hidden. */
	GameHarness editor(String toolState) {
		GameGlobals.selectedGlyph = GameGlobals.history.get(0);
		GameGlobals.selectedGlyph.fragments.get(0).selected = true;
		GameGlobals.selectedGlyph.getTutorial().ready = false;
		GameGlobals.saveProfile.tempSave = new GlyphRecord("Tutorial", "1 Arm Programming", toolState);
		GameGlobals.saveProfile.tempSave.setFileName(""); // a new attempt, as Start makes it
		game.changeScreen(ScreenType.GAME);
		return frames(1);
	}

	GameHarness key(int keycode) {
		input.keyDown(keycode);
		input.keyUp(keycode);
		return frames(2);
	}

	Renderable current() {
		return (Renderable) field(game, "currentScreen");
	}

	Renderable screen(ScreenType type) {
		return (Renderable) ((Map) field(game, "screens")).get(type);
	}

	static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
