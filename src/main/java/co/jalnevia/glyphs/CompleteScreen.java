package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

import java.util.ArrayList;

/**
 * Screen shown when a fragment is completed.
 */
public final class CompleteScreen extends BaseRenderer {
  /** Final glyph image */
  private Sprite finalSprite;

  /** Additional overlay showig fade-out behind image */
  private Sprite glowSprite;

  /** Stored particle effect, upper position */
  private ParticleEffect upperEffect;

  /** Stored particle effect, lower position */
  private ParticleEffect lowerEffect;

  /** Temporary timer used during screen transitions */
  private float exitTimer;

  /** Track elapsed duration */
  private float elapsed = 0f;

  /** How many seconds from beginning to fading full alpha hold */
  private final float fadeInTime;

  /** Start fading to exit screen after this ammount of time */
  private final float fadeOutStart;

  /** How long to take to fade out overlay */
  private final float fadeOutDuration;

  /** Are we leaving this page? */
  private boolean exiting;

  /** How long to spend in exit fade */
  private final float exitDuration;


  /**
   * Default constructor.
   */
  public CompleteScreen() {
    // Call parent
    super(RenderingMode.CONTINUOUS);

    // Store preferences
    fadeInTime = 1f / 4;
    // Timeline: fade in until 0.25 seconds, hold until 2 seconds, then the glow fades over the
    // next 6 seconds.
    fadeOutStart = 2f;
    fadeOutDuration = 6f;
    exiting = false;
    exitDuration = 2f;
  }

  /**
   * Allocate and set up content as needed.
   */
  @Override
  public final void load() {
    finalSprite = GameGlobals.uiAtlas.createSprite(UiTexture.FRAGMENT_COMPLETE_FINAL.toString());
    // 640, 360 is the centre of the 1280x720 world.
    finalSprite.setCenter(640f, 360f);

    glowSprite = GameGlobals.uiAtlas.createSprite(UiTexture.FRAGMENT_COMPLETE_GLOW.toString());
    glowSprite.setCenter(640f, 360f);

    // Pull stored effects from asset system
    upperEffect = new ParticleEffect(GameGlobals.assets.get(AssetName.COMPLETE_EFFECT.toString(), ParticleEffect.class));
    // Both effects share one x and differ only in height, at 180 and 70 pixels above the sprite's
    // bottom edge.
    upperEffect.setPosition(finalSprite.getX() + 60f, finalSprite.getY() + 180f);
    upperEffect.start();

    lowerEffect = new ParticleEffect(GameGlobals.assets.get(AssetName.COMPLETE_EFFECT.toString(), ParticleEffect.class));
    lowerEffect.setPosition(finalSprite.getX() + 60f, finalSprite.getY() + 70f);
    lowerEffect.start();
  }

  /**
   * Perform all drawing tasks needed by this screen.
   */
  @Override
  public final void draw(SpriteBatch gfx) {
    // Clear background
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    gfx.begin();

    // Check board effects
    float delta = Gdx.graphics.getDeltaTime();
    elapsed += delta;
    float value, alpha;

    // Fade in from darkness
    if(elapsed <= fadeInTime) {
      // Determine current position
      value = elapsed / fadeInTime;

      // Display the fading
      alpha = Interpolation.fade.apply(value);
      // The backdrop never drops below 0.2 brightness while fading in.
      if(alpha >= 0.2f) {
        GameGlobals.drawBackdrop(gfx, alpha, GameGlobals.worldCamera.combined);
      }
      else {
        GameGlobals.drawBackdrop(gfx, 0.2f, GameGlobals.worldCamera.combined);
      }

      finalSprite.draw(gfx);
      glowSprite.draw(gfx);
    }

    // Hold until fade time is complete
    if(elapsed > fadeInTime && elapsed <= fadeOutStart) {
      // Show full background for now
      GameGlobals.drawBackdrop(gfx, 1f, GameGlobals.worldCamera.combined);
      finalSprite.draw(gfx);
      glowSprite.draw(gfx);
    }

    // Fade out from over image
    if(elapsed > fadeOutStart && exiting == false) {
      // Determine current position
      value = (elapsed - fadeOutStart) / fadeOutDuration;
      // Clamped at 1 once the fade is over, so the glow stays hidden.
      if(value > 1f) value = 1f;

      // Display the fading
      alpha = Interpolation.fade.apply(value);

      // Show background and final image
      GameGlobals.drawBackdrop(gfx, 1f, GameGlobals.worldCamera.combined);
      finalSprite.draw(gfx);

      // Mask image with diminishing overlay
      glowSprite.setAlpha(1f - alpha);
      glowSprite.draw(gfx);
    }

    // Handle exiting this screen
    if(exiting == true) {
      // Set up alpha
      alpha = 0f;

      // Check exit time
      exitTimer += Gdx.graphics.getDeltaTime();
      // value falls from 1 to 0 over exitDuration; after 0.5 of 2 seconds it is 0.75.
      value = 1f -(exitTimer / exitDuration);

      // Time to leave and start next activity?
      if(value <= 0f) {
        // Resetting first clears exiting, so the screen change and the sound happen only once. The
        // rest of this frame still draws at alpha 0.
        resetScreen();
        GameGlobals.game.changeScreen(ScreenType.GLYPH_COMPLETE);
        GameGlobals.soundPlayer.playSound(SoundEffect.GLYPH_COMPLETE);
      }
      else {
        alpha = value;
      }

      GameGlobals.drawBackdrop(gfx, alpha, GameGlobals.worldCamera.combined);
      finalSprite.setAlpha(alpha);
      finalSprite.draw(gfx);
    }

    // Draw remaining particle effects
    if(upperEffect.isComplete() == false) upperEffect.draw(gfx, delta);
    if(lowerEffect.isComplete() == false) lowerEffect.draw(gfx, delta);

    gfx.end();
  }

  /**
   * Handle all pending events for this frame.
   */
  @Override
  public final void onInput(ArrayList events) {
    // Handle Android buttons
    for (TouchPoint point : (ArrayList<TouchPoint>) events) {
      // Is the Back or Escape key pressed?
      if(point.keyCode == Input.Keys.BACK || point.keyCode == Input.Keys.ESCAPE) {
        beginExit();
      }
      if(point.actionType == ActionKind.TAP) {
        // Exit to fragments screen
        beginExit();
      }
    }
  }

  /**
   * Start leaving this screen
   */
  private void beginExit() {
    // Only leave one way
    if(exiting) return;

    // Decide where to go next
    if(GameGlobals.selectedGlyph.complete) {
      // A complete glyph gets the timed fade out; otherwise the screen switches at once.
      exiting = true;
      exitTimer = 0f;
    }
    else {
      resetScreen();
      GameGlobals.game.changeScreen(ScreenType.FRAGMENTS);
    }
  }

  /**
   * Instantly convert this screen back to its original state.
   */
  private void resetScreen() {
    // Reset timers
    elapsed = 0f;
    exitTimer = 0f;
    exiting = false;

    loaded = false;

    // Must reset so board is not faded when returned to after playing level
    GameGlobals.board.setAlpha(1f);
  }
}
