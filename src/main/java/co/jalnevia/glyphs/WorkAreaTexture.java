/*
 * Maps the work area slate, side slate and blocker images to asset name strings, which toString
 * returns.
 */
package co.jalnevia.glyphs;

public enum WorkAreaTexture {

    SLATE_BG("Slate"),
    SLATE_SIDE("SideSlate"),
    BLOCKER("WorkAreaBlocker");

    private String textureName;

    private WorkAreaTexture(String texture) {
        this.textureName = texture;
    }

    @Override
    public final String toString() {
        return this.textureName;
    }
}
