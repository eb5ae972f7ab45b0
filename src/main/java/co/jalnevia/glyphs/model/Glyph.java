/*
 * Holds the state shared by glyphs: a centre position, an element, a shape, a level kept within 1
 * to 3, a tile-sized hit rectangle, and sprites taken from the energy atlas. The mutators keep
 * level clamped and rebuild the shape or symbol sprite whenever shape or element changes, centring
 * each new sprite on the current position. The constructor creates only the two level sprites, so
 * a subclass must call updateShapeSprite, directly or through setShape, before anything is drawn.
 */
package co.jalnevia.glyphs.model;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.GlyphSymbol;
import co.jalnevia.glyphs.PuzzleBoard;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class Glyph {

    protected Glyph(float x, float y) {
        position = new Vector2(x, y);
        // The defaults are ENERGY, CIRCLE and level 1. ENERGY makes no symbol sprite, so
        // symbolSprite stays null until another element is chosen.
        element = Element.ENERGY;
        shape = Shape.CIRCLE;
        level = 1;
        bounds = new Rectangle(0, 0, PuzzleBoard.tileSize, PuzzleBoard.tileSize);
        bounds.setCenter(position);
        levelTwoSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.LEVEL_TWO.toString());
        levelTwoSprite.setOriginCenter();
        levelTwoSprite.setCenter(position.x, position.y);
        levelThreeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.LEVEL_THREE.toString());
        levelThreeSprite.setOriginCenter();
        levelThreeSprite.setCenter(position.x, position.y);
    }

    public final void levelUp() {
        level++;
        // The level saturates rather than wrapping: levelUp at 3 stays at 3, and levelDown at 1
        // stays at 1.
        if (level > maxLevel) { level = maxLevel; }
    }

    public final void levelDown() {
        level--;
        if (level <= 0) { level = 1; }
    }

    public final void setLevel(int level) {
        this.level = level;
        // Out-of-range input is clamped: 7 becomes 3, and 0 or -4 becomes 1.
        if (this.level > maxLevel) {
            this.level = maxLevel;
        } else if (this.level <= 0) {
            this.level = 1;
        }
    }

    public final void nextShape() {
        // Cycles CIRCLE, SQUARE, DIAMOND, PENTAGON, STAR and back to CIRCLE; previousShape walks
        // the same ring backwards.
        switch (shape) {
            case CIRCLE:
                shape = Shape.SQUARE;
                break;
            case SQUARE:
                shape = Shape.DIAMOND;
                break;
            case DIAMOND:
                shape = Shape.PENTAGON;
                break;
            case PENTAGON:
                shape = Shape.STAR;
                break;
            case STAR:
                shape = Shape.CIRCLE;
                break;
        }
        updateShapeSprite();
    }

    public final void previousShape() {
        switch (shape) {
            case CIRCLE:
                shape = Shape.STAR;
                break;
            case SQUARE:
                shape = Shape.CIRCLE;
                break;
            case DIAMOND:
                shape = Shape.SQUARE;
                break;
            case PENTAGON:
                shape = Shape.DIAMOND;
                break;
            case STAR:
                shape = Shape.PENTAGON;
                break;
        }
        updateShapeSprite();
    }

    public final void setShape(Shape shape) {
        this.shape = shape;
        updateShapeSprite();
    }

    public final void nextElement() {
        // The cycle runs ENERGY, AIR, FIRE, EARTH, WATER, LIFE, DEATH, which swaps FIRE and EARTH
        // compared with the enum's declaration order; previousElement is its exact reverse.
        switch (element) {
            case ENERGY:
                element = Element.AIR;
                break;
            case AIR:
                element = Element.FIRE;
                break;
            case FIRE:
                element = Element.EARTH;
                break;
            case EARTH:
                element = Element.WATER;
                break;
            case WATER:
                element = Element.LIFE;
                break;
            case LIFE:
                element = Element.DEATH;
                break;
            case DEATH:
                element = Element.ENERGY;
                break;
        }
        updateSymbolSprite();
    }

    public final void previousElement() {
        switch (element) {
            case ENERGY:
                element = Element.DEATH;
                break;
            case AIR:
                element = Element.ENERGY;
                break;
            case FIRE:
                element = Element.AIR;
                break;
            case EARTH:
                element = Element.FIRE;
                break;
            case WATER:
                element = Element.EARTH;
                break;
            case LIFE:
                element = Element.WATER;
                break;
            case DEATH:
                element = Element.LIFE;
                break;
        }
        updateSymbolSprite();
    }

    public final void setElement(Element element) {
        this.element = element;
        updateSymbolSprite();
    }

    public boolean containsPoint(float x, float y) {
        return bounds.contains(x, y);
    }

    /**
     * Returns the live vector, so a caller that changes it skips the sprite and bounds updates.
     */
    public Vector2 getPosition() {
        return position;
    }

    public abstract void draw(SpriteBatch spriteBatch, float parentAlpha);
    public abstract void translate(float x, float y);

    protected final void updateSymbolSprite() {
        // ENERGY has no case here, so symbolSprite keeps whatever it held, which is null on a new
        // glyph; both draw methods skip the symbol for ENERGY.
        switch (element) {
            case AIR:
                // Each call creates a new sprite from the atlas, so any colour earlier set on the
                // old sprite, such as by Fragment.highlight, is not carried over.
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.AIR_SYMBOL.toString());
                break;
            case FIRE:
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.FIRE_SYMBOL.toString());
                break;
            case EARTH:
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.EARTH_SYMBOL.toString());
                break;
            case WATER:
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.WATER_SYMBOL.toString());
                break;
            case LIFE:
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.LIFE_SYMBOL.toString());
                break;
            case DEATH:
                symbolSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.DEATH_SYMBOL.toString());
                break;
        }
        // The origin is centred so that rotation turns the sprite about its middle.
        if (symbolSprite != null) {
            symbolSprite.setOriginCenter();
            symbolSprite.setCenter(position.x, position.y);
        }
    }

    protected final void updateShapeSprite() {
        switch (shape) {
            case CIRCLE:
                shapeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.CIRCLE.toString());
                break;
            case SQUARE:
                shapeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.SQUARE.toString());
                break;
            case DIAMOND:
                shapeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.DIAMOND.toString());
                break;
            case PENTAGON:
                shapeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.PENTAGON.toString());
                break;
            case STAR:
                shapeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.STAR.toString());
                break;
        }
        // Unlike the symbol, every shape has a case, so shapeSprite is replaced on every call.
        shapeSprite.setOriginCenter();
        shapeSprite.setCenter(position.x, position.y);
    }

    /**
     * These limits are used by the level setters; Binding defines the same values.
     */
    protected final int maxLevel = 3;
    protected final int minLevel = 1;
    protected Vector2 position;
    protected Element element;
    protected Shape shape;
    protected int level;
    /**
     * The tile-sized hit area, recentred whenever a subclass moves the glyph.
     */
    protected Rectangle bounds;
    protected Sprite symbolSprite;
    protected Sprite shapeSprite;
    protected Sprite levelTwoSprite;
    protected Sprite levelThreeSprite;
}
