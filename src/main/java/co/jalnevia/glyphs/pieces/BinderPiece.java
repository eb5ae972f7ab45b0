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

import java.util.ArrayList;

/**
 * Binder piece. A chain of adjacent binders toggles links between the glyphs under them. The whole
 * chain then stays triggered for holdTime seconds and ignores further propagation.
 */
public class BinderPiece extends Piece {
	private BinderPiece parent; // The parent of upstream connection
	private ArrayList<BinderPiece> children; // All the children of a downstream connection
	private final float holdTime; // Time to hold the binding
	private float timer; // Timer for the holding
	private boolean triggered; // Marker to know if the piece chain leads to a binding
	private Sprite sprite, overlaySprite; // Primary sprites used
	private ParticleEffect particles; // Particles added to the piece
	private final Color activeColor, idleColor; // Colors displayed on the binder


	/**
	 * Creates a new binder piece at a given position.
	 *
	 * @param x
	 * @param y
	 */
	public BinderPiece(float x, float y) {
		type = PieceType.BINDER;
		holdTime = 3.4f;
		timer = 0;
		triggered = false;

		// Setup sprites and particles
		sprite = GameGlobals.spriteAtlas.createSprite(BlockType.BINDER.toString());
		sprite.setOriginCenter();

		overlaySprite = GameGlobals.spriteAtlas.createSprite(BlockType.BINDER_OVERLAY.toString());
		overlaySprite.setOriginCenter();

		particles = new ParticleEffect(GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class));

