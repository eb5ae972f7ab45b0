/*
 * Models a two-cell piece that copies a fragment from one of its cells into the other when
 * propagated. The primary cell is position, and the second cell is partnerPosition, kept at a
 * fixed offset from it. Every move override shifts partnerPosition by the same delta as position,
 * and advanceRotation swings it around position, so the two cells stay adjacent through drags and
 * turns. After a successful copy, triggered blocks further copies until update has counted
 * holdTime seconds. syncSprites rebuilds the collision bounds from both cells each time.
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

/**
 * A duplicator piece
 */
public final class DoublerPiece extends Piece {
	private final float holdTime;
	private float timer;
	private boolean triggered;

	private Sprite sprite;
	private ParticleEffect inputParticles, outputParticles;
	private Vector2 partnerPosition;

	private final Color activeColor, idleColor;
	private final float spriteOffset;

	public DoublerPiece(float x, float y) {
		type = PieceType.DOUBLER;
		holdTime = 3.4f;
		timer = 0;
		triggered = false;

		sprite = GameGlobals.spriteAtlas.createSprite(BlockType.DOUBLER.toString());
		sprite.setOrigin(384.0f, 128.0f);

		inputParticles = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));
		outputParticles = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));

		// Setup the collision bounds
		bounds = new Rectangle(0, 0, PuzzleBoard.tileSize * 2 - 2, PuzzleBoard.tileSize - 1);
		// Only a starting value: setPosition below calls syncSprites, whose updateBounds replaces
		// this rectangle with the merged two-cell one.
		bounds.setCenter(x, y);

		position = new Vector2();
		lastPosition = new Vector2();

		// position is still (0, 0) here, so this stores the offset alone; setPosition then adds
		// (x, y), putting the partner at (x - 256, y).
		partnerPosition = new Vector2(position.x - 256.0f, position.y);

		// Half of the 256-unit gap, so the sprite centers midway between the cells: x = 1000 draws
		// at 872, halfway between 1000 and 744.
		spriteOffset = -128.0f;

		// This must follow the creation of partnerPosition and spriteOffset, because setPosition
		// adds to the one and syncSprites reads both.
		setPosition(x, y);

		activeColor = Color.RED;
		idleColor = Color.WHITE;

		active = false;
		price = 70;
	}

	@Override
	public final void setPosition(float x, float y) {
		posX = x;
		posY = y;

		// The old position is read before it is overwritten, so the partner moves by the same
		// delta as the primary cell.
		float currentXOffset = position.x;
		float currentYOffset = position.y;

		position.x = posX;
		position.y = posY;

		partnerPosition.add(x - currentXOffset, y - currentYOffset);
		syncSprites();
	}

	@Override
	public final void setPositionSnapped(float x, float y) {
		// posX and posY keep the raw, unsnapped input; only position and the partner take the
		// snapped values.
		posX = x;
		posY = y;

		// Snap the coordinates to the tile grid
		x = PuzzleBoard.snapToTile(x);
		y = PuzzleBoard.snapToTile(y);

		float currentXOffset = x - position.x;
		float currentYOffset = y - position.y;

		partnerPosition.add(currentXOffset, currentYOffset);
		position.set(x, y);

		syncSprites();
	}

	@Override
	public final void movePosition(float x, float y) {
		// The raw position accumulates unsnapped, so small drags add up until they cross a snap
		// boundary; the partner then moves by the snapped delta only.
		posX += x;
		posY += y;

		// Snap the coordinates to the tile grid
		x = PuzzleBoard.snapToTile(posX);
		y = PuzzleBoard.snapToTile(posY);

		float currentXOffset = x - position.x;
		float currentYOffset = y - position.y;

		partnerPosition.add(currentXOffset, currentYOffset);
		position.set(x, y);

		syncSprites();
	}

	/**
	 * Merging two cell-sized rectangles covers both cells whether the pair lies horizontally or
	 * vertically. A new rectangle is built each call, so getBounds returns a different object
	 * after every sync.
	 */
	private void updateBounds() {
		Rectangle rect1 = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);
		Rectangle rect2 = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);

		rect1.setCenter(position.x, position.y);
		rect2.setCenter(partnerPosition.x, partnerPosition.y);
		bounds = rect1.merge(rect2);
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
	public final void drawSprite(SpriteBatch batch, float alpha) {
		sprite.draw(batch, alpha);
	}

	@Override
	public final void drawEffects(SpriteBatch batch, float alpha) {

		if (active) {
			inputParticles.draw(batch);
			outputParticles.draw(batch);
		}

	}

	public final void setScale(float i) {
		scale = i;
		sprite.setScale(scale);
	}

	@Override
	protected final void syncSprites() {
		sprite.setCenter(position.x + spriteOffset, position.y);
		inputParticles.setPosition(position.x, position.y);
		outputParticles.setPosition(partnerPosition.x, partnerPosition.y);
		updateBounds();
	}

	@Override
	public final void update(float tickDelta, float delta) {

		// Update the timings
		if (triggered) {
			// The check runs before the timer grows, so the lock ends on the first frame after 3.4
			// seconds have passed; at delta 1/60 that is about 205 frames.
			if (timer >= holdTime) {
				timer = 0;
				triggered = false;

				updateColor();
			}
			else {
				// A timer of zero marks the first frame after propagate set triggered, so the
				// color change and particle restart happen once per copy.
				if (timer == 0) {
					updateColor();
					inputParticles.reset();
					outputParticles.reset();
				}

				timer += delta;
			}
		}

		// Both effects keep advancing after the hold ends, so their particles can finish playing
		// out.
		if (!inputParticles.isComplete())
			inputParticles.update(delta);

		if (!outputParticles.isComplete())
			outputParticles.update(delta);

	}

	private void updateColor() {

		if (triggered)
			sprite.setColor(activeColor);
		else
			sprite.setColor(idleColor);

	}

	@Override
	protected final void advanceRotation(float amount) {
		rotation = GameGlobals.normalizeAngle(rotation + amount);
		sprite.rotate(amount);

		// The partner rotates about the primary cell, which stays in place, and only the output
		// effect needs moving.
		GameGlobals.rotateAround(partnerPosition, position.x, position.y, amount);
		outputParticles.setPosition(partnerPosition.x, partnerPosition.y);

		updateBounds();
	}

	@Override
	public final void propagate(boolean direction) {

		if (!triggered) {
			// Neither copy branch runs when both cells are filled or both are empty, so triggered
			// stays false and a later propagate can try again.
			Fragment leftGlyph = GameGlobals.board.fragmentAt(partnerPosition.x, partnerPosition.y);
			Fragment rightGlyph = GameGlobals.board.fragmentAt(position.x, position.y);

			// Check if left is empty && if right is filled
			if (rightGlyph != null && leftGlyph == null) {
				// The fragment is copied rather than moved, so the source cell keeps its own
				// fragment.
				Fragment newGlyph = rightGlyph.copy();
				newGlyph.setPosition(partnerPosition.x, partnerPosition.y);

				GameGlobals.board.addFragment(newGlyph);
				triggered = true;
			}
			else if (rightGlyph == null && leftGlyph != null) { // Check if right is empty && if left is filled
				Fragment newGlyph = leftGlyph.copy();
				newGlyph.setPosition(position.x, position.y);

				GameGlobals.board.addFragment(newGlyph);
				triggered = true;
			}

		}

	}

	@Override
	public final void reset() {
		active = false;
		triggered = false;
		timer = 0;

		// Advancing each effect by 100 seconds in one step moves it far past its current playback
		// at once.
		inputParticles.update(100);
		outputParticles.update(100);

		updateColor();
	}

	@Override
	public final String serialize() {
		int gX = (int) (position.x / PuzzleBoard.tileSize);
		int gY = (int) (position.y / PuzzleBoard.tileSize);
		String data = "";

		data += "D,";
		data += gX + ",";
		data += gY + ",";
		// The cast binds before the division, so a facing of 270 writes 3. Only the primary cell
		// is stored; the partner follows from the rotation.
		data += (int) facing / 90 + ",";

		data += "/";
		return data;
	}

	@Override
	public final void setHighlight(boolean b) {
		if (b) {
			// Only the single sprite is tinted; clearing the highlight sets defaultColor, not the
			// active or idle color.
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
