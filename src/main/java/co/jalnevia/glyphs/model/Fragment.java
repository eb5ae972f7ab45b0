/*
 * A glyph that links to other fragments through GlyphBindings and can carry a tree of gathered
 * children. collectChildren walks the bindings depth first to fill children. translate,
 * rotateAround, activate, markClean, reset and collectPositions then recurse through that tree.
 * The collected flag marks each fragment visited during gathering and stays set until reset, which
 * also empties children throughout the tree. needsRedraw is set true by the constructor and by
 * reset, and false by markClean.
 */
package co.jalnevia.glyphs.model;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.binding.Binding;
import co.jalnevia.glyphs.binding.GlyphBinding;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;

public final class Fragment extends Glyph {

    public Fragment(float x, float y) {
        super(x, y);
        bindings = new ArrayList(4);
        children = new ArrayList();
        updateShapeSprite();
        updateSymbolSprite();
        needsRedraw = true;
        collected = false;
    }

    public final Fragment copy() {
        // Only level, shape and element are copied; the copy starts at the origin with no
        // bindings, no children and rank 0.
        Fragment copy = new Fragment(0, 0);
        copy.setLevel(level);
        copy.setShape(shape);
        copy.setElement(element);
        return copy;
    }

    public final void reset() {
        // Children are reset before the list is cleared, so the whole subtree can be gathered
        // again.
        for (Fragment piece: (ArrayList<Fragment>) children) {
            piece.reset();
        }
        children.clear();
        needsRedraw = true;
        collected = false;
    }

    public final void markClean() {
        needsRedraw = false;
        for (Fragment piece: (ArrayList<Fragment>) children) {
            piece.markClean();
        }
    }

