/*
 * Models a two-tile piece: a primary tile at its position and an auxiliary tile that starts 256
 * units to its left and turns with it. When propagate finds fragments on both tiles, it merges
 * them by leveling the primary fragment up or down and taking the auxiliary one off the board,
 * then starts a timed flash. update drives that flash: it tints the sprite red and restarts the
 * particle effect on the first frame, and restores the base tint after period seconds. It also
 * keeps the effect running until the effect completes.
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

public class Augmentor extends Piece {
    // Sprite
    private Sprite sprite;
    // Particle
    private ParticleEffect particles;
    // Time
    private final float period;
    private float elapsed;
    private final Color flashColor, baseColor;
    // Other
    private Vector2 auxPosition;
    // Properties
    private boolean flashing;
    /**
     * The sprite sits 128 units left of position, halfway toward the auxiliary tile when
     * unrotated.
     */
    private final float offsetX;

    public Augmentor(float x, float y) {
        type = PieceType.AUGMENTOR;
        period = 3.4f;
        elapsed = 0f;
        flashing = false;
        // Sprite
        sprite = GameGlobals.spriteAtlas.createSprite(BlockType.AUGMENTOR.toString());
        sprite.setOrigin(432, 178);
        // Particle
        particles = new ParticleEffect(
                GameGlobals.assets.get(AssetName.GENERATOR_EFFECT.toString(), ParticleEffect.class)
        );
        // Vector
        position = new Vector2();
        lastPosition = new Vector2();
        // position is (0, 0) here, so the auxiliary point starts at (-256, 0); setPosition then
        // shifts both by (x, y).
        auxPosition = new Vector2(position.x - 256, position.y);
        // Set before setPosition, whose syncSprites draws the sprite at this offset.
        offsetX = -128f;
        // Boundary
        updateBounds();
        setPosition(x, y);
        // Properties
        flashColor = Color.RED;
        baseColor = Color.WHITE;
        // Flags
        active = false;
        // Price
        price = 10;
    }

    // Override
    @Override
    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
        float dX = position.x;
        float dY = position.y;
        position.x = posX;
        position.y = posY;
        // The auxiliary tile moves by the same shift (new minus old) so the two tiles stay the
        // same distance apart.
        auxPosition.add(x - dX, y - dY);
        syncSprites();
    }

    @Override
    public final void setPositionSnapped(float x, float y) {
        posX = x;
        posY = y;
        float snappedX = PuzzleBoard.snapToTile(x);
        float snappedY = PuzzleBoard.snapToTile(y);
        float dX = snappedX - position.x;
        float dY = snappedY - position.y;
        auxPosition.add(dX, dY);
        position.set(snappedX, snappedY);
        syncSprites();
    }

    @Override
    public final void movePosition(float x, float y) {
        posX += x;
        posY += y;
        float snappedX = PuzzleBoard.snapToTile(posX);
        float snappedY = PuzzleBoard.snapToTile(posY);
        float dX = snappedX - position.x;
        float dY = snappedY - position.y;
        auxPosition.add(dX, dY);
        position.set(snappedX, snappedY);
        syncSprites();
    }

    /**
     * Each tile gets a square inset by one unit, and merge makes the smallest rectangle covering
     * both. A new Rectangle is built each call, so a reference from an earlier getBounds is not
     * updated.
     */
    private void updateBounds() {
        Rectangle selfRect, auxRect;
        selfRect = new Rectangle(1, 1, PuzzleBoard.tileSize - 2,
                PuzzleBoard.tileSize - 2);
        auxRect = new Rectangle(1, 1, PuzzleBoard.tileSize - 2,
                PuzzleBoard.tileSize - 2);
        selfRect.setCenter(position.x, position.y);
        auxRect.setCenter(auxPosition.x, auxPosition.y);
        bounds = selfRect.merge(auxRect);
    }


    @Override
    public final boolean overlaps(Rectangle other) {
        return bounds.overlaps(other);
    }

    @Override
    public final boolean contains(float x, float y) {
        // Hit testing uses the sprite's rectangle, not the two-tile bounds.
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
        // Effects are drawn only while active, but update still advances them.
        if (active) particles.draw(batch);
    }

    public final void setScale(float scale) {
        this.scale = scale;
        sprite.setScale(this.scale);
    }

    @Override
    protected final void syncSprites() {
        sprite.setCenter(position.x + offsetX, position.y);
        particles.setPosition(position.x, position.y);
        updateBounds();
    }

    @Override
    public final void update(float dt, float delta) {
        // Both the flash timer and the particles use delta, not dt.
        if (flashing) {
            if (elapsed >= period) {
                elapsed = 0f;
                flashing = false;
                applyTint();
            } else {
                // On the first frame of a flash, flashing is already true, so applyTint picks the
                // red color.
                if (elapsed == 0.0f) {
                    applyTint();
                    particles.reset();
                }
                elapsed += delta;
            }
        }
        if (!particles.isComplete()) {
            particles.update(delta);
        }
    }

    private void applyTint() {
        if (flashing) sprite.setColor(flashColor);
        else sprite.setColor(baseColor);
    }

    @Override
    protected final void advanceRotation(float ccw) {
        // Turning moves the auxiliary tile around the primary one; a counterclockwise quarter turn
        // takes its offset from (-256, 0) to (0, -256).
        rotation = GameGlobals.normalizeAngle(rotation + ccw);
        sprite.rotate(ccw);
        GameGlobals.rotateAround(auxPosition, position.x, position.y, ccw);
        updateBounds();
    }

    @Override
    public final void propagate(boolean forward) {
        // This does nothing while flashing, so there is at most one merge per flash. It needs
        // fragments on both tiles. forward chooses between increase and decrease.
        if (!flashing) {
            Fragment auxiliary = GameGlobals.board.fragmentAt(auxPosition.x,
                    auxPosition.y);
            if (auxiliary != null) {
                Fragment primary = GameGlobals.board.fragmentAt(position.x, position.y);
                if (primary != null) {
                    // The auxiliary fragment's bindings are cleared and its children relinked
                    // before removeFragment takes it off the board.
                    if (auxiliary.hasBindings()) {
                        auxiliary.clearBindings();
                    }
                    // Setting flashing here blocks further merges until update ends the flash
                    // after period seconds.
                    flashing = true;
                    if (forward) {
                        primary.levelUp();
                    } else {
                        primary.levelDown();
                    }
                    auxiliary.relinkChildren();
                    GameGlobals.board.removeFragment(auxiliary);
                }
            }
        }
    }

    @Override
    public final void reset() {
        active = false;
        flashing = false;
        elapsed = 0f;
        // This advances the effect by 100 seconds in one call, far past the 3.4 second flash;
        // applyTint then restores the base color because flashing is now false.
        particles.update(100f);
        applyTint();
    }

    @Override
    public final String serialize() {
        int pX = (int) (position.x / PuzzleBoard.tileSize);
        int pY = (int) (position.y / PuzzleBoard.tileSize);
        // Writes "U,", the tile column and row and facing in quarter turns, then "/"; for example,
        // facing 180 writes 2.
        String output = "U,";
        output += pX + ",";
        output += pY + ",";
        output += ((int) facing) / 90 + ",";
        output += "/";
        return output;
    }

    @Override
    public final void setHighlight(boolean bool) {
        if (bool) {
            sprite.setColor(GameGlobals.shadowColor);
        } else {
            sprite.setColor(GameGlobals.defaultColor);
        }
    }

    @Override
    public final void setLockedColor() {
        sprite.setColor(GameGlobals.tintColor);
    }
}
