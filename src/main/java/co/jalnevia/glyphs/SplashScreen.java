package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

/**
 * SplashScreen class - company logo screen shown while the game assets load
 *
 */
public final class SplashScreen extends BaseRenderer {
	// Sprite for company logo
	private Sprite logoSprite;
	
	// State tracker for screen sequence
	private int state;
	
	// Flag indicating if background is ready
	private boolean bgReady;
	
	// Time elapsed since fade started
	private float elapsedTime;
	
	// Duration of logo fade in/out
	private final float fadeDuration;
	
	/**
	 * The screen starts at LOAD_BACKGROUND, and each call to draw advances the sequence by at most
	 * one state.
	 */
	public SplashScreen() {
		super(RenderingMode.CONTINUOUS);

		state = ScreenState.LOAD_BACKGROUND;
		bgReady = false;
		elapsedTime = 0;
		// The fade length is in seconds, because elapsedTime adds up Gdx.graphics.getDeltaTime()
		// values.
		fadeDuration = 1f;
	}
	
	@Override
	public final void load() {
		// Assets are loaded step by step in draw
	}

	@Override
	public final void onInput(final ArrayList input) {
		// Not used in splash screen
	}

	/**
	 * Loading is split across frames so the backdrop and logo can keep rendering while the asset
	 * manager works.
	 */
	@Override
	public final void draw(final SpriteBatch batch) {
		// Clear screen with black
		Gdx.gl.glClearColor(0, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    // Configure blending for transparent elements
	    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	    batch.enableBlending();

	    batch.begin();

	    // Render background if ready
	    if(bgReady)
	    	GameGlobals.drawBackdrop(batch, 0.7f, GameGlobals.worldCamera.combined);
	    else
	    	batch.setProjectionMatrix(GameGlobals.worldCamera.combined);

	    // Handle screen state sequence
	    switch(ScreenStateMap.stateOrdinalMap[this.state - 1])
	    {
	    	// These calls only queue the textures. The loading itself happens through
	    	// assets.update() in the next state.
	    	case 1: // ScreenState.LOAD_BACKGROUND
    			// Start loading background assets
    			GameGlobals.assets.load(AssetName.BG_GRADIENT.toString(), Texture.class);
    			GameGlobals.assets.load(AssetName.MAIN_BG.toString(), Texture.class);
	    		state = ScreenState.AWAIT_BACKGROUND;
	    		break;

	    	// AssetManager.update() loads a little on each call and returns true only once
	    	// everything queued has finished.
	    	case 2: // ScreenState.AWAIT_BACKGROUND
	    		// Check if background loading is complete
	    		if(GameGlobals.assets.update())
	    		{
	    			// Setup background gradient
	    			GameGlobals.overlaySprite = new Sprite(GameGlobals.assets.get(AssetName.BG_GRADIENT.toString(), Texture.class));
	    			// The overlay is sized to cover the 1280x720 world.
	    			GameGlobals.overlaySprite.setSize(1280f, 720f);
	    			
	    			// Store background texture
	    			GameGlobals.tileTexture = GameGlobals.assets.get(AssetName.MAIN_BG.toString(), Texture.class);
	    			
	    			// From the next frame on, the backdrop is drawn at 0.7 alpha behind the logo.
	    			bgReady = true;
	    			state = ScreenState.LOAD_LOGO;
	    		}
				break;

	    	case 3: // ScreenState.LOAD_LOGO
    			// Start loading company logo
    			GameGlobals.assets.load(AssetName.COMPANY_LOGO.toString(), Texture.class);
	    		state = ScreenState.AWAIT_LOGO;
				break;

	    	case 4: // ScreenState.AWAIT_LOGO
	    		// Check if logo loading is complete
	    		if(GameGlobals.assets.update())
	    		{
	    			// Setup logo sprite
    				logoSprite = new Sprite(GameGlobals.assets.get(AssetName.COMPANY_LOGO.toString(), Texture.class));
	    			logoSprite.setPosition(0, 0);
	    			// This is reset so the fade-in counts from the moment the logo is ready, not
	    			// from when loading started.
	    			elapsedTime = 0;
	    			state = ScreenState.FADE_IN_LOGO;
	    		}
				break;

	    	case 5: // ScreenState.FADE_IN_LOGO
	    		// Logo fade in effect
	    		elapsedTime += Gdx.graphics.getDeltaTime();
	    		
	    		// With fadeDuration 1, alpha is 0.5 after 0.5 s. Past 1 it is clamped, and that
	    		// frame still draws the logo at full opacity.
	    		float alpha = elapsedTime / fadeDuration;
	    		if(alpha > 1f)
	    		{
	    			alpha = 1f;
	    			state = ScreenState.LOAD_ASSETS;
	    		}
	    		
	    		logoSprite.draw(batch, alpha);
				break;

	    	case 6: // ScreenState.LOAD_ASSETS
	    		// Draw logo at full opacity
	    		logoSprite.draw(batch);

	    		// Load sounds
	    		SoundPlayer sounds = GameGlobals.soundPlayer;
	    		// Gdx.audio.newSound loads each file on the spot, so this one frame can stall. It
	    		// runs only once because the state moves on below.
	    		sounds.tapSound = Gdx.audio.newSound(Gdx.files.internal("A01.mp3"));
	    		sounds.warningSound = Gdx.audio.newSound(Gdx.files.internal("A02.mp3"));
	    		sounds.successSound = Gdx.audio.newSound(Gdx.files.internal("A03.mp3"));
	    		sounds.errorSound = Gdx.audio.newSound(Gdx.files.internal("A04.mp3"));
	    		sounds.fastSound = Gdx.audio.newSound(Gdx.files.internal("A05.mp3"));
	    		sounds.pauseSound = Gdx.audio.newSound(Gdx.files.internal("A06.mp3"));
	    		sounds.buttonSound = Gdx.audio.newSound(Gdx.files.internal("ButtonPress.mp3"));
	    		sounds.coinSound = Gdx.audio.newSound(Gdx.files.internal("ToolDrop.mp3"));

	    		// Start loading remaining game assets
	    		GameGlobals.assets.load(AssetName.GUI.toString(), TextureAtlas.class);
	    		GameGlobals.assets.load(AssetName.GUI_SELECTION.toString(), TextureAtlas.class);
	    		GameGlobals.assets.load(AssetName.MAIN_TITLE.toString(), Texture.class);
	    		GameGlobals.assets.load(AssetName.GAME_SPRITES.toString(), TextureAtlas.class);
	    		GameGlobals.assets.load(AssetName.GAME_BG.toString(), TextureAtlas.class);
	    		GameGlobals.assets.load(AssetName.ENERGY_SPRITES.toString(), TextureAtlas.class);
	    		GameGlobals.assets.load(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class);
	    		GameGlobals.assets.load(AssetName.COMPLETE_EFFECT.toString(), ParticleEffect.class);
	    		GameGlobals.assets.load(AssetName.FRAGMENT_SUCCESS_EFFECT.toString(), ParticleEffect.class);
	    		GameGlobals.assets.load(AssetName.GLYPH_COMPLETE.toString(), Texture.class);
	    		GameGlobals.assets.load(AssetName.GLYPH_COMPLETE_EFFECT.toString(), ParticleEffect.class);
	    		GameGlobals.assets.load(AssetName.CREDITS.toString(), Texture.class);
	    		// The font is loaded directly rather than through the asset manager, so it is
	    		// ready before the wait starts.
	    		GameGlobals.font = new BitmapFont(Gdx.files.internal(AssetName.CALIBRI_FONT.toString()));

	    		// This restarts the timer for the minimum logo display time.
	    		elapsedTime = 0;
	    		state = ScreenState.AWAIT_ASSETS;
	    		break;
	    	
	    	case 7: // ScreenState.AWAIT_ASSETS
	    		// Wait for the game assets and show the logo for at least three seconds
	    		logoSprite.draw(batch);
    			elapsedTime += Gdx.graphics.getDeltaTime();
    			// The threshold is three seconds counted from the end of LOAD_ASSETS.
    			boolean secondPassed = elapsedTime >= 3;
    			
    			// update() comes first so it runs every frame. If the order were swapped, the &&
    			// would skip it and loading would stall until the three seconds had passed.
    			if(GameGlobals.assets.update() && secondPassed)
    			{
    				// Store texture atlases
    				GameGlobals.uiAtlas = GameGlobals.assets.get(AssetName.GUI.toString(), TextureAtlas.class);
		        	GameGlobals.selectionAtlas = GameGlobals.assets.get(AssetName.GUI_SELECTION.toString(), TextureAtlas.class);	        	
		        	GameGlobals.spriteAtlas = GameGlobals.assets.get(AssetName.GAME_SPRITES.toString(), TextureAtlas.class);
		        	GameGlobals.backgroundAtlas = GameGlobals.assets.get(AssetName.GAME_BG.toString(), TextureAtlas.class);
		        	GameGlobals.energyAtlas = GameGlobals.assets.get(AssetName.ENERGY_SPRITES.toString(), TextureAtlas.class);
    				
    				// Create the glyph list
    				GameGlobals.history = new ArrayList<Glyph>();
    				// history is replaced with an empty list before Glyph.initAll(), and the loop
    				// below iterates whatever it holds afterwards.
    				Glyph.initAll();
    			    
    			    for(Glyph glyph : GameGlobals.history)
    			    {
    			    	// Master glyphs get no border sprite from the selection atlas.
    			    	if(glyph.kind != GlyphType.MASTER_GLYPH)
    			    		glyph.border = GameGlobals.selectionAtlas.createSprite(glyph.kind.selectionRegion);
    			    }
    			    
    			    // Initialize screen styles
    			    GameGlobals.game.platform.init();
    			    
    			    elapsedTime = 0;
    				// This moves on only when both the loading and the three-second minimum are
    				// done.
    				state = ScreenState.FADE_OUT_LOGO;
    			}
				break;

	    	case 8: // ScreenState.FADE_OUT_LOGO
	    		// Fade out logo
	    		elapsedTime += Gdx.graphics.getDeltaTime();
	    		
	    		// With fadeDuration 1, alpha2 is 0.75 after 0.25 s. Below 0 it is clamped and the
	    		// pause begins.
	    		float alpha2 = 1 - (elapsedTime / fadeDuration);
	    		if(alpha2 < 0f)
	    		{
	    			// The same timer is reused for the pause that follows.
	    			elapsedTime = 0;
	    			state = ScreenState.PAUSE;
	    			alpha2 = 0f;
	    		}
	    		
	    		logoSprite.draw(batch, alpha2);
				break;

	    	case 9: // ScreenState.PAUSE
	    		// Pause before transitioning to main menu
	    		elapsedTime += Gdx.graphics.getDeltaTime();
	    		
	    		// For half a second only the backdrop is drawn before the menu appears.
	    		if(elapsedTime > 0.5f)
	    		{
	    			elapsedTime = 0;
	    			state = ScreenState.SHOW_MAIN_MENU;
	    		}
				break;

	        // This case falls through to default, which only breaks. The state stays
	        // SHOW_MAIN_MENU.
	        case 10: // ScreenState.SHOW_MAIN_MENU
				// Transition to main menu
				GameGlobals.game.changeScreen(ScreenType.MAIN);
				GameGlobals.soundPlayer.playSound(SoundEffect.TITLE);
	        default:
	        	break;
	    }

	    batch.end();
	}
}
