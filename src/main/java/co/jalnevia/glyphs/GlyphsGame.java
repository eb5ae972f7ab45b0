/*
 * Serves as the libGDX application. create loads preferences, fills the shared GameGlobals objects
 * and sets four cameras scaled from a 1280×720 design area to the device. It then builds the input
 * handler and one screen per ScreenType, and finally switches to the LOAD screen. render passes
 * drained input to the current screen once it is loaded, draws it, and in debug builds overlays
 * frame rate, heap and pointer count. changeScreen runs the save-state hooks before swapping
 * screens, and dispose releases the batch, assets, purchase service and tracker.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.analytics.AnalyticsTracker;
import co.jalnevia.glyphs.callback.FileCallback;
import co.jalnevia.glyphs.config.BuildConfig;
import co.jalnevia.glyphs.state.StateListener;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.screen.Renderable;
import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GlyphsGame extends ApplicationAdapter {

	private static final String DEBUG_TAG = "Glyphs Apprentice";
	private static final float GAME_WIDTH = 1280.0f;
	private static final float GAME_HEIGHT = 720.0f;

	PurchaseService platform;
	Files.FileType fileType;
	public AnalyticsTracker tracker;

	FileCallback assetStore;
	private StateListener saveStore;

	/**
	 * One long-lived instance per ScreenType is made in create, and changeScreen only looks them
	 * up, so a screen keeps its state across switches.
	 */
	private Map<ScreenType, Renderable> screens = new HashMap<>();
	/**
	 * Null until the changeScreen call at the end of create; render relies on it being set.
	 */
	private Renderable currentScreen;

	private InputHandler inputHandler;
	private SpriteBatch batch;

	private GlyphSelectScreen selectionScreen;

	public GlyphsGame(PurchaseService manager, Files.FileType fileType, AnalyticsTracker reporter, FileCallback assetStore, StateListener saveStore) {
		platform = manager;
		this.fileType = fileType;
		tracker = reporter;
		this.assetStore = assetStore;
		this.saveStore = saveStore;
	}

    @Override
    public final void create() {
	    Gdx.app.setLogLevel(BuildConfig.LOGGING_LEVEL);
	    if (BuildConfig.DEBUG) Gdx.app.error(DEBUG_TAG, "WARNING - running in DEBUG mode");

	    SoundPrefs.prefs = Gdx.app.getPreferences("co.jalnevia.glyphs.preferences");
	    // Must be set before the final changeScreen call, which goes through GameGlobals.game.
	    GameGlobals.game = this;
	    GameGlobals.assets = new AssetManager();
	    GameGlobals.saveProfile = new SaveManager();
	    GameGlobals.soundPlayer = new SoundPlayer();
	    GameGlobals.board = new PuzzleBoard();
	    // zoomCamera clamps the board zoom between minZoom and maxZoom, so these act as its
	    // minimum of 1 and maximum of 12.
	    GameGlobals.minZoom = 1.0f;
	    GameGlobals.maxZoom = 12.0f;
	    GameGlobals.highlightColor = new Color(0.99215686f, 1.0f, 0.7529412f, 1.0f);
	    GameGlobals.defaultColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	    GameGlobals.shadowColor = new Color(0.1254902f, 1.0f, 0.5882353f, 1.0f);
	    GameGlobals.tintColor = new Color(1.0f, 0.68235296f, 1.0f, 1.0f);

		float deviceWidth = Gdx.graphics.getWidth();
		float deviceHeight= Gdx.graphics.getHeight();
		float zoom;

		float usableWidth, usableHeight;
		// Each scale is design units per device pixel on one axis, and the larger one becomes the
		// zoom so the whole 1280×720 area fits. For 2400×1080, xScale is 0.533 and yScale 0.667,
		// so zoom is 0.667 and yScale becomes 0.533.
		float xScale = GAME_WIDTH / deviceWidth;
		float yScale = GAME_HEIGHT / deviceHeight;
		float yOffset;

		if (xScale > yScale) {
			usableHeight = Math.round(deviceHeight / xScale);
			usableWidth = deviceWidth;
			zoom = xScale;
		}
		else if (yScale > xScale) {
			usableWidth = Math.round(deviceWidth / yScale);
			usableHeight = deviceHeight;
			// zoom takes the larger scale, yScale keeps the smaller one for the hud camera
			zoom = yScale;
			yScale = xScale;
		}
		else {
			usableWidth = deviceWidth;
			usableHeight = deviceHeight;
			zoom = yScale;
		}

	    float bgWidth = deviceWidth * zoom;
	    float bgHeight = deviceHeight * zoom;

	    // Extra height of the zoomed device area above 720. It is zero unless xScale is the larger
	    // scale: 1280×1024 gives zoom 1 and yOffset 304.
	    yOffset = bgHeight - GAME_HEIGHT;

	    float cameraX = bgWidth / 2;
	    float cameraY = bgHeight / 2;

	    Vector3 pos = new Vector3(cameraX, cameraY, 0);

	    // At this zoom the view spans bgWidth by bgHeight, and centring on half of each shows the
	    // area from the origin up.
	    GameGlobals.worldCamera = new OrthographicCamera(deviceWidth, deviceHeight);
	    GameGlobals.worldCamera.zoom = zoom;
	    GameGlobals.worldCamera.position.set(pos);
	    GameGlobals.worldCamera.update();

	    GameGlobals.menuCamera = new OrthographicCamera(deviceWidth, deviceHeight);
	    GameGlobals.menuCamera.zoom = zoom;
	    // Shifted down by yOffset, which puts the camera's top edge at 720 in every case;
	    // 1280×1024 centres it at y 208.
	    pos = new Vector3(cameraX, cameraY - yOffset, 0);
	    GameGlobals.menuCamera.position.set(pos);
	    GameGlobals.menuCamera.update();

	    // Zoomed by the smaller scale, so the view matches the design size on one axis and is
	    // shorter on the other; 2400×1080 gives a 1280×576 view.
	    GameGlobals.backgroundCamera = new OrthographicCamera(deviceWidth, deviceHeight);
	    GameGlobals.backgroundCamera.zoom = yScale;
	    cameraX = deviceWidth * yScale / 2;
	    cameraY = deviceHeight * yScale / 2;
	    pos = new Vector3(cameraX, cameraY, 0);
	    GameGlobals.backgroundCamera.position.set(pos);
	    GameGlobals.backgroundCamera.update();

	    GameGlobals.boardCamera = new OrthographicCamera(deviceWidth, deviceHeight);
	    GameGlobals.boardCamera.zoom = 1f;
	    pos = new Vector3(bgWidth / 2, bgHeight / 2, 0);
	    GameGlobals.boardCamera.position.set(pos);
	    GameGlobals.boardCamera.update();

	    // log the dimensions and scaling for dev-debugging
	    GameGlobals.logFloat("baseWidth",  GAME_WIDTH);
	    GameGlobals.logFloat("baseHeight", GAME_HEIGHT);
	    GameGlobals.logFloat("deviceWidth", deviceWidth);
	    GameGlobals.logFloat("deviceHeight", deviceHeight);
	    GameGlobals.logFloat("usableWidth", usableWidth);
	    GameGlobals.logFloat("usableHeight", usableHeight);
	    GameGlobals.flushLog();

	    // debug log camera zooms
	    GameGlobals.logCamera("hudCamera: ", GameGlobals.worldCamera);
	    GameGlobals.logCamera("topHudCamera: ", GameGlobals.menuCamera);
	    GameGlobals.logCamera("bgCamera: ", GameGlobals.backgroundCamera);
	    GameGlobals.logCamera("camera: ", GameGlobals.boardCamera);

	    // These start empty. changeScreen reads selectedGlyph only when the current screen is a
	    // CompleteScreen.
	    GameGlobals.selectedGlyph = null;
	    GameGlobals.tutorialAtlas = null;
        GameGlobals.logLines = null;
	    GameGlobals.slateRegions = null;
	    GameGlobals.slateSideRegion = null;
	    GameGlobals.blockerRegion = null;
	    GameGlobals.slateIndex = 0;

        inputHandler = new InputHandler();
        batch = new SpriteBatch();

	    EditorScreen puzzler = new EditorScreen();
        puzzler.input = new InputController(puzzler.controller);
        selectionScreen = new GlyphSelectScreen();

	    screens.put(ScreenType.GAME, puzzler);
        screens.put(ScreenType.SELECTION, selectionScreen);
	    screens.put(ScreenType.LOAD, new SplashScreen());
	    screens.put(ScreenType.MAIN, new MainMenuScreen());
	    screens.put(ScreenType.PACK, new PackSelectScreen());
	    screens.put(ScreenType.FRAGMENTS, new FragmentSelectScreen());
	    screens.put(ScreenType.SIMULATION, new SimulationScreen());
	    screens.put(ScreenType.COMPLETE, new CompleteScreen());
	    screens.put(ScreenType.GLYPH_COMPLETE, new LoadingScreen());
	    screens.put(ScreenType.TUTORIAL, new TutorialScreen());
	    screens.put(ScreenType.CREDIT, new CreditsScreen());

	    // Catching BACK stops the system from handling the key, so it reaches the input
	    // multiplexer.
	    Gdx.input.setCatchKey(Input.Keys.BACK, true);
	    Gdx.input.setInputProcessor(inputHandler.multiplexer);

	    // set initial screen
	    GameGlobals.game.changeScreen(ScreenType.LOAD);
    }

	/**
	 * With stateHooks set, every switch calls onStop. Otherwise onStart runs only when leaving a
	 * CompleteScreen whose selected glyph's active fragment has a null type.
	 */
	public final void changeScreen(ScreenType screenType) {

		// Errors from the save hooks are reported and swallowed so the screen still changes. On
		// the first call currentScreen is null, so selectedGlyph, still null then, is never read.
		try {
		    if (BuildConfig.stateHooks) {
			    saveStore.onStop();
		    }
            else if (currentScreen instanceof CompleteScreen && GameGlobals.selectedGlyph.getActiveFragment().type == null) {

                saveStore.onStart();
            }
		} catch (Throwable error) {
			tracker.logException(error);
		}

        // The type must be in the map. applyRenderingMode runs on every switch, even to the screen
        // already shown.
        currentScreen = screens.get(screenType);
        currentScreen.applyRenderingMode();
    }

	/**
	 * Refreshes the screen of that type whether or not it is current.
	 */
	public final void refreshScreen(ScreenType screenType) {

	    screens.get(screenType).refresh();
	}

	@Override
    public final void render() {

	    // poll input
	    ArrayList input = inputHandler.drainEvents();
	    if (!input.isEmpty() && currentScreen.isLoaded()) currentScreen.handleInput(input);

	    // render current screen
		currentScreen.render(batch);

	    if (BuildConfig.DEBUG && GameGlobals.font != null) {
		    // Uses integer division: 12,345,678 bytes gives 123, then 12, stored as 12.0.
		    float heapSize = (int) (Gdx.app.getJavaHeap() / 100000) / 10;
		    int fps = 0;
		    // Frame rate is shown as 0 when rendering is not continuous.
		    if (Gdx.graphics.isContinuousRendering()) {
			    fps = Gdx.graphics.getFramesPerSecond();
		    }
		    batch.begin();
			batch.setProjectionMatrix(GameGlobals.worldCamera.combined);
		    GameGlobals.font.setColor(Color.GREEN);
		    GameGlobals.font.getData().setScale(0.5f);
		    GameGlobals.font.draw(batch, "FPS: " + fps, 10, 45);
		    GameGlobals.font.draw(batch, "Heap: " + heapSize, 10, 30);
		    GameGlobals.font.draw(batch, "Pointers: " + inputHandler.touchCount, 10, 15);
		    batch.end();
	    }
     }

		/**
		 * Only prepares the selection screen, setting centerCoord to 360, the difficulty and a
		 * refresh flag; it does not change screens.
		 */
		public final void startSpin(Difficulty level) {

			selectionScreen.centerCoord = 360;

			selectionScreen.difficulty = level;
			selectionScreen.needsRefresh = true;
		}

	@Override
	public final void dispose () {
		batch.dispose();
		GameGlobals.assets.dispose();
		platform.restore();
		tracker.close();
	}

}
