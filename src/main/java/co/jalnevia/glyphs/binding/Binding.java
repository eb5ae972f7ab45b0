/*
 * Draws a link marker centred on a glyph using three sprites, one per level, that share one centre
 * and one rotation; draw shows only the sprite matching level. Subclasses set level. rotate and
 * moveTo change all three sprites together, so a later change of level never shows a sprite that
 * is out of place.
 */
package co.jalnevia.glyphs.binding;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.GlyphSymbol;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Binding implements Comparable {

	@Override
	public int compareTo(Object binding) {
		// Returns the other level minus this one, so sorting puts higher levels first: comparing a
		// level-1 binding with a level-3 one gives 2, which places the level-3 binding ahead.
		return ((Binding) binding).level - level;
	}

    protected int level;
    protected final int maxLevel = 3;
    protected final int minLevel = 1;
    /**
     * This holds the caller's vector, not a copy, so moveTo writes the new coordinates into the
     * owning glyph's position as well.
     */
    protected Vector2 position;
    protected Sprite levelOneSprite;
    protected Sprite levelTwoSprite;
    protected Sprite levelThreeSprite;

    protected Binding(Vector2 position) {
        this.position = position;
        levelOneSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.BINDING_LEVEL_ONE.toString());
        levelOneSprite.setOriginCenter();
        levelOneSprite.setCenter(this.position.x, this.position.y);
        levelTwoSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.BINDING_LEVEL_TWO.toString());
        levelTwoSprite.setOriginCenter();
        levelTwoSprite.setCenter(this.position.x, this.position.y);
        levelThreeSprite = GameGlobals.energyAtlas.createSprite(GlyphSymbol.BINDING_LEVEL_THREE.toString());
        levelThreeSprite.setOriginCenter();
        levelThreeSprite.setCenter(this.position.x, this.position.y);
    }

    public final void draw(SpriteBatch batch, float parentAlpha) {
        // Any level outside 1 to 3 draws nothing, including the default 0 held before a subclass
        // assigns level.
        switch (level) {
            case 1:
                levelOneSprite.draw(batch, parentAlpha);
                break;
            case 2:
                levelTwoSprite.draw(batch, parentAlpha);
                break;
            case 3:
                levelThreeSprite.draw(batch, parentAlpha);
                break;
        }
    }

    public final void rotate(float degrees) {
        levelOneSprite.rotate(degrees);
        levelTwoSprite.rotate(degrees);
        levelThreeSprite.rotate(degrees);
    }

    public final void moveTo(float x, float y) {
        position.x = x;
        position.y = y;
        levelOneSprite.setCenter(position.x, position.y);
        levelTwoSprite.setCenter(position.x, position.y);
        levelThreeSprite.setCenter(position.x, position.y);
    }

    public final int getLevel() {
        return level;
    }
}
