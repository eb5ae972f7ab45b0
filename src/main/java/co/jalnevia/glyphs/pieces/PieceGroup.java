/*
 * Builds a piece from a level code that places several composite glyph slots around a central
 * accumulator sprite, and keeps the group pressed against one board edge while it is dragged.
 * parseLevel turns the code into parallel lists of slot sprites, glyphs and inset slot rectangles,
 * and buildSignature joins the glyph serializations into the pattern the slots must hold. The
 * positioning methods pick the nearest board edge, snap the group onto its outermost row or
 * column, shift everything with translateAll and turn it with rotateTo. The snapped variants first
 * ask canPlaceAt whether every slot would stay on the board. propagate compares the fragments
 * under the slots with the signature and, on a match, clears them and adds a board rotation step.
 */
package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.AssetName;
import co.jalnevia.glyphs.BlockType;
import co.jalnevia.glyphs.Direction;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;
import co.jalnevia.glyphs.model.CompositeGlyph;
import co.jalnevia.glyphs.model.Element;
import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.model.Glyph;
import co.jalnevia.glyphs.model.Shape;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public final class PieceGroup extends Piece {

    // level codes are made up of individual composite glyph codes, delimited by "/"
    // composite glyph codes look like this: "posX,posY,glyphCode,bindings" (where bindings are four "|"-separated counts for the rotations 90, 0, 270 and 180 degrees)
    public String levelCode;
    /**
     * sprites, glyphs and slotBounds are parallel lists: index i is the same slot in all three.
     */
    private ArrayList<Sprite> sprites;
    /**
     * Central sprite, placed at position by syncSprites rather than shifted by offsets; drawn
     * beneath the slot sprites.
     */
    private Sprite accumulatorSprite;
    private ArrayList<CompositeGlyph> glyphs;
    private ArrayList<Rectangle> slotBounds;
    /**
     * Glyph serializations joined in list order; propagate builds its comparison string from the
     * slots in that same order.
     */
    private String signature = "";
    /**
     * Board edge the group currently lies against. It starts as NORTH, so the offsets parsed from
     * the level code count as the north-facing layout, and rotateTo turns everything relative to
     * this value.
     */
    private Direction facingEdge = Direction.NORTH;
    private ParticleEffect successEffect;

    public PieceGroup(String levelCode) {
        super();
        this.levelCode = levelCode;
        this.type = PieceType.GROUP;
        this.sprites = new ArrayList<>();
        this.glyphs = new ArrayList<>();
        // Must exist before setPosition runs, because translateAll ends in syncSprites, which
        // recentres this sprite.
        this.accumulatorSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ACCUMULATOR.toString());
        this.accumulatorSprite.setOriginCenter();
        this.position = new Vector2();
        this.lastPosition = new Vector2();
        // Each group gets its own copy of the loaded effect, so resetting one group's burst does
        // not restart another's.
        this.successEffect = new ParticleEffect(GameGlobals.assets.get(AssetName.FRAGMENT_SUCCESS_EFFECT.toString(), ParticleEffect.class));
        // parseLevel must run first: setPosition walks glyphs and slotBounds, and buildSignature
        // reads glyphs.
        this.parseLevel();
        // From (0,0) the north and east distances are the full board size while south and west are
        // both 0. South wins because west's 0 is not strictly smaller, so a new group starts on
        // the south edge with x still 0.
        this.setPosition(0, 0);
        this.buildSignature();
        this.active = false;
        this.price = 0;
    }

    /**
     * Each "/"-separated entry needs at least four ","-separated fields, a glyph code of at least
     * three characters and int-parsable numbers; otherwise split, charAt or parseInt throws and
     * construction fails. Unlisted letters fall back to ENERGY, level 1 and CIRCLE.
     */
    private void parseLevel() {
        String[] pieces = levelCode.split("/");
        String[] values;
        Element element;
        int level;
        Shape shape;
        int x, y;
        float rotationDegrees;
        for (int i = 0; i < pieces.length; i++) {
            values = pieces[i].split(",");
            switch(values[2].charAt(0)) {
                case 'A':
                    element = Element.AIR;
                    break;
                case 'D':
                    element = Element.DEATH;
                    break;
                case 'E':
                    element = Element.EARTH;
                    break;
                case 'F':
                    element = Element.FIRE;
                    break;
                case 'L':
                    element = Element.LIFE;
                    break;
                case 'W':
                    element = Element.WATER;
                    break;
                default:
                    element = Element.ENERGY;
            }
            // Only '2' and '3' raise the level; any other character gives level 1.
            switch(values[2].charAt(1)) {
                case '2':
                    level = 2;
                    break;
                case '3':
                    level = 3;
                    break;
                default:
                    level = 1;
            }
            switch(values[2].charAt(2)) {
                case 'D':
                    shape = Shape.DIAMOND;
                    break;
                case 'P':
                    shape = Shape.PENTAGON;
                    break;
                case 'S':
                    shape = Shape.SQUARE;
                    break;
                case 'T':
                    shape = Shape.STAR;
                    break;
                default:
                    shape = Shape.CIRCLE;
            }
            // Change from abstract grid representation to real pixel position
            x = Integer.parseInt(values[0]);
            // Slots hang below the accumulator: the sign of posY is dropped and one row added.
            // Example: posY 2 or -2 both give -3 tiles, so with tileSize 64 y is -192, and row 0
            // lands one tile below the centre.
            y = -1 * (Math.abs(Integer.parseInt(values[1])) + 1);
            x = x * PuzzleBoard.tileSize;
            y = y * PuzzleBoard.tileSize;
            Sprite sprite = GameGlobals.spriteAtlas.createSprite(BlockType.INPUT.toString());
            sprite.setOriginCenter();
            // Centred on the slot's pixel offset from the origin, where the accumulator sits
            // before the first setPosition.
            sprite.setCenter(x, y);
            CompositeGlyph glyph = new CompositeGlyph(element, shape, level, x, y);
            // Binding counts map by position to 90, 0, 270 and 180 degrees, and any fifth or later
            // field also falls to 180. Example: "2|0|0|1" adds a binding of 2 at 90 and 1 at 180.
            values = values[3].split("\\|");
            for (int j = 0; j < values.length; j++) {
                switch(j) {
                    case 0:
                        rotationDegrees = 90.0f;
                        break;
                    case 1:
                        rotationDegrees = 0;
                        break;
                    case 2:
                        rotationDegrees = 270.0f;
                        break;
                    default:
                        rotationDegrees = 180.0f;
                }
                int multiple = Integer.parseInt(values[j]);
                // Counts of zero or below add no binding.
                if (multiple > 0) glyph.addBinding(rotationDegrees, multiple);
            }
            // Adding to both lists in the same step keeps index i pointing at the same slot in
            // each.
            this.glyphs.add(glyph);
            this.sprites.add(sprite);
        }
        // One bounding rectangle per glyph slot
        this.slotBounds = new ArrayList<>();
        for (int i = 0; i < this.glyphs.size(); i++) {
            // Tile-sized rectangle inset one pixel per side; only its size matters here, since its
            // centre is set by translateAll and the positioning methods.
            Rectangle r = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);
            this.slotBounds.add(r);
        }
    }

    /**
     * Appends to signature, so it must run once per group; a second call would double the string
     * and propagate could no longer match.
     */
    private void buildSignature() {
        for (CompositeGlyph glyph : this.glyphs) {
            this.signature += glyph.serialize();
        }
    }

    @Override
    public final boolean overlaps(Rectangle r) {
        // True if r hits any slot rectangle or the accumulator's current sprite bounds.
        for (Rectangle r2 : this.slotBounds) {
            if (r2.overlaps(r)) return true;
        }
        Rectangle r2 = accumulatorSprite.getBoundingRectangle();
        if (r2.overlaps(r)) return true;
        return false;
    }

    /**
     * Unlike overlaps, every part must overlap r2: the accumulator and each slot sprite, each
     * inset by a pixel per side and centred on its origin. The first part that misses returns
     * false.
     */
    public final boolean overlapsBoard(Rectangle r2) {
        Rectangle r = new Rectangle(1, 1, accumulatorSprite.getWidth() - 2, accumulatorSprite.getHeight() - 2);
        r.setCenter(position.x, position.y);
        if (!r.overlaps(r2)) return false;

        for (Sprite s : this.sprites) {
            r = new Rectangle(1, 1, s.getWidth() - 2, s.getHeight() - 2);
            // getX plus getOriginX is the centre because each sprite's origin was set to its
            // centre at creation.
            r.setCenter(s.getX() + s.getOriginX(), s.getY() + s.getOriginY());
            if (!r.overlaps(r2)) return false;
        }

        return true;
    }

    @Override
    public final boolean contains(float x, float y) {
        // Hit test on full sprite bounds, with no inset.
        for (Sprite s : this.sprites) {
            if (s.getBoundingRectangle().contains(x, y)) return true;
        }
        Rectangle r = accumulatorSprite.getBoundingRectangle();
        if (r.contains(x, y)) return true;
        return false;
    }

    @Override
    public final Rectangle getBounds() {
        // Groups report no single bounding rectangle
        return null;
    }

    @Override
    public final void drawSprite(SpriteBatch batch, float alpha) {
        // Accumulator drawn first so the slot sprites appear over it.
        accumulatorSprite.draw(batch, alpha);
        for (Sprite s : this.sprites) {
            s.draw(batch, alpha);
        }
    }

    @Override
    public final void drawEffects(SpriteBatch batch, float alpha) {
        for (CompositeGlyph glyph : this.glyphs) {
            glyph.draw(batch, alpha);
        }
        // The effect is drawn only while active is set, although update keeps advancing it.
        if (this.active) this.successEffect.draw(batch);
    }

    @Override
    public final void update(float tickDelta, float delta) {
        // Stops advancing once the effect reports completion, until propagate resets it.
        if (!this.successEffect.isComplete()) this.successEffect.update(delta);
    }

    /**
     * Chooses the closest edge from the distances to north (board size minus y), east (board size
     * minus x), south (y) and west (x). Comparisons are strict, so ties go to the earlier of
     * north, east, south, west.
     */
    @Override
    public final void setPosition(float x, float y) {
        // Check proximity to walls and snap to rows or columns if need be
        float distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - y;
        float nearest = distance;
        Direction closest = Direction.NORTH;
        float x2 = x;
        float y2 = y;
        distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - x;
        if (distance < nearest) {
            closest = Direction.EAST;
            nearest = distance;
        }
        distance = y;
        if (distance < nearest) {
            closest = Direction.SOUTH;
            nearest = distance;
        }
        distance = x;
        if (distance < nearest) {
            // West is the last test, so nearest needs no update.
            closest = Direction.WEST;
        }
        // Only the coordinate across the chosen edge snaps, to the centre of the outermost tile;
        // the other axis follows the pointer. Example with tileSize 64 and gridSize 8: (100, 480)
        // gives distances 32, 412, 480 and 100, so NORTH wins, y becomes 64*7+32 = 480 and x stays
        // 100.
        if (closest == Direction.NORTH) {
            y2 = PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1) + PuzzleBoard.tileSize / 2;
        } else if (closest == Direction.EAST) {
            x2 = PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1) + PuzzleBoard.tileSize / 2;
        } else if (closest == Direction.SOUTH) {
            y2 = PuzzleBoard.tileSize / 2;
        } else {
            x2 = PuzzleBoard.tileSize / 2;
        }
        // Skips all movement when neither the centre nor the edge changed. position is set before
        // translateAll because syncSprites reads it, and rotateTo then pivots around the new
        // centre.
        if (x2 != this.position.x || y2 != this.position.y || facingEdge != closest) {
            float xDiff = x2 - this.position.x;
            float yDiff = y2 - this.position.y;
            this.position.set(x2, y2);
            this.translateAll(xDiff, yDiff);
            this.rotateTo(closest);
        }
        // posX and posY keep the raw, unsnapped pointer position; movePosition adds its deltas to
        // these, not to the snapped centre.
        this.posX = x;
        this.posY = y;
        // Now that we've moved all our sprites, also move our glyph bounds
        Vector2 position;
        CompositeGlyph glyph;
        Rectangle r;
        // rotateTo moved the glyphs after translateAll refreshed slotBounds, so slotBounds is refreshed
        // again here.
        for (int i = 0; i < this.glyphs.size(); i++) {
            glyph = this.glyphs.get(i);
            position = glyph.getPosition();
            r = this.slotBounds.get(i);
            r.setCenter(position.x, position.y);
        }
    }

    /**
     * Uses the same edge choice as setPosition, but both axes and the outer row or column pass
     * through snapToTile. The move applies only when canPlaceAt accepts it; otherwise the group
     * stays put, while posX and posY still take the new pointer position.
     */
    @Override
    public final void setPositionSnapped(float x, float y) {
        // Check proximity to walls and snap to rows or columns if need be
        float distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - y;
        float nearest = distance;
        Direction closest = Direction.NORTH;
        float x2 = x;
        float y2 = y;
        distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - x;
        if (distance < nearest) {
            closest = Direction.EAST;
            nearest = distance;
        }
        distance = y;
        if (distance < nearest) {
            closest = Direction.SOUTH;
            nearest = distance;
        }
        distance = x;
        if (distance < nearest) {
            closest = Direction.WEST;
        }
        x2 = PuzzleBoard.snapToTile(x2);
        y2 = PuzzleBoard.snapToTile(y2);
        if (closest == Direction.NORTH) {
            y2 = PuzzleBoard.snapToTile(PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1));
        } else if (closest == Direction.EAST) {
            x2 = PuzzleBoard.snapToTile(PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1));
        } else if (closest == Direction.SOUTH) {
            y2 = PuzzleBoard.snapToTile(0);
        } else {
            x2 = PuzzleBoard.snapToTile(0);
        }
        if (x2 != this.position.x || y2 != this.position.y || facingEdge != closest) {
            float xDiff = x2 - this.position.x;
            float yDiff = y2 - this.position.y;
            // Checked with the offsets and edge about to be applied, before anything moves, so a
            // rejected move leaves sprites, glyphs and facingEdge unchanged.
            if (this.canPlaceAt(xDiff, yDiff, closest)) {
                this.position.set(x2, y2);
                this.translateAll(xDiff, yDiff);
                this.rotateTo(closest);
            }
        }
        this.posX = x;
        this.posY = y;
        // Now that we've moved all our sprites, also move our glyph bounds
        Vector2 position;
        CompositeGlyph glyph;
        Rectangle r;
        // Slot rectangles are re-centred on the glyph positions after any rotation.
        for (int i = 0; i < this.glyphs.size(); i++) {
            glyph = this.glyphs.get(i);
            position = glyph.getPosition();
            r = this.slotBounds.get(i);
            r.setCenter(position.x, position.y);
        }
    }

    /**
     * Relative form of setPositionSnapped: the deltas are added to the stored raw pointer
     * position, and the sum goes through the same edge choice, snapping and canPlaceAt check.
     * Example: posX 100 and x 20 give 120 as the candidate x.
     */
    @Override
    public final void movePosition(float x, float y) {
        float x2 = this.posX + x;
        float y2 = this.posY + y;
        // Check proximity to walls and snap to rows or columns if need be
        float distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - (this.posY + y);
        float nearest = distance;
        Direction closest = Direction.NORTH;
        distance = (PuzzleBoard.tileSize * PuzzleBoard.gridSize) - (this.posX + x);
        if (distance < nearest) {
            closest = Direction.EAST;
            nearest = distance;
        }
        distance = this.posY + y;
        if (distance < nearest) {
            closest = Direction.SOUTH;
            nearest = distance;
        }
        distance = this.posX + x;
        if (distance < nearest) {
            closest = Direction.WEST;
        }
        x2 = PuzzleBoard.snapToTile(this.posX + x);
        y2 = PuzzleBoard.snapToTile(this.posY + y);
        if (closest == Direction.NORTH) {
            y2 = PuzzleBoard.snapToTile(PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1));
        } else if (closest == Direction.EAST) {
            x2 = PuzzleBoard.snapToTile(PuzzleBoard.tileSize * (PuzzleBoard.gridSize - 1));
        } else if (closest == Direction.SOUTH) {
            y2 = PuzzleBoard.snapToTile(0);
        } else {
            x2 = PuzzleBoard.snapToTile(0);
        }
        if (x2 != this.position.x || y2 != this.position.y || facingEdge != closest) {
            float xDiff = x2 - this.position.x;
            float yDiff = y2 - this.position.y;
            if (this.canPlaceAt(xDiff, yDiff, closest)) {
                this.position.set(x2, y2);
                this.translateAll(xDiff, yDiff);
                this.rotateTo(closest);
            }
        }
        // The raw position accumulates even when placement is rejected, so later drags continue
        // from the pointer rather than from where the group stayed.
        this.posX += x;
        this.posY += y;
        // Now that we've moved all our sprites, also move our glyph bounds
        Vector2 position;
        CompositeGlyph glyph;
        Rectangle r;
        for (int i = 0; i < this.glyphs.size(); i++) {
            glyph = this.glyphs.get(i);
            position = glyph.getPosition();
            r = this.slotBounds.get(i);
            r.setCenter(position.x, position.y);
        }
    }

    /**
     * Rotates every slot sprite and glyph about position by the angle from facingEdge to
     * direction, then records the new edge. The 90 case maps an offset (dx, dy) to (dy, -dx), the
     * 270 case maps it to (-dy, dx), and any other angle negates both. Example: a slot at offset
     * (64, 0) moves to (0, -64) in the 90 case. The accumulator is not moved because it sits on
     * the pivot.
     */
    private void rotateTo(Direction direction) {
        if (facingEdge == direction) return;
        int xMultiplier = 1;
        int yMultiplier = 1;
        float rotationDelta = 0;
        // The difference is normalised by GameGlobals.normalizeAngle before being matched against
        // 90 and 270.
        int degrees = (int) GameGlobals.normalizeAngle(facingEdge.degrees - direction.degrees);
        switch (degrees) {
            case 90:
                xMultiplier = -1;
                yMultiplier = 1;
                rotationDelta = 270.0f;
                break;
            case 270:
                xMultiplier = 1;
                yMultiplier = -1;
                rotationDelta = 90.0f;
                break;
            default:
                xMultiplier = -1;
                yMultiplier = -1;
                rotationDelta = 180.0f;
        }
        float x, y;
        for (Sprite sprite : this.sprites) {
            x = (sprite.getX() + sprite.getOriginX() - this.position.x) * xMultiplier;
            y = (sprite.getY() + sprite.getOriginY() - this.position.y) * yMultiplier;
            if (degrees == 180) {
                sprite.setCenter(x + this.position.x, y + this.position.y);
            } else {
                sprite.setCenter(y + this.position.x, x + this.position.y);
            }
        }
        Vector2 vec;
        for (CompositeGlyph glyph : this.glyphs) {
            vec = glyph.getPosition();
            x = (vec.x - this.position.x) * xMultiplier;
            y = (vec.y - this.position.y) * yMultiplier;
            if (degrees == 180) {
                glyph.setPosition(x + this.position.x, y + this.position.y);
            } else {
                glyph.setPosition(y + this.position.x, x + this.position.y);
            }
            glyph.rotate(rotationDelta);
        }
        facingEdge = direction;
    }

    /**
     * Dry run of translateAll followed by rotateTo, applied to copies of the slot centres. Each
     * centre is shifted by the offsets and, if the edge changes, rotated by the same
     * multiply-and-swap rules about the shifted pivot. Returns true only if the board contains
     * every resulting centre; the accumulator is not tested, and a group with no slots always
     * passes.
     */
    private boolean canPlaceAt(float xValue, float yValue, Direction direction) {
        float[][] vertices = new float[this.sprites.size()][2];
        int s = 0;
        for (Sprite sprite : this.sprites) {
            vertices[s][0] = sprite.getX() + sprite.getOriginX() + xValue;
            vertices[s][1] = sprite.getY() + sprite.getOriginY() + yValue;
            s++;
        }
        if (facingEdge != direction) {
            int xMultiplier = 1;
            int yMultiplier = 1;
            float x, y;
            // The pivot is the future centre, matching rotateTo, which runs after position has
            // moved.
            float pivotX = this.position.x + xValue;
            float pivotY = this.position.y + yValue;
            int degrees = (int) GameGlobals.normalizeAngle(facingEdge.degrees - direction.degrees);
            switch (degrees) {
                case 90:
                    xMultiplier = -1;
                    yMultiplier = 1;
                    break;
                case 270:
                    xMultiplier = 1;
                    yMultiplier = -1;
                    break;
                default:
                    xMultiplier = -1;
                    yMultiplier = -1;
            }
            for (int i = 0; i < vertices.length; i++) {
                x = (vertices[i][0] - pivotX) * xMultiplier;
                y = (vertices[i][1] - pivotY) * yMultiplier;
                if (degrees == 180) {
                    vertices[i][0] = x + pivotX;
                    vertices[i][1] = y + pivotY;
                } else {
                    vertices[i][0] = y + pivotX;
                    vertices[i][1] = x + pivotY;
                }
            }
        }
        for (int i = 0; i < vertices.length; i++) {
            if (!GameGlobals.board.containsPoint(vertices[i][0], vertices[i][1])) return false;
        }
        return true;
    }

    /**
     * Shifts sprites and glyphs by the same offsets, then re-centres the slot rectangles on the
     * glyphs. Callers set position first because the closing syncSprites reads it.
     */
    private void translateAll(float xValue, float yValue) {
        for (Sprite sprite : this.sprites) {
            sprite.translate(xValue, yValue);
        }
        for (Glyph glyph : this.glyphs) {
            glyph.translate(xValue, yValue);
        }
        Vector2 position;
        Rectangle r;
        for (int i = 0; i < this.glyphs.size(); i++) {
            position = this.glyphs.get(i).getPosition();
            r = this.slotBounds.get(i);
            r.setCenter(position.x, position.y);
        }
        this.syncSprites();
    }

    @Override
    protected final void syncSprites() {
        this.accumulatorSprite.setCenter(this.position.x, this.position.y);
        this.successEffect.setPosition(this.position.x, this.position.y);
    }

    @Override
    protected final void advanceRotation(float delta) {
        // The angle is normalised after each delta is added.
        this.rotation = GameGlobals.normalizeAngle(this.rotation + delta);
    }

    /**
     * Reads the fragment under each slot sprite centre in slot order and joins their
     * serializations, and the joined string must equal signature exactly. An empty slot
     * contributes nothing to the string.
     */
    @Override
    public final void propagate(boolean direction) {
        // Check if all slots have fragments and their signatures are equal, pull fragments out of board, start exploding, and add a rotation
        String f = "";
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Fragment fragment;
        for (Sprite s : this.sprites) {
            fragment = GameGlobals.board.fragmentAt(s.getX() + s.getOriginX(), s.getY() + s.getOriginY());
            if (fragment != null) {
                fragments.add(fragment);
                f += fragment.serialize();
            }
        }
        if (this.signature.equals(f)) {
            GameGlobals.board.rotationSteps++;
            for (Fragment p : fragments) {
                GameGlobals.board.removeFragment(p);
            }
            this.successEffect.reset();
        }
    }

    @Override
    public final void reset() {
        this.active = false;
        // Advances the effect by a delta of 100 in one call; clearing active also stops
        // drawEffects from drawing it.
        this.successEffect.update(100);
    }

    @Override
    public final void setLockedColor() {
        // Do nothing;
    }

    @Override
    public final void setHighlight(boolean on) {
    }

    /**
     * Writes "C,", then the centre as tile indices (pixel position divided by tileSize and
     * truncated), then the int of facing divided by 90, ending in ",/". Example with tileSize 64:
     * a centre at (32, 224) gives indices 0 and 3.
     */
    @Override
    public final String serialize() {
        int x = (int) (this.position.x / PuzzleBoard.tileSize);
        int y = (int) (this.position.y / PuzzleBoard.tileSize);
        String output = "C,";
        output += x + ",";
        output += y + ",";
        output += (int) this.facing / 90 + ",";
        output += "/";
        return output;
    }

}
