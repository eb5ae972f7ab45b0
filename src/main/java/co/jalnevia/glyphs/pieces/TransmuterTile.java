/*
 * A board piece that, when propagate finds a fragment at its center, steps that fragment's element
 * forward or back and then runs a timed engaged cycle. update advances the cycle each frame, tints
 * the sprite red while engaged and white afterwards, and watches whether the same fragment stays
 * on the tile, which can cut the cycle short. syncSprites keeps the sprite, particle effect and
 * bounds centered on the shared position, and serialize writes the tile's grid cell and
 * quarter-turn rotation.
 */
package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.AssetName;
import co.jalnevia.glyphs.BlockType;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;
import co.jalnevia.glyphs.model.Fragment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class TransmuterTile extends Piece {

	/**
	 * The fragment changed by the last propagate; it is cleared once a different fragment is seen
	 * at the tile's center.
	 */
	private Fragment linkedGlyph;
	private final float activateTime = 3.4f;
	private final float releaseTime = 1.2f;
	private boolean glyphUnchanged = true;
	private float timer = 0;
	private boolean engaged = false;

	private Sprite sprite;
	private final Color activeColor;
	private final Color idleColor;
	private ParticleEffect effect;

	public TransmuterTile(float x, float y) {
		type = PieceType.TRANSMUTER;
		sprite = GameGlobals.spriteAtlas.createSprite(BlockType.TRANSMUTER.toString());

		sprite.setOriginCenter();

		effect = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));
		// The collision bounds are 2 units narrower and shorter than a tile, so once centered on
		// the piece they sit 1 unit inside each edge.
		bounds = new Rectangle(1.0f, 1.0f, PuzzleBoard.tileSize - 2.0f, PuzzleBoard.tileSize - 2.0f);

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
	public final void drawSprite(SpriteBatch sb, float parentAlpha) {
		sprite.draw(sb, parentAlpha);
	}

	@Override
	public final void drawEffects(SpriteBatch sb, float parentAlpha) {
		if (active) {
			effect.draw(sb);
		}
	}

	@Override
	public final boolean overlaps(Rectangle otherRectangle) {
		return bounds.overlaps(otherRectangle);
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
		// While active: run for activateTime, then keep running for up to releaseTime more
		// as long as the same glyph stays on the tile, then switch off.
		if (engaged) {
			// Past activateTime the cycle ends at once if the fragment changed, and otherwise when
			// the timer reaches activateTime + releaseTime. With a 0.1 delta that is about 34
			// frames, plus up to 12 more.
			if (timer >= activateTime) {
				if (!glyphUnchanged || !(timer < activateTime + releaseTime)) {
					timer = 0;
					engaged = false;
					updateColor();
				} else {
					timer += delta;
				}
			} else {
				// A zero timer marks the first update after propagate engaged the tile, so the
				// color, effect and change flag are set up once here.
				if (timer == 0) {
					updateColor();
					effect.reset();
					glyphUnchanged = true;
				} else if (glyphUnchanged) {
					// Compared by reference. Once a change is seen, the flag stays false and this
					// check stops for the rest of the cycle.
					Fragment current = GameGlobals.board.fragmentAt(position.x, position.y);
					if (linkedGlyph != current) {
						glyphUnchanged = false;
						linkedGlyph = null;
					}
				}

				timer += delta;
			}
		}

		if (!effect.isComplete()) {
			effect.update(delta);
		}
	}

	public final void setScale(float newScale) {
		scale = newScale;
		sprite.setScale(scale);
	}

	@Override
	protected final void syncSprites() {
		sprite.setCenter(position.x, position.y);
		effect.setPosition(position.x, position.y);
		bounds.setCenter(position.x, position.y);
	}

	@Override
	protected final void advanceRotation(float delta) {
		rotation = GameGlobals.normalizeAngle(rotation + delta);
	}

	@Override
	public final void propagate(boolean forward) {
		if (!engaged) {
			Fragment glyph = GameGlobals.board.fragmentAt(position.x, position.y);
			if (glyph != null) {
				engaged = true;
				if (forward) {
					glyph.nextElement();
				} else {
					glyph.previousElement();
				}
				linkedGlyph = glyph;
			}
		}
	}

	private void updateColor() {
		if (engaged) {
			sprite.setColor(activeColor);
		} else {
			sprite.setColor(idleColor);
		}
	}

	@Override
	public final void reset() {
		active = false;
		engaged = false;
		timer = 0;
		effect.update(100.0f);
		updateColor();
	}

	@Override
	public final String serialize() {
		// Truncating division turns coordinates into cells. If tileSize were 64, position (160,
		// 96) with facing 270 would give "P,2,1,3,/".
		int boardPosX = (int) (position.x / PuzzleBoard.tileSize);
		int boardPosY = (int) (position.y / PuzzleBoard.tileSize);
		String s = "P,";
		s += boardPosX + ",";
		s += boardPosY + ",";
		int boardRotation = (int) facing / 90;
		s += boardRotation + ",";
		s += "/";
		return s;
	}

	@Override
	public final void setHighlight(boolean status) {
		if (status) {
			sprite.setColor(GameGlobals.highlightColor);
		} else {
			sprite.setColor(GameGlobals.defaultColor);
		}
	}

	@Override
	public final void setLockedColor() {
		sprite.setColor(GameGlobals.tintColor);
	}
}
