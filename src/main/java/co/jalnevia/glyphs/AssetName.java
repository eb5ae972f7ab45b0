package co.jalnevia.glyphs;

/**
 * Asset paths under the assets folder. toString returns the path, which is passed to the asset
 * manager or Gdx.files.internal, so only the strings need to match the shipped files.
 */
public enum AssetName {

    BG_GRADIENT("Images/BGGradient.png"),
    MAIN_BG("Images/MainBG.png"),
    COMPANY_LOGO("Images/CompanyLogo.png"),
    GUI("Atlases/GUI.atlas"),
    GUI_SELECTION("Atlases/GUISelection.atlas"),
    MAIN_TITLE("Images/MainTitle.png"),
    GAME_SPRITES("Atlases/GameSprites.atlas"),
    GAME_BG("Atlases/GameBG.atlas"),
    ENERGY_SPRITES("Atlases/EnergySprites.atlas"),
    GENERATOR_EFFECT("Effects/Generator.p"),
    COMPLETE_EFFECT("Effects/Complete.p"),
    FRAGMENT_SUCCESS_EFFECT("Effects/FragmentSuccess.p"),
    GLYPH_COMPLETE("Images/GlyphComplete.png"),
    GLYPH_COMPLETE_EFFECT("Effects/GlyphComplete.p"),
    CREDITS("Images/Credits.png"),
    /** The game's text font, rendered from DejaVu Sans Condensed under the given name. */
    CALIBRI_FONT("Fonts/Calibri.fnt"),
    TUTORIAL_IMAGES("Atlases/Tutorial.atlas");

    private String path;

    private AssetName(String path) {
        this.path = path;
    }

    @Override
    public final String toString() {
        return this.path;
    }
}