    public final String serialize() {
        String serial = shape.symbol + level +
                element.symbol;
        boolean seen = false;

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

    public final void setPosition(float x, float y) {
        // The target is turned into a delta so that translate also moves the children; moving from
        // (2,3) to (5,1) translates by (3,-2).
        translate(x - position.x, y - position.y);
    }

    public final void relinkChildren() {
        // Removes this fragment from the bindings of every fragment it links to, but keeps its own
        // bindings, unlike clearBindings.
        if (!bindings.isEmpty()) {
            for (GlyphBinding binding: (ArrayList<GlyphBinding>) bindings) {
                binding.glyph.unlinkChild(this);
            }
        }
    }

    public final void clearBindings() {
        for (GlyphBinding binding: (ArrayList<GlyphBinding>) bindings) {
            binding.glyph.unlinkChild(this);
        }
        bindings.clear();
    }

    public final void highlight() {
        levelTwoSprite.setColor(highlightColor);
        levelThreeSprite.setColor(highlightColor);
        shapeSprite.setColor(highlightColor);
        if (symbolSprite != null)
            symbolSprite.setColor(highlightColor);
    }

    public final void activate(boolean forward) {
        // The board is pressed at this fragment's spot before any child's spot, so the presses
        // follow the tree in pre-order.
        GameGlobals.board.pressAt(position.x, position.y, forward);
        for(Fragment piece: (ArrayList<Fragment>) children) {
            piece.activate(forward);
        }
    }

    /**
     * Recursively gathers the bound pieces that were not yet collected into the children.
     */
    public final void collectChildren() {
        // The root is marked collected but is never added to its own children, and the boolean
        // result is dropped.
        gatherChildren();
    }

    public final boolean isDetachable() {
        boolean detachable = false;

        // Only rank 0 or 1 can be detachable, and then only when every child's whole subtree has
        // rank 0; a fragment with no children and rank 0 or 1 is detachable.
        if (rank > 1) {
            return detachable;
        }
        detachable = true;
        for (Object glyph: children) {
            if (!((Fragment) glyph).isUnanchored()) {
                detachable = false;
                break;
            }
        }
        return detachable;
    }

    private boolean isUnanchored() {
        // True only when this fragment and all of its descendants have rank 0.
        if (rank != 0) {
            return false;
        }
        boolean unanchored = true;
        for (Object glyph: children) {
            if (!((Fragment) glyph).isUnanchored()) {
                unanchored = false;
                break;
            }
        }
        return unanchored;
    }

    private boolean gatherChildren() {
        boolean captured;

        // Setting collected before recursing stops cycles: if A and B bind each other, B's call
        // back into A returns false, so A is not added under B. Each fragment joins the children
        // of the first fragment that reaches it.
        if (!collected) {
            collected = true;
            captured = true;
            for (GlyphBinding binding: (ArrayList<GlyphBinding>) bindings) {
                if (binding.glyph.gatherChildren()) {
                    children.add(binding.glyph);
                }
            }
        } else {
            captured = false;
        }
        return captured;
    }

    @Override
    public final void translate(float x, float y) {
        position.x += x;
        position.y += y;
        updateSprites();
        // Children receive the same delta, so the gathered group moves as one piece.
        for (Fragment child: (ArrayList<Fragment>) children) {
            child.translate(x, y);
        }
    }

    @Override
    public final boolean containsPoint(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public final Vector2 getPosition() {
        return position;
    }

    public final void rotateAround(float angle, float centerX, float centerY) {
        for (Binding binding: (ArrayList<Binding>) bindings) {
            binding.rotate(angle);
        }
        // The position is passed with the shared centre to GameGlobals.rotateAround before the
        // sprites are recentred; children receive the same centre, not their own positions.
        GameGlobals.rotateAround(position, centerX, centerY, angle);
        updateSprites();
        for (Fragment child: (ArrayList<Fragment>) children) {
            child.rotateAround(angle, centerX, centerY);
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch, float parentAlpha) {
        shapeSprite.draw(spriteBatch, parentAlpha);
        switch (level) {
            case 3:
                levelThreeSprite.draw(spriteBatch, parentAlpha);
            case 2:
                levelTwoSprite.draw(spriteBatch, parentAlpha);
        }
        if (element != Element.ENERGY) {
            symbolSprite.draw(spriteBatch, parentAlpha);
        }
        for (GlyphBinding binding: (ArrayList<GlyphBinding>) bindings) {
            binding.draw(spriteBatch, parentAlpha);
        }
    }

    private void unlinkChild(Glyph child) {
        for (Object binding: bindings) {
            if (((GlyphBinding) binding).glyph == child) {
                bindings.remove(binding);
                // Only the first binding to the child is removed. Stopping right after the removal
                // also means the for-each loop never advances over a list it has just changed,
                // which would throw ConcurrentModificationException.
                break;
            }
         }
    }

    public final boolean hasBindings() {
        return !bindings.isEmpty();
    }

    public final void toggleLink(Fragment piece, boolean up, float angle) {
        boolean handled = false;

        for (Object binding: bindings) {
            if (((GlyphBinding) binding).glyph == piece) {
                GlyphBinding link = (GlyphBinding) binding;
                // Stepping down from level 1 removes the link; any other request moves it one
                // level through step. A piece with no existing link always gets a new level-1
                // binding, whatever direction was asked.
                if (link.canRemove(up)) {
                    bindings.remove(link);
                } else {
                    link.step(up);
                }
                handled = true;
                break;
            }
        }
        if (!handled) {
            bindings.add(new GlyphBinding(position, piece, angle));
        }
    }

    public final ArrayList collectPositions() {
        ArrayList positions = new ArrayList();
        // The list holds the live position vectors, not copies, with this fragment first and then
        // each child's subtree in order.
        positions.add(position);
        for (Fragment child: (ArrayList<Fragment>) children) {
            positions.addAll(child.collectPositions());
        }
        return positions;
    }

    private void updateSprites() {
        levelTwoSprite.setCenter(position.x, position.y);
        levelThreeSprite.setCenter(position.x, position.y);
        shapeSprite.setCenter(position.x, position.y);
        if (symbolSprite != null)
            symbolSprite.setCenter(position.x, position.y);
        if (!bindings.isEmpty()) {
            for (Binding binding: (ArrayList<Binding>) bindings) {
                binding.moveTo(position.x, position.y);
            }
        }
        bounds.setCenter(position);
    }

    protected ArrayList bindings;
    public ArrayList children;
    private boolean collected;
    public boolean needsRedraw;
    private final Color highlightColor = Color.RED;
    /**
     * Read by isDetachable and isUnanchored; nothing in this class changes it.
     */
    public int rank = 0;
}
