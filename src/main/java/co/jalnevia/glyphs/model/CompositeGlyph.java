/*
 * A glyph whose element, shape and level are passed to its constructor, decorated with fixed-level
 * LevelBindings that all sit at its centre. translate and setPosition change the position and then
 * refreshSprites recentres the sprites, every binding and the hit bounds. draw layers the shape,
 * the level rings, the element symbol and the bindings, in that order.
 */
package co.jalnevia.glyphs.model;

import co.jalnevia.glyphs.binding.Binding;
import co.jalnevia.glyphs.binding.LevelBinding;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;

public final class CompositeGlyph extends Glyph {

    public CompositeGlyph(Element element, Shape shape, int level, float x, float y) {
        super(x, y);
        setElement(element);
        setShape(shape);
        setLevel(level);
        bindings = new ArrayList(4);
    }

    public final void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
        refreshSprites();
    }

    public final String serialize() {
        // Builds the shape letter, the level and the element letter, then the binding levels from
        // highest to lowest joined by "|", then "/": a level-2 fire square with bindings of levels
        // 1 and 3 gives "S2F3|1/", and with no bindings "S2F/".
        String serial = shape.symbol + level +
                element.symbol;
        boolean seen = false;

        // The list is sorted in place, so later loops such as draw also see the bindings from
        // highest level to lowest.
        Collections.sort(bindings);
        for (Binding binding: (ArrayList<Binding>) bindings) {
            if (seen) {
                serial += "|";
            } else {
                seen = true;
            }
            serial += binding.getLevel();
        }
        return serial + "/";
    }

    public final void rotate(float angle) {
        for (Binding binding: (ArrayList<Binding>) bindings) {
            binding.rotate(angle);
        }
    }

    public final void addBinding(float angle, int level) {
        bindings.add(new LevelBinding(position, level, angle));
    }

    @Override
    public final void translate(float x, float y) {
        position.x += x;
        position.y += y;
        refreshSprites();
    }

    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        shapeSprite.draw(spriteBatch, parentAlpha);
        switch (level) {
            // There is no break here: level 3 draws both the level-three and the level-two
            // sprites, level 2 draws only the level-two sprite, and level 1 draws neither.
            case 3:
                levelThreeSprite.draw(spriteBatch, parentAlpha);
            case 2:
                levelTwoSprite.draw(spriteBatch, parentAlpha);
        }
        if (element != Element.ENERGY) {
            symbolSprite.draw(spriteBatch, parentAlpha);
        }
        for (LevelBinding binding: (ArrayList<LevelBinding>) bindings) {
            binding.draw(spriteBatch, parentAlpha);
        }
    }

    private void refreshSprites() {
        levelTwoSprite.setCenter(position.x, position.y);
        levelThreeSprite.setCenter(position.x, position.y);
        shapeSprite.setCenter(position.x, position.y);
        if (symbolSprite != null)
            symbolSprite.setCenter(position.x, position.y);
        if (!bindings.isEmpty()) {
            for (LevelBinding binding: (ArrayList<LevelBinding>) bindings) {
                binding.moveTo(position.x, position.y);
            }
        }
        bounds.setCenter(position);
    }

    protected ArrayList bindings;
}
