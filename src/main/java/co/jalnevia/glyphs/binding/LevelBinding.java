/*
 * A binding whose level is fixed at construction and clamped into 1 to 3, so 5 becomes 3 and 0 or
 * -2 becomes 1.
 */
package co.jalnevia.glyphs.binding;

import com.badlogic.gdx.math.Vector2;

public final class LevelBinding extends Binding {

    public LevelBinding(Vector2 position, int level, float rotation) {
        super(position);
        if (level > maxLevel) {
            level = maxLevel;
        } else if (level <= 0) {
            level = minLevel;
        }
        this.level = level;
        levelOneSprite.setRotation(rotation);
        levelTwoSprite.setRotation(rotation);
        levelThreeSprite.setRotation(rotation);
    }
}