		// Setup the collision bounds
		bounds = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);
		// The bounds are one unit smaller than a tile on each side, so binders on neighbouring
		// tiles do not overlap. setCenter replaces the 1,1 origin.
		bounds.setCenter(x, y);

		position = new Vector2();
		lastPosition = new Vector2();
		// This must come after the sprites, particles and bounds exist, because syncSprites uses
		// all of them.
		setPosition(x, y);

		children = new ArrayList<BinderPiece>();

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

		overlaySprite.draw(batch, alpha);

		if (active)
			particles.draw(batch);

	}

	/**
	 * Set the sprite scale of the binder
	 *
	 * @param i
	 */
	public final void setScale(float i) {
		scale = i;
		sprite.setScale(scale);
		overlaySprite.setScale(scale);
	}

	@Override
	protected final void syncSprites() {
		sprite.setCenter(position.x, position.y);
		overlaySprite.setCenter(position.x, position.y);
		particles.setPosition(position.x, position.y);
		bounds.setCenter(position.x, position.y);
	}

	@Override
	protected final void advanceRotation(float amount) {
		rotation = GameGlobals.normalizeAngle(rotation + amount);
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
		if (triggered) {
			// After holdTime seconds of accumulated delta, the hold ends and the colour goes back
			// to idle. At 60 fps, 3.4 s is about 204 frames.
			if (timer >= holdTime) {
				timer = 0;
				triggered = false;

				updateColor();
			}
			else {
				// Only assignments of exactly 0 reset the timer, so this is true on the first
				// update after triggering. That frame recolours the piece and restarts the
				// particles.
				if (timer == 0) {
					updateColor();
					particles.reset();
				}

				timer += delta;
			}
		}

		if (!particles.isComplete())
			particles.update(delta);
	}

	@Override
	public final void propagate(boolean direction) {

		// Steps run in order. connect builds the tree of neighbours, connectTo walks it, and
		// disconnect marks the chain triggered and clears it. disconnect must run last because it
		// empties the children lists that connectTo iterates.
		if (!triggered) {
			connect(this);
			connectTo(null, direction);
			disconnect();
		}
	}

	/**
	 * Recursive method that propagates the action down <br>
	 * Connects to glyph pieces with adjacent links
	 *
	 * @param parent Glyph under the previous binder in the chain
	 * @param direction
	 */
	private void connectTo(Fragment parent, boolean direction) {
		// This can be null. A null glyph passed down means the child does no toggling for this
		// pair.
		Fragment currentGlyph = GameGlobals.board.fragmentAt(position.x, position.y);

		if (currentGlyph != null && parent != null && !triggered) {
			Vector2 pos1 = position;
			Vector2 pos2 = parent.getPosition();

			// The cast applies before the division, so each index is an integer quotient of the
			// truncated coordinate.
			int pos1Column = (int) pos1.x / PuzzleBoard.tileSize;
			int pos1Row = (int) pos1.y / PuzzleBoard.tileSize;
			int pos2Column = (int) pos2.x / PuzzleBoard.tileSize;
			int pos2Row = (int) pos2.y / PuzzleBoard.tileSize;

			float currentDirection = 0, oppositeDirection;

			// This is the angle from this glyph toward the parent: 180 when x is larger, 270 when
			// y is larger, 90 when y is smaller, and 0 otherwise. The parent gets the reverse
			// angle.
			if (pos1Column > pos2Column) {
				currentDirection = 180;
			}
			else if (pos1Row > pos2Row) {
				currentDirection = 270;
			}
			else if (pos1Row < pos2Row) {
				currentDirection = 90;
			}

			oppositeDirection = GameGlobals.normalizeAngle(currentDirection - 180);

			currentGlyph.toggleLink(parent, direction, currentDirection);
			parent.toggleLink(currentGlyph, direction, oppositeDirection);
		}

		// Forward to the next child
		for (BinderPiece child : children) {
			child.connectTo(currentGlyph, direction);
		}
	}

	/**
	 * Recursive method that forms links to adjacent binder pieces
	 *
	 * @param parent Parent binder for the traversal
	 */
	private void connect(BinderPiece parent) {
		this.parent = parent;

		// Checks the four neighbours exactly one tile away, in the order west, north, east, south.
		for (int dirIdx = 1; dirIdx <= 4; dirIdx++) {
			float dirX = 0, dirY = 0;

			switch (dirIdx) {
				case 1: // West
					dirX = position.x - PuzzleBoard.tileSize;
					dirY = position.y;
					break;
				case 2: // North
					dirX = position.x;
					dirY = position.y + PuzzleBoard.tileSize;
					break;
				case 3: // East
					dirX = position.x + PuzzleBoard.tileSize;
					dirY = position.y;
					break;
				case 4: // South
					dirX = position.x;
					dirY = position.y - PuzzleBoard.tileSize;
					break;
			}

			// Only binders are searched for. The cast below assumes the result has the requested
			// type.
			Piece pieceAtDir = GameGlobals.board.findPiece(dirX, dirY, this.type, 0);

			if (pieceAtDir != null) {
				BinderPiece binder = (BinderPiece) pieceAtDir;
				boolean linkStatus = true;

				// Binders that are already triggered are skipped, as are binders already in the
				// chain, so the walk does not loop and each binder has one parent.
				if (binder.triggered) {
					linkStatus = false;
				}
				else if (binder.parent != null) {
					linkStatus = false;
				}

				if (linkStatus) {
					// Joined at once, so a binder found again before its own turn is skipped.
					binder.parent = this;
					children.add(binder);
				}
			}
		}

		// Children recurse only after all four neighbours have been collected.
		for (BinderPiece binder : children) {
			binder.connect(this);
		}
	}

	/**
	 * Recursive method that disconnects the piece
	 */
	private void disconnect() {
		// Setting triggered on the whole tree also starts each piece's hold timer in update.
		triggered = true;
		parent = null;

		for (BinderPiece binder : children)
			binder.disconnect();

		// The list is cleared after the recursion, so every child is still reachable while it
		// runs.
		children.clear();
	}

	/**
	 * Updates the piece color
	 */
	private void updateColor() {
		if (triggered) {
			sprite.setColor(activeColor);
			overlaySprite.setColor(activeColor);
		}
		else {
			sprite.setColor(idleColor);
			overlaySprite.setColor(idleColor);
		}
	}

	/**
	 * Revert the piece to the default state
	 */
	@Override
	public final void reset() {
		active = false;
		triggered = false;
		timer = 0;

		// Advancing the particles 100 seconds in one step lets a finite effect run out at once.
		particles.update(100);

		updateColor();
	}

	@Override
	public final String serialize() {
		// Binder
		int bX = (int) (position.x / PuzzleBoard.tileSize);
		int bY = (int) (position.y / PuzzleBoard.tileSize);
		String data = "";

		// The record is "B,x,y,f,/" in tile units. With a tile size of 64, a piece at (192, 64)
		// facing 270 gives "B,3,1,3,/".
		data += "B,";
		data += bX + ",";
		data += bY + ",";
		data += (int) facing / 90 + ",";

		data += "/";
		return data;
	}

	@Override
	public final void setHighlight(boolean b) {
		if (b) {
			sprite.setColor(GameGlobals.shadowColor);
			overlaySprite.setColor(GameGlobals.shadowColor);
		}
		else {
			sprite.setColor(GameGlobals.defaultColor);
			overlaySprite.setColor(GameGlobals.defaultColor);
		}
	}

	@Override
	public final void setLockedColor() {
		sprite.setColor(GameGlobals.tintColor);
	}
}
