package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Simple screen showing pulled together fragments
 */
public final class LoadingScreen extends BaseRenderer {

  /** Completed glyph to show */
  private Sprite completeSprite;

  /** Frame preparation */
  private boolean firstFrame = true;

  /** Elapsed passage of time */
  private float elapsed = 0f;

  /** How long the background takes to fade in */
  private final float holdTime;

  /** How long the glyph takes to fade in after holdTime elapsed. */
  private final float fadeDuration;

  /** Effects for completed display */
  private ArrayList effects;


  /**
   * Default Constructor.
   */
  public LoadingScreen() {
    super(RenderingMode.CONTINUOUS);

    // The background fades in over 2 seconds, then the glyph fades over 3 more, and is fully shown
    // at 5 seconds.
    holdTime = 2f;
    fadeDuration = 3f;

    // Set up storage as needed
    effects = new ArrayList();
  }

  /**
   * Allocate and set up content as needed.
   */
  @Override
  public final void load() {
    // Set up complete image
    completeSprite = new Sprite(GameGlobals.assets.get(AssetName.GLYPH_COMPLETE.toString(), Texture.class));
    // 640 is the horizontal middle of the 1280-wide world.
    completeSprite.setCenterX(640f);

    // One effect every 200 pixels across the screen
    int yCount = (Gdx.graphics.getHeight() / 200) + 1;
    int xCount = (Gdx.graphics.getWidth() / 200) + 1;

    // Add effect systems as needed
    int x, y;
    x = y = 0;
    // The loop fills one row left to right, then moves up a row.
    while(x <= xCount && y <= yCount) {
      // Set up sparkles
      ParticleEffect sparkles = new ParticleEffect(GameGlobals.assets.get(AssetName.GLYPH_COMPLETE_EFFECT.toString(), ParticleEffect.class));
      sparkles.setPosition(x * 200, y * 200);
      sparkles.start();

      effects.add(sparkles);

      // On to next position
      x++;
      if(x > xCount) {
        y++;
        x = 0;
      }
    }
  }

  /**
   * Perform all drawing tasks needed by this screen.
   */
  @Override
  public final void draw(SpriteBatch gfx) {
    // This one-time setup runs again after leaveScreen sets firstFrame back to true.
    if(firstFrame == true) {
      // Find offsets
      float scale = ( (720f - completeSprite.getHeight()) / 1024f);

      // Load glyphs if not already done and prepare as needed
      if (GameGlobals.selectedGlyph.loadState == LoadState.UNLOADED) {
        // finishLoading blocks this frame until every queued asset is ready, so createSprites can
        // fetch the textures just queued.
        GameGlobals.selectedGlyph.loadTextures();
        GameGlobals.assets.finishLoading();
        GameGlobals.selectedGlyph.createSprites();
      }

      // Get set for animation
      GameGlobals.selectedGlyph.resize(Gdx.graphics.getWidth() / 2, (Gdx.graphics.getHeight() / 2) + (completeSprite.getHeight() / 2), scale);

      // Don't add selection boxes to completed glyph
      for(GlyphFragment frag : GameGlobals.selectedGlyph.fragments) {
        frag.selected = false;
      }

      firstFrame = false;
    }

    // Update elapsed duration
    elapsed += Gdx.graphics.getDeltaTime();
    // Clamped at 1 once holdTime has passed.
    float alpha = elapsed / holdTime;
    if(alpha > 1f) alpha = 1f;

    // Show background
    Gdx.gl.glClearColor((10f * alpha) / 255, (10f * alpha) / 255, (35f * alpha) / 255, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    gfx.setProjectionMatrix(GameGlobals.worldCamera.combined);
    gfx.begin();

    // Set up transparency as needed
    if (elapsed >= holdTime) {
      // After the hold, alpha is reused for the glyph fade, going from 0 to 1 over fadeDuration.
      alpha = (elapsed - holdTime) / fadeDuration;
      if (alpha > 1f) alpha = 1f;

      // Draw light overlay
      completeSprite.setAlpha(alpha);
      completeSprite.draw(gfx);

      // Draw glyph parts
      GameGlobals.selectedGlyph.drawFragments(gfx, alpha);
    }

    for(ParticleEffect sparkles : (ArrayList<ParticleEffect>) effects) {
      sparkles.draw(gfx, Gdx.graphics.getDeltaTime());
    }

    gfx.end();
  }

  /**
   * Handle all pending events for this frame.
   */
  @Override
  public final void onInput(ArrayList events) {
    // Handle Android buttons. Leaving ends the list, so the screen is left once.
    for (TouchPoint point : (ArrayList<TouchPoint>) events) {
      // Is the Back or Escape key pressed?
      if(point.keyCode == Input.Keys.BACK || point.keyCode == Input.Keys.ESCAPE) {
        leaveScreen();
        return;
      }

      // Return to main screen
      if(point.actionType == ActionKind.TAP) {
        leaveScreen();
        return;
      }
    }
  }

  /**
   * Update for leaving this screen
   */
  private void leaveScreen() {
    // Resetting lets the next visit replay the setup and both fades.
    elapsed = 0f;
    firstFrame = true;

    // Unload the texture for best memory usage
    Glyph glyph = GameGlobals.selectedGlyph;
    // Each name must match the string the texture was loaded under in assets.
    GameGlobals.assets.unload(glyph.folder + "Blur.png");

    // Unload glyph fragment textures
    for(GlyphFragment frag : glyph.fragments) {
      GameGlobals.assets.unload(frag.folder + frag.imageName + ".png");
    }
    glyph.loaded = false;
    // Both flags are cleared so the next visit goes through loadTextures again.
    glyph.loadState = LoadState.UNLOADED;

    GameGlobals.game.changeScreen(ScreenType.MAIN);
  }
}
