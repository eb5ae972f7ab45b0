/*
 * Holds one puzzle fragment: its type, piece model, selection highlight, tutorial and a progress
 * state kept in a JSON save file. The constructor loads that file, or creates it at state 0 when
 * it is absent, and setState rewrites it on every change. Both name the file as folder plus
 * Fragment plus the type id, and both map the file's codes 0, 1 and 2 to and from the
 * FragmentState values. draw tints the sprite according to selected, so sprite must be assigned
 * before the first draw.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.records.FragmentSaveData;
import co.jalnevia.glyphs.tutorial.TutorialWindow;
import co.jalnevia.glyphs.pieces.PieceGroup;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public final class GlyphFragment {

    // fragment texture to draw on screen
    Sprite sprite;
    // fragment model data
    public FragmentType type;
    // record folder
    String folder;
    // record file suffix
    private final String suffix;
    // name of the fragment's image
    String imageName;
    // fragment state
    int state;
    // piece model loaded from the resource
    PieceGroup model;
    // index of the fragment
    int index;
    // whether the fragment is currently selected (drawn highlighted)
    boolean selected;
    // tint colors for the selected and normal state
    private final Color highlightColor;
    private final Color normalColor;
    /**
     * Stored id and state code; setState updates and rewrites this same object.
     */
    private FragmentSaveData saveData;
    TutorialWindow tutorial;

    public GlyphFragment(FragmentType type, String folder, String imageName, String levelCode, int index, TutorialWindow tutorial) {
        this.type = type;
        this.folder = folder;
        this.suffix = "Fragment";
        this.imageName = imageName;
        this.state = FragmentState.NOT_STARTED;
        this.model = new PieceGroup(levelCode);
        this.index = index;
        this.selected = false;
        this.highlightColor = Color.GREEN;
        this.normalColor = Color.WHITE;

        Json json = new Json(JsonWriter.OutputType.json);
        // Example: type F10 gives folder + Fragment10.
        FileHandle saveFile = GameGlobals.resolveFile(this.folder + this.suffix + type.id);
        if (saveFile.exists()) {
            GameGlobals.logFile(saveFile);
            this.saveData = json.fromJson(FragmentSaveData.class, saveFile);
            // Codes other than 1 or 2, including 0, load as NOT_STARTED.
            switch (this.saveData.getState()) {
                case 1:
                    this.state = FragmentState.IN_PROGRESS;
                    break;
                case 2:
                    this.state = FragmentState.COMPLETED;
                    break;
                default:
                    this.state = FragmentState.NOT_STARTED;
                    break;
            }
        } else {
            this.saveData = new FragmentSaveData();
            this.saveData.setId(type.id);
            this.saveData.setState(0);
            // Writes the default record at once, so the next construction finds the file and takes
            // the load branch.
            saveFile.writeString(json.prettyPrint(saveData), false);
            GameGlobals.game.assetStore.handle(saveFile);
        }

        // A null tutorial argument is replaced by an empty TutorialWindow, so this.tutorial is
        // never null.
        if (tutorial == null) {
            this.tutorial = new TutorialWindow(null, null);
        } else {
            this.tutorial = tutorial;
        }
    }

    /**
     * parentAlpha is passed through to the sprite draw; the tint is set fresh on each call, so a
     * change to selected shows on the next draw.
     */
    public final void draw(SpriteBatch batch, float parentAlpha) {

        if (this.selected)
            sprite.setColor(this.highlightColor);
        else
            sprite.setColor(this.normalColor);

        sprite.draw(batch, parentAlpha);
    }


    public final void setState(int state) {
        this.state = state;

        Json json = new Json(JsonWriter.OutputType.json);
        FileHandle saveFile = GameGlobals.resolveFile(this.folder + this.suffix + type.id);

        int save;
        // Any state other than IN_PROGRESS or COMPLETED is saved as 0, so after a reload it comes
        // back as NOT_STARTED.
        if (this.state == FragmentState.IN_PROGRESS) {
            save = 1;
        } else if (this.state == FragmentState.COMPLETED) {
            save = 2;
        } else {
            save = 0;
        }

        this.saveData.setState(save);
        saveFile.writeString(json.prettyPrint(saveData), false);
        GameGlobals.game.assetStore.handle(saveFile);
    }
}
