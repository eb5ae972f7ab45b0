package co.jalnevia.glyphs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Holds the sprites and clipping areas of the progress gauge
 */
public final class ProgressGauge {
    private Vector2 position = new Vector2();
    Sprite leftSprite;
    Sprite rightSprite;
    Rectangle leftBounds;
    Rectangle leftClip;
    Rectangle rightBounds;
    Rectangle rightClip;
    float fraction;


    /**
     * Basic constructor
     *
     * @param texture1 Texture name of the gauge's left side
     * @param texture2 Texture name of the gauge's right side
     * @param x        The x position
     * @param y        The y position
     */
    public ProgressGauge(String texture1, String texture2, float x, float y) {
        leftSprite = new Sprite(GameGlobals.uiAtlas.createSprite(texture1));
        // The left half pivots on its right-edge midpoint and the right half on its left-edge
        // midpoint. Both pivots therefore meet at position.
        leftSprite.setOrigin(leftSprite.getWidth(), leftSprite.getHeight() / 2);
        rightSprite = new Sprite(GameGlobals.uiAtlas.createSprite(texture2));
        rightSprite.setOrigin(0, rightSprite.getHeight() / 2);
        leftBounds = leftSprite.getBoundingRectangle();
        leftClip = new Rectangle();
        rightBounds = rightSprite.getBoundingRectangle();
        rightClip = new Rectangle();

        position.x = x;
        position.y = y;
        leftSprite.setX(position.x - leftSprite.getWidth());
        leftSprite.setCenterY(position.y);

        rightSprite.setX(position.x);
        rightSprite.setCenterY(position.y);

        // Clip areas are swapped: the left half is clipped right of the pivot, and the right half
        // left of it. Each half shows only once rotated across.
        leftBounds.setCenter(position.x + leftBounds.getWidth() / 2, position.y);
        rightBounds.setCenter(position.x - rightBounds.getWidth() / 2, position.y);

        fraction = 0;
    }

    /**
     * Resets the progress in the gauge back to zero
     */
    public final void reset() {
        // Both halves go back to hidden, since unrotated each lies outside its own clip area.
        fraction = 0;
        leftSprite.setRotation(0);
        rightSprite.setRotation(0);
    }
}
