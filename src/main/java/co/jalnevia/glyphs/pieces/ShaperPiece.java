package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.AssetName;
import co.jalnevia.glyphs.BlockType;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;
import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.model.Glyph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Shaper piece. Propagating changes the shape of the glyph on its tile. It then stays engaged for
 * holdTime, plus up to releaseTime more while the same glyph rests on it.
 */
public class ShaperPiece extends Piece {
	private Fragment linkedGlyph; // The glyph currently linked to the shaper
	private final float holdTime; // Time to hold the engaged state
	private final float releaseTime; // Release time length
	private float timer; // Timer for the holding
	private boolean engaged; // Whether the shaper is currently engaged
  private boolean canRelease; // Whether the linked glyph is still resting on the shaper
	private Sprite sprite; // Primary sprites used
	private ParticleEffect particles; // Particles added to the piece
	private final Color activeColor, idleColor; // Colors displayed on the shaper


	/**
	 * Creates a new shaper piece at a given position.
	 *
	 * @param x
	 * @param y
	 */
	public ShaperPiece(float x, float y) {
		type = PieceType.SHAPER;
		holdTime = 3.4f;
		releaseTime = 1.2f;

    canRelease = true;
    timer = 0;
    engaged = false;

		// Setup sprites and particles
		sprite = GameGlobals.spriteAtlas.createSprite(BlockType.SHAPER.toString());
		sprite.setOriginCenter();

		particles = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));

		// Setup the collision bounds
		bounds = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);
		bounds.setCenter(x, y);

		position = new Vector2();
		lastPosition = new Vector2();
		setPosition(x, y);

		activeColor = Color.RED;
		idleColor = Color.WHITE;
		active = false;
		price = 10;
	}

	@Override
	public final void drawSprite(SpriteBatch batch, float alpha) {
		sprite.draw(batch, alpha);
	}

	@Override
	public final void drawEffects(SpriteBatch batch, float alpha) {

		if (active)
			particles.draw(batch);
	}

	@Override
	public final boolean overlaps(Rectangle ret) {
		return bounds.overlaps(ret);
	}

	@Override
	public final boolean contains(float x, float y) {
		return sprite.getBoundingRectangle().contains(x, y);
	}

	@Override
	public final Rectangle getBounds() {
		return bounds;
	}

	@Override
	public final void update(float tickDelta, float delta) {

		// Update the timings
		if (engaged) {
      // When the hold ends, the extra releaseTime runs only if the shaped glyph never left.
      // Engagement ends at about 4.6 s if it stayed, and at 3.4 s if it left.
      if (timer >= holdTime) {
        if (canRelease && timer < holdTime + releaseTime) {
           timer += delta;
        } else {
  				timer = 0;
  				engaged = false;

  				updateColor();

			  }
			}
      else {

        // First time trigger
        if (timer == 0) {
  				  // On the first frame of an engagement, the colour and particles are refreshed
  				  // and canRelease is rearmed for this cycle.
  				  updateColor();
  					particles.reset();
            canRelease = true;
        }
        else if (canRelease) {
          // On later hold frames, the glyph on the tile is compared by reference with the one that
          // was shaped.
          Fragment objectHere = GameGlobals.board.fragmentAt(position.x, position.y);

          if (linkedGlyph != objectHere) {
            // Resting object here changed
            canRelease = false;
            linkedGlyph = null;
          }
        }

				timer += delta;
			}
		}

		if (!particles.isComplete())
			particles.update(delta);
	}

	/**
	 * Set the sprite scale of the shaper
	 *
	 * @param i
	 */
	public final void setScale(float i) {
		scale = i;
		sprite.setScale(scale);
	}

	@Override
	protected final void syncSprites() {
		sprite.setCenter(position.x, position.y);
		particles.setPosition(position.x, position.y);
		bounds.setCenter(position.x, position.y);
	}

	@Override
	protected final void advanceRotation(float amount) {
		rotation = GameGlobals.normalizeAngle(rotation + amount);
	}

	@Override
	public final void propagate(boolean direction) {

		// While engaged, the shaper ignores propagation, so a glyph is reshaped at most once per
		// cycle.
		if (!engaged) {
			Fragment glyph = GameGlobals.board.fragmentAt(position.x, position.y);

			if (glyph != null) {
				engaged = true;

				// true steps to the next shape, and false steps to the previous one.
				if (direction)
					glyph.nextShape();
				else
					glyph.previousShape();

        linkedGlyph = glyph;
      }
		}

	}

	/**
	 * Updates the piece's color
	 */
	private void updateColor() {
		if (engaged)
			sprite.setColor(activeColor);
		else
			sprite.setColor(idleColor);
	}

	/**
	 * Reverts the piece to the default state
	 */
	@Override
	public final void reset() {
		active = false;
		// linkedGlyph and canRelease are left as they are; the next engagement sets canRelease
		// again on its first frame.
		engaged = false;
		timer = 0;

		particles.update(100);

		updateColor();
	}

	@Override
	public final String serialize() {
		// Shaper
		int gX = (int) (position.x / PuzzleBoard.tileSize);
		int gY = (int) (position.y / PuzzleBoard.tileSize);
		String data = "";

		data += "T,";
		data += gX + ",";
		data += gY + ",";
		data += (int) facing / 90 + ",";

		data += "/";
		return data;
	}

	@Override
	public final void setHighlight(boolean b) {
		if (b) {
			sprite.setColor(GameGlobals.shadowColor);
		}
		else {
			sprite.setColor(GameGlobals.defaultColor);
		}
	}

	@Override
	public final void setLockedColor() {
		sprite.setColor(GameGlobals.tintColor);
	}
}
