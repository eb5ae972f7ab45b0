/*
 * Keeps a fragment on the generator's cell by creating a new one whenever the cell is empty.
 * update advances the particle effect, then asks the board for a fragment at position and calls
 * spawn if there is none. spawn restarts the effect and adds a fresh Fragment to the board.
 * activate also calls spawn straight after marking the piece active, and propagate does nothing.
 */
package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.AssetName;
import co.jalnevia.glyphs.BlockType;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;
import co.jalnevia.glyphs.model.Fragment;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GeneratorPiece extends Piece {
	private Sprite sprite; // Primary sprites used
	private ParticleEffect particles; // Particles added to the piece

	/**
	 * Creates a new generator piece at a given position.
	 *
	 * @param x
	 * @param y
	 */
	public GeneratorPiece(float x, float y) {
		type = PieceType.GENERATOR;

		// Setup sprites and particles
		sprite = GameGlobals.spriteAtlas.createSprite(BlockType.GENERATOR.toString());
		sprite.setOriginCenter();

		particles = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));

		// Setup the collision bounds
		bounds = new Rectangle(1, 1, PuzzleBoard.tileSize * 3 - 2, PuzzleBoard.tileSize * 3 - 2);
		bounds.setCenter(x, y);

		position = new Vector2();
		lastPosition = new Vector2();
		setPosition(x, y);

		active = false;
		price = 100;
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

		// The effect is advanced only while it is still playing.
		if (!particles.isComplete())
			particles.update(delta);

		// Detect if the piece can spawn something
		Fragment currentGlyph = GameGlobals.board.fragmentAt(position.x, position.y);

		// This runs on every update whether or not the piece is active, so a fragment moved off
		// the cell is replaced on the next frame.
		if (currentGlyph == null) {
			spawn();
		}
	}

	/**
	 * Spawns a single piece on the generator
	 */
	private void spawn() {
		// Resetting before starting replays the effect from its beginning for each new fragment.
		particles.reset();
		particles.start();

		Fragment newGlyph = new Fragment(position.x, position.y);
		GameGlobals.board.addFragment(newGlyph);
	}

	@Override
	public final void propagate(boolean direction) {
		// Do nothing
	}

	@Override
	public final void activate() {
		// spawn is called here without checking the cell first.
		super.activate();

		spawn();
	}

	/**
	 * Set the sprite scale of the generator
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

	/**
	 * Revert the piece to the default state
	 */
	@Override
	public final void reset() {
		active = false;
		// Only active and the effect are reset; the sprite color is left as it is.
		particles.update(100);
	}

	@Override
	public final String serialize() {
		// Generator
		int gX = (int) (position.x / PuzzleBoard.tileSize);
		int gY = (int) (position.y / PuzzleBoard.tileSize);
		String data = "";

		data += "G,";
		data += gX + ",";
		data += gY + ",";
		// With a facing of 90 this writes 1, giving a record shaped like G,column,row,1,/.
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
