package co.jalnevia.glyphs;

import co.jalnevia.glyphs.records.GlyphRecord;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * A single encapsulation unit for glyph saves, this represents a single item in the list.
 */
final class GlyphListItem
{
    /** The dimensions of the item. */
    float itemX, itemY, itemWidth, itemHeight;

    /** The background to display. */
    NinePatch itemBackground, highlightedBackground, disabledBackground;

    /** Glow sprites drawn along the top and bottom edges. */
    Sprite topGlow, bottomGlow, topGlowHighlighted, bottomGlowHighlighted;

    /** Touch area of this item. */
    Rectangle bounds;

    /** The save shown by this item, null for placeholders. */
    GlyphRecord glyphFile;

    /** The bounds that the file name has. */
    GlyphLayout nameBounds;

    /** Whether this is the currently selected item, and whether it is an empty placeholder. */
    boolean selected, placeholder;

    /** The screen that owns this item. */
    final FragmentSelectScreen owner;

    /**
     * Placeholders pass a null save and carry no text. The screen numbers items from 1, so the
     * first one sits one 63 pixel step below the top offset.
     */
    public GlyphListItem(FragmentSelectScreen owner, float panelX, float panelY, float panelWidth,
                         float panelHeight, GlyphRecord save, int index, boolean placeholder)
    {
        // The margin is used to draw the item shade background.
        final int margin = 6;

        this.owner = owner;

        // Null for placeholders. Drawing, tapping and long press check placeholder before touching
        // it.
        glyphFile = save;

        // Initialize the backgrounds used to draw the glyph items.
        itemBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_BG.toString()),
                                       10, 10, 10, 10);
        disabledBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_DISABLED_BG.toString()),
                                           10, 10, 10, 10);
        highlightedBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_HIGHLIGHTED_BG.toString()),
                                              10, 10, 10, 10);
        topGlow = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_TOP_GLOW.toString());
        bottomGlow = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_BOTTOM_GLOW.toString());
        topGlowHighlighted = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_TOP_GLOW_HIGHLIGHTED.toString());
        bottomGlowHighlighted = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_BOTTOM_GLOW_HIGHLIGHTED.toString());

        selected = false;
        // Placeholders are drawn with the disabled background only.
        this.placeholder = placeholder;

        itemWidth = panelWidth - margin;
        // 75 high with a 12 pixel overlap gives a 63 pixel step. Index 3 sits 189 below the panel
        // top offset.
        itemHeight = 75;
        // The 6 pixel margin is split as 3 on each side of the panel.
        itemX = panelX + (margin / 2.0f);

        // Items are stacked from the top of the panel, overlapping by 12 pixels.
        itemY = panelY + panelHeight - 16 - (index * (itemHeight - 12));

        // The bounds are located at the same point as the NinePatch.
        bounds = new Rectangle(itemX, itemY, itemWidth, itemHeight);

        // Position and size the glows.
        topGlow.setSize(itemWidth - 20, topGlow.getHeight());
        // Glows are inset 10 on each side, at 25 below the top edge and 10 above the bottom edge.
        topGlow.setPosition(itemX + 10, itemY + itemHeight - 25);

        bottomGlow.setSize(itemWidth - 20, bottomGlow.getHeight());
        bottomGlow.setPosition(itemX + 10, itemY + 10);

        // Position and size the highlighted glows.
        topGlowHighlighted.setSize(itemWidth - 20, topGlow.getHeight());
        // The highlighted glows take the plain glows' heights and positions, so selecting an item
        // does not move it.
        topGlowHighlighted.setPosition(itemX + 10, itemY + itemHeight - 25);

        bottomGlowHighlighted.setSize(itemWidth - 20, bottomGlow.getHeight());
        bottomGlowHighlighted.setPosition(itemX + 10, itemY + 10);

        // Store the bounds of the file name. Used when drawing the text of the item.
        if (!placeholder)
        {
            // Placeholders have no file, so nameBounds stays null for them. Their text is never
            // drawn.
            // Measured at the scale that FragmentSelectScreen draws the name at.
            GameGlobals.font.getData().setScale(0.75f);
            nameBounds = new GlyphLayout(GameGlobals.font, glyphFile.getFormattedFileName());
        }
    }

    /**
     * Checks whether the item got touched or not. Placeholder items always
     * return false.
     * @param x The horizontal position to be checked.
     * @param y The vertical position to be checked.
     * @return True if the given point is within this item and it is not a placeholder.
     */
    public final boolean contains(final float x, final float y)
    {
        // Excluding placeholders means they can never be selected. Deletion and loading depend on
        // this, because their glyphFile is null.
        return !placeholder && bounds.contains(x, y);
    }
}
