package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Base for every board piece. Subclasses must create position, lastPosition and bounds before
 * their first setPosition call, because setPosition writes into position and then calls
 * syncSprites.
 */
public abstract class Piece {

	protected float posX, posY; // The actual x and y position of the piece
	protected Vector2 position; // Position of the piece on the screen, may have a snap applied to it
	protected int type; // The piece type
	protected Rectangle bounds; // The collision rectangle for the piece

	protected float rotation, facing; // The rotation of the piece and the direction that the piece logically faces
	protected float scale; // The sprite scale of the piece
	protected Vector2 lastPosition; // Last saved position of the piece

	protected boolean active; // Whether the piece is in an active state

	protected int price; // Price of this piece

	/**
	 * Change the piece position.
	 *
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y) {
		posX = x;
		posY = y;

		// Unlike setPositionSnapped, the raw values go straight to the screen position with no
		// snap.
		position.x = posX;
		position.y = posY;

		syncSprites();
	}

	/**
	 * Change the piece position with a snapping applied.
	 *
	 * @param x
	 * @param y
	 */
	public void setPositionSnapped(float x, float y) {
		posX = x;
		posY = y;

		// posX/posY keep the unsnapped value and only position is snapped, so later movePosition
		// offsets add to the raw drag point.
		position.set(PuzzleBoard.snapToTile(posX), PuzzleBoard.snapToTile(posY));

		syncSprites();
	}

	/**
	 * Move the piece by the given offset, with a snapping applied.
	 *
	 * @param x
	 * @param y
	 */
	public void movePosition(float x, float y) {
		// The offset is added to the raw posX/posY, not to the snapped position, so several small
		// moves add up until they cross into another tile.
		setPositionSnapped(posX + x, posY + y);
	}

	/**
	 * Save the piece position. This is used for temporary storage.
	 */
	public final void savePosition() {
		// This saves the on-screen position, which may be snapped, not the raw posX/posY.
		lastPosition.x = position.x;
		lastPosition.y = position.y;
	}

	/**
	 * Restore the piece to the last saved position.
	 */
	public final void restorePosition() {
		posX = lastPosition.x;
		posY = lastPosition.y;

		// setPosition assigns posX/posY again, so the position is restored without a snap.
		setPosition(lastPosition.x, lastPosition.y);
	}

	/**
	 * Set the piece position to the actual position it's on. This is not reflected on the screen
	 */
	public final void syncPosition() {
		// After this, later movePosition offsets start from the snapped spot rather than from the
		// raw drag point.
		posX = position.x;
		posY = position.y;
	}


	/**
	 * Rotate the piece by -90 degrees and update the facing angle.
	 */
	public final void rotateLeft() {
		// facing is taken from rotation before advanceRotation adds the same amount. Every
		// subclass here normalizes rotation the same way, so afterwards facing equals rotation.
		facing = GameGlobals.normalizeAngle(rotation + -90);
		advanceRotation(-90);
	}

	/**
	 * Rotate the piece by 90 degrees and update the facing angle.
	 */
	public final void rotateRight() {
		facing = GameGlobals.normalizeAngle(rotation + 90);
		advanceRotation(90);
	}

	/**
	 * Get the bounds of the piece
	 *
	 * @return collision rectangle of the piece
	 */
	public abstract Rectangle getBounds();

	/**
	 * Rotates the piece by the given amount.
	 *
	 * @param amount
	 */
	protected abstract void advanceRotation(float amount);


	/**
	 * Draws the current sprite used for this piece.
	 *
	 * @param batch
	 */
	public abstract void drawSprite(SpriteBatch batch, float alpha);

	/**
	 * Propagate actions to other pieces
	 *
	 * @param direction The direction the propagation follows.
	 */
	public abstract void propagate(boolean direction);

	/**
	 * Determines if the piece contains the point on the screen.
	 *
	 * @param x
	 * @param y
	 *
	 * @return
	 */
	public abstract boolean contains(float x, float y);

	/**
	 * Determines if the piece bounds overlap with the given rectangle.
	 *
	 * @param ret
	 *
	 * @return
	 */
	public abstract boolean overlaps(Rectangle ret);

	/**
	 * Syncs the current position of the sprites to {@link #position}.
	 */
	protected abstract void syncSprites();

    /**
     * Update the piece.
     *
     * @param tickDelta
     * @param delta
     */
    public abstract void update(float tickDelta, float delta);

	/**
	 * Draws the effects surrounding the piece.
	 *
	 * @param batch
	 */
	public abstract void drawEffects(SpriteBatch batch, float alpha);

	/**
	 * Set a highlight color on the piece.
	 *
	 * @param b
	 */
	public abstract void setHighlight(boolean b);

	/**
	 * Revert the piece to its default state.
	 */
	public abstract void reset();

	/**
	 * Encode the piece data into a string for saving.
	 *
	 * @return
	 */
	public abstract String serialize();

	/**
	 * Recolors the piece with the locked tint color.
	 */
	public abstract void setLockedColor();

	/**
	 * Marks the piece as active on the screen.<br>
	 * This implies the piece is actively doing something in the game
	 */
	public void activate() {
		active = true;
	}

	/**
	 * Get the price of the piece
	 *
	 * @return price to pay
	 */
	public final int getPrice() {
		return price;
	}

	/**
	 * Get the piece type
	 *
	 * @return type
	 */
	public final int getType() {
		return type;
	}

}
