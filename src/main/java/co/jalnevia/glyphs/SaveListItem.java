package co.jalnevia.glyphs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * A single item in the fragment list.
 */
final class SaveListItem
{
    /** The dimensions of the item. */
    float itemX, itemY, itemWidth, itemHeight;

    /** Glow sprites drawn along the top and bottom edges. */
    Sprite topGlow, bottomGlow, topGlowHighlighted, bottomGlowHighlighted;

    /** The background to display. */
    NinePatch itemBackground, highlightedBackground, disabledBackground;

    /** Touch area of this item. */
    Rectangle bounds;

    /** True when this is the currently selected item, false otherwise. */
    boolean selected;

    /** The fragment that this list item is currently representing. */
    GlyphFragment fragment;

    /** The screen that owns this item. */
    final FragmentSelectScreen owner;

    /**
     * Places the item from the fragment's index, so fragment must not be null. Items with the same
     * index overlap.
     */
    public SaveListItem(FragmentSelectScreen owner, float listX, float listY, float listWidth,
                        float listHeight, GlyphFragment fragment)
    {
        // The margin is used to draw the item shade background.
        final int margin = 6;

        this.owner = owner;

        // Initialize the backgrounds used to draw the item.
        itemBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_BG.toString()),
                                       10, 10, 10, 10);
        highlightedBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_HIGHLIGHTED_BG.toString()),
                                              10, 10, 10, 10);
        disabledBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_ITEM_DISABLED_BG.toString()),
                                           10, 10, 10, 10);
        topGlow = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_TOP_GLOW.toString());
        bottomGlow = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_BOTTOM_GLOW.toString());
        topGlowHighlighted = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_TOP_GLOW_HIGHLIGHTED.toString());
        bottomGlowHighlighted = GameGlobals.uiAtlas.createSprite(UiTexture.LIST_ITEM_BOTTOM_GLOW_HIGHLIGHTED.toString());

        // Starts unselected. The screen applies the fragment's own flag right after construction.
        selected = false;
        this.fragment = fragment;

        itemWidth = listWidth - margin;
        // The 75 high item and the 12 pixel overlap give a 63 pixel step. Index 2 sits 126 below
        // index 0.
        itemHeight = 75;
        // The 6 pixel margin is split as 3 on each side.
        itemX = listX + (margin / 2.0f);

        // Items are stacked from the top of the list, overlapping by 12 pixels.
        itemY = listY + listHeight - 16 - (fragment.index * (itemHeight - 12));

        // The bounds are located at the same point as the NinePatch.
        bounds = new Rectangle(itemX, itemY, itemWidth, itemHeight);

        // Position and size the glows.
        topGlow.setSize(itemWidth - 20, topGlow.getHeight());
        // Glows are inset 10 on each side. The top glow sits 25 below the top edge, the bottom
        // glow 10 above the bottom edge.
        topGlow.setPosition(itemX + 10, itemY + itemHeight - 25);

        bottomGlow.setSize(itemWidth - 20, bottomGlow.getHeight());
        bottomGlow.setPosition(itemX + 10, itemY + 10);

        // Position and size the highlighted glows.
        topGlowHighlighted.setSize(itemWidth - 20, topGlow.getHeight());
        // Highlighted glows take the plain glows' heights and positions, so the item does not
        // shift when it becomes highlighted.
        topGlowHighlighted.setPosition(itemX + 10, itemY + itemHeight - 25);

        bottomGlowHighlighted.setSize(itemWidth - 20, bottomGlow.getHeight());
        bottomGlowHighlighted.setPosition(itemX + 10, itemY + 10);
    }

    /**
     * Selects or deselects this item and its fragment.
     * @param selected True if the item gets selected, false if deselected.
     */
    public final void setSelected(final boolean selected)
    {
        // The flag is also written to the fragment. The screen reads it back on its next rebuild,
        // so the selection survives leaving the screen.
        this.selected = selected;
        fragment.selected = selected;
    }
}
