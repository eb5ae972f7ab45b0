/*
 * A binding that points at another fragment; it starts at level 1 and steps between 1 and 3 each
 * time the link is toggled.
 */
package co.jalnevia.glyphs.binding;

import co.jalnevia.glyphs.model.Fragment;

import com.badlogic.gdx.math.Vector2;

public final class GlyphBinding extends Binding {

    public GlyphBinding(Vector2 position, Fragment glyph, float rotation) {
        super(position);
        this.glyph = glyph;
        level = 1;
        levelOneSprite.setRotation(rotation);
        levelTwoSprite.setRotation(rotation);
        levelThreeSprite.setRotation(rotation);
    }

    public final boolean canRemove(boolean up) {
        return !up && level == 1;
    }

    public final void step(boolean up) {
        if (up) {
            level++;
            // Going up from 3 reaches 4, fails this check and falls through to the decrement, so
            // it ends back at 3.
            if (level <= maxLevel) { return; }
        }
        level--;
    }

    public Fragment glyph;
}
