package co.jalnevia.glyphs;

/**
 * The glyphs of the game. number is the glyph's place in the list, folderName the folder under
 * "Glyphs/" that holds its art and progress, selectionRegion its border in the selection atlas.
 */
public enum GlyphType
{
    TUTORIAL(1, "Tutorial", "Glyph Of Knowledge"),
    ACOLYTE(2, "Acolyte", "Acolyte Glyph"),
    MYSTIC(3, "Mystic", "Mystic Glyph"),
    ILLUMENTIS(4, "Illumentis", "Illumentis Glyph"),
    AENWYNS_FIRE(5, "AenwynsFire", "Aenwyn's Fire"),
    SINNAFAIN(6, "Sinnafain", "Sinnafain Glyph"),
    WYVERNS_STONE(7, "WyvernsStone", "Wyvern's Stone"),
    ARCANIM(8, "Arcanim", "Arcanim Glyph"),
    ELYIRIATH(9, "Elyiriath", "Elyiriath Glyph"),
    MASTER_GLYPH(10, "MasterGlyph", "Glyph Of Purest Light");

    public final int id;
    public final int number;
    public final String folderName;
    public final String glyphName;
    public final String selectionRegion;
    public final String displayName;

    GlyphType(final int number, final String folderName, final String displayName)
    {
        this.id = number;
        this.number = number;
        this.folderName = folderName;
        this.glyphName = folderName;
        this.selectionRegion = folderName + "Border";
        this.displayName = displayName;
    }
}
