/*
 * Maps the glyph selector and final glyph textures, pack titles and glyph images to asset name
 * strings, which toString returns.
 */
package co.jalnevia.glyphs;

public enum GlyphTexture {

    GLYPH_SELECTOR_BG("GlyphSelectorBG"),
    FINAL_GLYPH_BG("FinalGlyphBG"),
    FINAL_GLYPH_MIDDLE_RING("FinalGlyphMiddleRing"),
    FINAL_GLYPH_INNER_RING("FinalGlyphInnerRing"),
    FINAL_GLYPH_BUTTON("FinalGlyphButton"),
    GLYPH_CONNECTOR("GlyphConnector"),
    GLYPH_BUTTON_BG("GlyphButtonBG"),
    /**
     * The string keeps the BG infix that the constant name drops: GLYPH_BUTTON_COMPLETE is
     * GlyphButtonBGComplete.
     */
    GLYPH_BUTTON_COMPLETE("GlyphButtonBGComplete"),
    GLYPH_BUTTON_SELECTED("GlyphButtonBGSelected"),
    EASY_PACK_NAME("EasyGlyphPack"),
    MEDIUM_PACK_NAME("MediumGlyphPack"),
    HARD_PACK_NAME("HardGlyphPack"),
    GLYPH1("Glyph1"),
    GLYPH2("Glyph2"),
    GLYPH3("Glyph3");

    private String textureName;

    private GlyphTexture(String texture) {
        this.textureName = texture;
    }

    @Override
    public final String toString() {
        return this.textureName;
    }
}
