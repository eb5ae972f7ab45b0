package co.jalnevia.glyphs;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.jalnevia.glyphs.analytics.AnalyticsTracker;
import co.jalnevia.glyphs.callback.FileCallback;
import co.jalnevia.glyphs.desktop.DesktopLauncher;
import co.jalnevia.glyphs.screen.Renderable;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.state.StateListener;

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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Map;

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

	GameHarness() {
		this(true);
	}

	GameHarness(boolean fresh) {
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
		}
		Gdx.app = app;
		Gdx.files = app.getFiles();
		Gdx.gl = Gdx.gl20 = mockGl();
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(720);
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
		for (int i = 0; i < 1000 && current() != screen(ScreenType.MAIN); i++) game.render();
		return frames(2);
	}

	/** A tap at x, y in the 1280x720 game area (y up). */
	GameHarness tap(float x, float y) {
		int sx = (int) x, sy = (int) (720 - y);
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
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
