/*
 * Draws the game's main menu and turns taps into screen changes, a settings panel and a quit
 * confirmation. load builds every sprite and button from the shared UI atlas and the main title
 * texture, so it must run before draw or onInput. Positions assume a 1280 by 720 world with its
 * origin at the bottom left. draw fades the elements in over three seconds, then turns off
 * continuous rendering. onInput sets the quitDialogOpen and settingsOpen flags that draw reads to
 * decide what to show.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.SpriteButton;
import co.jalnevia.glyphs.ui.ToggleButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * MainMenuScreen class - Game main menu screen
 *
 */
public final class MainMenuScreen extends BaseRenderer
{
	// UI Elements
	private Sprite titleSprite;
	private Sprite centerBgSprite;
	private SpriteButton playButton;
	private SpriteButton selectButton;
	private SpriteButton quitButton;
	private SpriteButton yesQuitButton;
	private SpriteButton noQuitButton;
	private Sprite creditsSprite;
	private Sprite settingsSprite;
	private Sprite closeSprite;
	private ToggleButton muteToggle;
	private NinePatch tabBarPatch;

	// Screen state flags
	private boolean quitDialogOpen;
	/**
	 * While true, each draw call advances fadeTime and recomputes fadeAlpha.
	 */
	private boolean fadingIn;
	/**
	 * Runs from 0 to 1. Sprites use it as their draw alpha, and the buttons receive it through
	 * setScale.
	 */
	private float fadeAlpha;
	private float fadeTime;
	/**
	 * Settings panel area: x 415, y 235, 450 wide and 250 high, so its centre is (640, 360), the
	 * middle of the 1280 by 720 world.
	 */
	private Rectangle panelBounds;
	private boolean settingsOpen;

	public MainMenuScreen()
	{
		super(RenderingMode.CONTINUOUS_ON_INITIAL_LOAD);
		
		quitDialogOpen = false;
		fadingIn = true;
		fadeAlpha = 1f;
		fadeTime = 0;
		panelBounds = new Rectangle(415, 235, 450, 250);
		settingsOpen = false;
	}

	@Override
	public final void load()
	{
		// Setup main title
		titleSprite = new Sprite(GameGlobals.assets.get(AssetName.MAIN_TITLE.toString(), Texture.class));
		// Subtracting the height from 720 puts the title's top edge at the top of the screen.
		titleSprite.setPosition(0, 720f - titleSprite.getHeight());
		
		// Setup center background
		centerBgSprite = GameGlobals.uiAtlas.createSprite(UiTexture.MAIN_CENTER_BG.toString());
		// Centres the background, so a sprite 400 wide gets x = 640 - 200 = 440.
		float bgX = 640f - centerBgSprite.getWidth() / 2f;
		float bgY = 360f - centerBgSprite.getHeight() / 2f;
		centerBgSprite.setPosition(bgX, bgY);

		// Setup play button
		Sprite playSprite = GameGlobals.uiAtlas.createSprite(UiTexture.MAIN_PLAY_BUTTON.toString());
		// Centres the play button inside the background sprite, not the screen.
		float playX = bgX + centerBgSprite.getWidth() / 2f - playSprite.getWidth() / 2f;
		float playY = bgY + centerBgSprite.getHeight() / 2f - playSprite.getHeight() / 2f;
		playButton = new SpriteButton(playX, playY, playSprite);

		// Setup selection button
		Sprite selectSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SELECT_GLYPH.toString());
		// Placed in the bottom-right corner.
		selectButton = new SpriteButton(1280f - selectSprite.getWidth(), 0, selectSprite);

		// Setup quit button
		Sprite quitSprite = GameGlobals.uiAtlas.createSprite(UiTexture.QUIT_BUTTON.toString());
		quitButton = new SpriteButton(0, 0, quitSprite);

		// Setup quit dialog buttons
		Sprite yesQuitSprite = GameGlobals.uiAtlas.createSprite(UiTexture.YES_QUIT_BUTTON.toString());
		// The quit button sits in the bottom-left corner, with the yes button stacked on top of it
		// and the no button to its right.
		yesQuitButton = new SpriteButton(0, quitSprite.getHeight(), yesQuitSprite);

		Sprite noQuitSprite = GameGlobals.uiAtlas.createSprite(UiTexture.NO_QUIT_BUTTON.toString());
		noQuitButton = new SpriteButton(quitSprite.getWidth(), 0, noQuitSprite);

