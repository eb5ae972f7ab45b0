/*
 * Names the glyph shapes and symbols, each tied to an asset name string.
 */
package co.jalnevia.glyphs;

public enum GlyphSymbol {

    CIRCLE("CircleShape"),
    SQUARE("SquareShape"),
    PENTAGON("PentagonShape"),
    STAR("StarShape"),
    DIAMOND("DiamondShape"),
    LEVEL_TWO("LevelTwo"),
    LEVEL_THREE("LevelThree"),
    AIR_SYMBOL("AirSymbol"),
    DARKNESS_SYMBOL("DarknessSymbol"),
    DEATH_SYMBOL("DeathSymbol"),
    EARTH_SYMBOL("EarthSymbol"),
    FIRE_SYMBOL("FireSymbol"),
    LIFE_SYMBOL("LifeSymbol"),
    LIGHT_SYMBOL("LightSymbol"),
    WATER_SYMBOL("WaterSymbol"),
    BINDING_LEVEL_ONE("BindingLevel1"),
    BINDING_LEVEL_TWO("BindingLevel2"),
    BINDING_LEVEL_THREE("BindingLevel3");

    private String shapeName;

    private GlyphSymbol(String shapeName) {
        this.shapeName = shapeName;
    }

    /**
     * Returns the asset string instead of the constant name; name() and valueOf still use the
     * constant, so valueOf("CircleShape") throws.
     */
    @Override
    public final String toString() {
        return shapeName;
    }
}