		// Setup credits button
		creditsSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CREDITS.toString());
		// Credits sits above the select button and settings sits above credits, forming a column
		// on the right edge.
		creditsSprite.setPosition(1280f - creditsSprite.getWidth(), selectButton.sprite.getHeight());
		
		// Setup settings button
		settingsSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SETTINGS.toString());
		settingsSprite.setPosition(1280f - settingsSprite.getWidth(), selectButton.sprite.getHeight() + creditsSprite.getHeight());
		
		// Setup settings panel
		tabBarPatch = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);
		
		Sprite selectedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SELECTED_BUTTON.toString());
		// Sprite.scale adds to the current scale, so from the default of 1 these sprites draw at
		// 1.01.
		selectedSprite.scale(0.01f);
		
		Sprite unselectedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.UNSELECTED_BUTTON.toString());
		unselectedSprite.scale(0.01f);
		
		Sprite muteSprite = GameGlobals.uiAtlas.createSprite(UiTexture.MUTE_SOUND_TITLE.toString());
		muteToggle = new ToggleButton(unselectedSprite, selectedSprite, muteSprite);
		// Centred in the panel, then moved 30 right and 40 down.
		muteToggle.setPosition(panelBounds.getX() + panelBounds.getWidth()/2f - muteToggle.getWidth()/2f + 30,
				panelBounds.getY() + panelBounds.getHeight()/2f - muteToggle.getHeight()/2f-40);
		
		// Flips the toggle once when sound is stored as muted, so it shows the saved setting.
		if (SoundPrefs.isSoundMuted())
			muteToggle.toggle();
		
		closeSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CLOSE_BUTTON.toString());
		// Inset 10 from the panel's right edge and 16 from its top edge.
		closeSprite.setPosition(panelBounds.getX() + panelBounds.getWidth() - closeSprite.getWidth() - 10,
				panelBounds.getY() + panelBounds.getHeight() - closeSprite.getHeight() - 16);
		
		// Setup fade in effect
		fadeTime = 0;
		// Each load starts the fade again from fully transparent.
		fadeAlpha = 0f;
		fadingIn = true;
	}

	@Override
	public final void draw(final SpriteBatch batch)
	{
		// Clear the screen with black color
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Setup batch for transparent elements
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.enableBlending();
		batch.begin();
		
		// Draw backdrop
		GameGlobals.drawBackdrop(batch, 1f, GameGlobals.worldCamera.combined);
		
		// Handle fade in animation
		if (fadingIn) {
			fadeTime += Gdx.graphics.getDeltaTime();
			// For example, after 1.5 s fadeAlpha is 0.5. Once it passes 1, it is clamped and
			// continuous rendering stops, so frames are drawn only on events.
			fadeAlpha = fadeTime / 3f; // 3 second fade
			
			if (fadeAlpha > 1f) {
				fadeAlpha = 1f;
				fadeTime = 0;
				fadingIn = false;
				Gdx.graphics.setContinuousRendering(false);
			}
		}
		
		// Render UI elements with fade alpha
		centerBgSprite.draw(batch, fadeAlpha);
		titleSprite.draw(batch, fadeAlpha);
		
		playButton.setScale(fadeAlpha);
		// The play button is not drawn while the settings panel covers it.
		if (!settingsOpen)playButton.draw(batch);
		
		selectButton.setScale(fadeAlpha);
		selectButton.draw(batch);
		
		settingsSprite.draw(batch, fadeAlpha);
		creditsSprite.draw(batch, fadeAlpha);
		
		// Draw settings panel if open
		if(settingsOpen) {
			// The panel is drawn after the menu sprites so it lies over them. The quit button and
			// dialog come after it and lie over the panel.
			tabBarPatch.draw(batch, panelBounds.getX(), panelBounds.getY(), panelBounds.getWidth(), panelBounds.getHeight());
			muteToggle.draw(batch);
			closeSprite.draw(batch);
		}
		
		// Draw quit button with fade
		quitButton.setScale(fadeAlpha);
		quitButton.draw(batch);
		
		// Draw quit confirmation dialog if open
		if(quitDialogOpen) {
			yesQuitButton.setScale(fadeAlpha);
			yesQuitButton.draw(batch);
			noQuitButton.setScale(fadeAlpha);
			noQuitButton.draw(batch);
		}

		batch.end();
	}

	@Override
	public final void onInput(final ArrayList input)
	{
		// Process input
		for(TouchPoint tp : (ArrayList<TouchPoint>)input)
		{
			// Handle back button
			if(tp.keyCode == Input.Keys.BACK || tp.keyCode == Input.Keys.ESCAPE)
			{
				// Back or Escape only opens the confirmation dialog; quitting still needs a tap on
				// the yes button.
				quitDialogOpen = true;
			}
			else
			{
				// Process button clicks
				switch(InputActionMap.inputActionOrdinalMap[tp.actionType - 1])
				{
					case 1: // ActionKind.TAP
						// Handle quit dialog
						if(quitDialogOpen && yesQuitButton.contains(tp.worldPosition.x, tp.worldPosition.y)) {
							// The shared regions are cleared only when the dialog is open and the
							// tap lands on yes.
							GameGlobals.blockerRegion = null;
							GameGlobals.slateSideRegion = null;
							GameGlobals.slateRegions = null;
							Gdx.app.exit();
						}
						// Any other tap closes the dialog, and the same tap is still checked
						// against the buttons below.
						quitDialogOpen = false;
						if(settingsOpen && muteToggle.contains(tp.worldPosition.x, tp.worldPosition.y))
						{
							muteToggle.toggle();
							boolean muted = muteToggle.isToggled();
							// Stored under "muteSounds"; flush writes the preference out
							// immediately.
							SoundPrefs.prefs.putBoolean("muteSounds", muted);
							SoundPrefs.prefs.flush();
						}else if(settingsOpen && closeSprite.getBoundingRectangle().contains(tp.worldPosition.x, tp.worldPosition.y)) settingsOpen = false;
						// The play button is hidden under the open settings panel.
						else if(!settingsOpen && playButton.contains(tp.worldPosition.x, tp.worldPosition.y)) {
							// Load saved fragment and go to game
							boolean saveFound = false;
							
							// A pending tempSave wins. Otherwise currentSave is deep-copied into
							// tempSave. With neither, saveFound stays false and the player goes to
							// the pack screen.
							SaveManager sm = GameGlobals.saveProfile;
							
							// Check temp save first
							if(sm.tempSave != null){
								saveFound = true;
							}
							// If no temp save, copy the current save
							else if(sm.currentSave != null) {
								sm.tempSave = (GlyphRecord) GameGlobals.deepCopy(sm.currentSave);
								saveFound = true;
							}
							
							if(saveFound){
								// currentSave is replaced with a deep copy of tempSave, so both
								// end up as equal but separate objects.
								if(sm.tempSave != null)
									sm.currentSave = (GlyphRecord) GameGlobals.deepCopy(sm.tempSave);
								else if(sm.currentSave != null)
									sm.tempSave = (GlyphRecord) GameGlobals.deepCopy(sm.currentSave);
								
								// Use loaded save data
								boolean fragmentSet = false;
								// The first glyph whose name matches, and then its first fragment
								// whose name matches, is marked selected and becomes the selected glyph.
								for(Glyph glyph : GameGlobals.history) {
									if(glyph.kind.glyphName.equals(sm.tempSave.getGlyphName())) {
										for(GlyphFragment fragment : glyph.fragments) {
											if(fragment.type.displayName.equals(sm.tempSave.getFragmentName())) {
												fragment.selected = true;
												// startSpin is called with the glyph's difficulty
												// first, then changeScreen with GAME below.
												GameGlobals.game.startSpin(glyph.difficulty);
												GameGlobals.selectedGlyph = glyph;
												fragmentSet = true;
												break;
											}
										}
										if(fragmentSet) break;
									}
								}
								
								
								// A save that names no known glyph or fragment also falls back to
								// the pack screen.
								if(fragmentSet) {
									GameGlobals.game.changeScreen(ScreenType.GAME);
								} else {
									GameGlobals.game.changeScreen(ScreenType.PACK);
								}
							} else {
								GameGlobals.game.changeScreen(ScreenType.PACK);
							}
							
							// The select sound and resetFade run whichever screen was chosen.
							GameGlobals.soundPlayer.playSound(SoundEffect.SELECT);
							resetFade();
						}
						else if(creditsSprite.getBoundingRectangle().contains(tp.worldPosition.x, tp.worldPosition.y)) {
							GameGlobals.game.changeScreen(ScreenType.CREDIT);
							GameGlobals.soundPlayer.playSound(SoundEffect.CREDITS);
							resetFade();
						}
						else if(settingsSprite.getBoundingRectangle().contains(tp.worldPosition.x, tp.worldPosition.y)) {
							// Tapping the settings icon opens the panel or closes it.
							settingsOpen = !settingsOpen;
						}
						else if (selectButton.contains(tp.worldPosition.x, tp.worldPosition.y)) {
							GameGlobals.game.changeScreen(ScreenType.PACK);
							GameGlobals.soundPlayer.playSound(SoundEffect.SELECT);
							resetFade();
						}
						else if (quitButton.contains(tp.worldPosition.x, tp.worldPosition.y)) {
							quitDialogOpen = true;
							GameGlobals.soundPlayer.playSound(SoundEffect.QUIT);
							resetFade();
						}
						break;
				}
			}
		}
	}
	
	/**
	 * Leaves the menu at full opacity with the fade stopped, so draw will not animate it again
	 * unless load runs.
	 */
	private void resetFade() {
		fadeAlpha = 1f;
		fadeTime = 0;
		fadingIn = false;
	}
}
