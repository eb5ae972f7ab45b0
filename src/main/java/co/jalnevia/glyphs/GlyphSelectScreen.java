/*
 * Lets the player pick a glyph from the shared history list, grouped by difficulty, before moving
 * on to the fragment screen. On a refresh, draw gathers the current tier's glyphs into
 * difficultyGlyphs, lays them out around centerCoord and settles GameGlobals.selectedGlyph. The
 * MASTER tier skips the list and shows rotating rings instead. onInput changes the selection
 * through taps on glyph hit areas, and each selection change made here is followed by
 * updateContinueButton. Leaving by back or continue sets needsRefresh, so the next visit rebuilds
 * from history.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * <p>Draws the glyph select screen.</p>
 */

public final class GlyphSelectScreen extends BaseRenderer {

    /**
     * Bottom-left button; a tap on it leads to returnToPack.
     */
    private SpriteButton backButton;
    /**
     * Placed against the top edge and drawn last, so it sits above everything else.
     */
    private Sprite titleSprite;
    /**
     * Ring behind the glyph slots. Its bounding rectangle is the tap area that reselects a glyph,
     * so taps outside it never change the selection.
     */
    private Sprite selectorBg;
    /**
     * Decorations around the selector, placed once in load: glyph1 above it, glyph2 at the lower
     * right and glyph3 at the lower left.
     */
    private Sprite glyph1Sprite;
    private Sprite glyph2Sprite;
    private Sprite glyph3Sprite;
    /**
     * Shown only on the MASTER tier; draw rotates the two rings each frame while the background
     * stays still.
     */
    private Sprite finalGlyphBg;
    private Sprite finalGlyphMiddleRing;
    private Sprite finalGlyphInnerRing;
    /**
     * Shared x and y of the selector's center, used for both axes. Load reads it once to place the
     * sprites, and draw passes it to each glyph's layout, so it must hold its value before load
     * runs.
     */
    float centerCoord;
    /**
     * Bottom-right button leading to the fragment screen; updateContinueButton keeps its selected
     * state in step with GameGlobals.selectedGlyph.
     */
    private SpriteButton continueButton;
    /**
     * Labels stacked at x 720, 50 pixels apart; draw writes the glyph's name, the tier label and
     * the description beside or below them.
     */
    private Sprite nameLabel;
    private Sprite difficultyLabel;
    private Sprite descriptionLabel;
    /**
     * Tier whose glyphs draw shows; package-private and starting at EASY. Its toString label is
     * drawn next to difficultyLabel.
     */
    Difficulty difficulty = Difficulty.EASY;

    /**
     * Raw list of the Glyph objects in the current tier, filled by draw on a refresh and read by
     * draw and onInput, which cast each element back to Glyph. It is left as built while the tier
     * is MASTER.
     */
    private ArrayList difficultyGlyphs;
    /**
     * When true, the next draw rebuilds difficultyGlyphs and the selection. Leaving the screen sets
     * it again so the next visit rebuilds.
     */
    boolean needsRefresh;

    /**
     * Constructs this renderer.
     */
    public GlyphSelectScreen() {
        super(RenderingMode.NON_CONTINUOUS);
        // Starts empty, so draw and onInput find an empty list rather than null before the first
        // refresh.
        difficultyGlyphs = new ArrayList();
        needsRefresh = true;
    }

    /**
     * Loads assets.
     */
    @Override
    public final void load() {

        // Flush with the top of a 720-pixel-high layout.
        titleSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SELECT_GLYPH_TITLE.toString());
        titleSprite.setPosition(0, 720 - titleSprite.getHeight());
        Sprite backSprite = GameGlobals.uiAtlas.createSprite(UiTexture.BACK_BUTTON.toString());
        backButton = new SpriteButton(0, 0, backSprite);

        // The three MASTER sprites share one center and have centered origins, so rotating the
        // rings keeps them concentric.
        finalGlyphBg = GameGlobals.selectionAtlas.createSprite(GlyphTexture.FINAL_GLYPH_BG.toString());
        finalGlyphBg.setOriginCenter();
        finalGlyphBg.setCenter(centerCoord, centerCoord);
        finalGlyphMiddleRing = GameGlobals.selectionAtlas.createSprite(GlyphTexture.FINAL_GLYPH_MIDDLE_RING.toString());
        finalGlyphMiddleRing.setOriginCenter();
        finalGlyphMiddleRing.setCenter(centerCoord, centerCoord);
        finalGlyphInnerRing = GameGlobals.selectionAtlas.createSprite(GlyphTexture.FINAL_GLYPH_INNER_RING.toString());
        finalGlyphInnerRing.setOriginCenter();
        finalGlyphInnerRing.setCenter(centerCoord, centerCoord);

        selectorBg = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH_SELECTOR_BG.toString());
        selectorBg.setOriginCenter();
        selectorBg.setCenter(centerCoord, centerCoord);

        glyph1Sprite = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH1.toString());
        glyph1Sprite.setOriginCenter();
        // Centered 20 pixels above the selector's top edge; this reads selectorBg's position, so
        // the selector must be placed first.
        glyph1Sprite.setCenter(centerCoord, selectorBg.getY() + selectorBg.getHeight() + 20);
        glyph2Sprite = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH2.toString());
        glyph2Sprite.setOriginCenter();
        // Starts 70 pixels inside the selector's right edge, with its top 70 pixels below
        // centerCoord.
        glyph2Sprite.setPosition(
                selectorBg.getX() + selectorBg.getWidth() - 70,
                centerCoord - glyph2Sprite.getHeight() - 70);
        glyph3Sprite = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH3.toString());
        glyph3Sprite.setOriginCenter();
        // Mirror of glyph2: its right edge sits 70 pixels inside the selector's left edge, at the
        // same height.
        glyph3Sprite.setPosition(
                selectorBg.getX() - glyph3Sprite.getWidth() + 70,
                centerCoord - glyph3Sprite.getHeight() - 70);

        nameLabel = GameGlobals.uiAtlas.createSprite(UiTexture.NAME_LABEL.toString());
        // TODO: Remove magic numbers here.
        nameLabel.setPosition(720, 500);
        difficultyLabel = GameGlobals.uiAtlas.createSprite(UiTexture.DIFFICULTY_LABEL.toString());
        difficultyLabel.setPosition(720, 450);
        descriptionLabel = GameGlobals.uiAtlas.createSprite(UiTexture.DESCRIPTION_LABEL.toString());
        descriptionLabel.setPosition(720, 400);

        Sprite continueButtonSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CONTINUE_BUTTON.toString());
        Sprite continueButtonDisabledSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CONTINUE_BUTTON_DISABLED.toString());
        // Right edge at 1280, the layout's width. The normal sprite is passed twice, and the third
        // sprite is the disabled look.
        continueButton = new SpriteButton(
                1280 - continueButtonSprite.getWidth(),
                0, continueButtonSprite, continueButtonSprite, continueButtonDisabledSprite);
        // Starts selected, the same state updateContinueButton uses while no glyph is chosen.
        continueButton.setSelected(true);
    }

    /**
     * Handles drawing.
     *
     * @param sp The current {@link com.badlogic.gdx.graphics.g2d.SpriteBatch}.
     */
    @Override
    public final void draw(SpriteBatch sp) {

        // Handle refreshing the screen if necessary.

        if(needsRefresh) {
            // History is read in fixed blocks of three: indices 0-2 for EASY, 3-5 for MEDIUM and
            // 6-8 for HARD. Other indices never enter difficultyGlyphs.
            if(difficulty != Difficulty.MASTER) {
                // A fresh list on each refresh, so glyphs from the previous tier do not linger.
                difficultyGlyphs = new ArrayList();
                // i counts the glyphs taken into the block, while j walks all of history.
                int i = 0;
                for (int j = 0; j < GameGlobals.history.size(); j++) {

                    boolean inCurrentSection = false;
                    switch (difficulty) {
                        case EASY:
                            inCurrentSection = j < 3;
                            break;
                        case MEDIUM:
                            inCurrentSection = (j >= 3 && j < 6);
                            break;
                        case HARD:
                            inCurrentSection = (j >= 6 && j < 9);
                            break;
                    }

                    if (inCurrentSection) {
                        Glyph g = GameGlobals.history.get(j);
                        // Every glyph in the block is laid out around the same center, with the
                        // third argument growing by 120 per glyph. For MEDIUM with nine glyphs in
                        // history, j 3, 4 and 5 get 0, 120 and 240.
                        g.layout(centerCoord, centerCoord, i * 120);
                        difficultyGlyphs.add(g);
                        i++;
                    }
                }
                // Selection rule: keep a glyph already selected in the block, and load it again.
                // Otherwise pick the first incomplete one, and failing that the first in the block.
                boolean isSelected = false;
                // There is no break here, so if several glyphs in the block are selected, the last
                // one becomes selectedGlyph, and their flags are left as they are.
                for (Object o : difficultyGlyphs) {
                    Glyph g = (Glyph) o;
                    if (g.selected) {
                        isSelected = true;
                        GameGlobals.selectedGlyph = g;
                    }
                }
                if (!isSelected) {
                    for (Object o : difficultyGlyphs) {
                        Glyph g = (Glyph) o;
                        if (!g.complete) {
                            GameGlobals.selectedGlyph = null;
                            // Clears the flag on every glyph in history, not only in this block,
                            // so a selection left in another tier does not survive.
                            for (Glyph gl : GameGlobals.history) {
                                gl.selected = false;
                            }
                            g.selected = true;
                            GameGlobals.selectedGlyph = g;
                            isSelected = true;
                            break;
                        }
                    }

                }
                if (!isSelected) {
                    GameGlobals.selectedGlyph = null;
                    for (Glyph gl : GameGlobals.history) {
                        gl.selected = false;
                    }
                    // History must hold at least one glyph of the tier's block, such as four
                    // entries for MEDIUM, or get(0) throws IndexOutOfBoundsException on the empty
                    // list.
                    Glyph g = (Glyph) difficultyGlyphs.get(0);
                    g.selected = true;
                    GameGlobals.selectedGlyph = g;
                }
                // Cleared only on this branch.
                needsRefresh = false;
                // If the difficulty is master then immediately pick the master glyph.
            } else {
                // needsRefresh is not cleared on this path, so this scan repeats every frame while
                // MASTER is shown. The last MASTER glyph in history becomes the selected glyph.
                for(Glyph g: GameGlobals.history) {
                    if(g.difficulty == Difficulty.MASTER) {
                        // If history holds no MASTER glyph, selectedGlyph keeps whatever value it
                        // had before.
                        GameGlobals.selectedGlyph = g;
                    }
                }
            }
            // Runs after either branch, so the continue button matches the selection before this
            // frame is drawn.
            updateContinueButton();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        sp.begin();
        GameGlobals.drawBackdrop(sp, 0.8f, GameGlobals.worldCamera.combined);

        if (difficulty == Difficulty.MASTER) {
            // Scaled by frame time, so the ring turns 6 degrees per second whatever the frame
            // rate; a 0.5 second gap between frames turns it 3 degrees.
            float rotAmount = 6 * Gdx.graphics.getDeltaTime();
            finalGlyphMiddleRing.rotate(rotAmount);
            finalGlyphMiddleRing.draw(sp);
            // Drawn after the middle ring so it covers it, with the inner ring drawn on top of
            // both.
            finalGlyphBg.draw(sp);
            // Twice the middle ring's speed, in the opposite direction.
            float invertedRot = -12 * Gdx.graphics.getDeltaTime();
            finalGlyphInnerRing.rotate(invertedRot);
            finalGlyphInnerRing.draw(sp);
        } else {
            selectorBg.draw(sp);
            glyph1Sprite.draw(sp);
            glyph2Sprite.draw(sp);
            glyph3Sprite.draw(sp);
            // Each glyph draws itself where its layout call placed it.
            for(Object o: difficultyGlyphs) {
                Glyph g = (Glyph)o;
                g.draw(sp);
            }
        }

        // The labels are drawn whether or not a glyph is selected; only the text beside them
        // depends on a selection.
        nameLabel.draw(sp);
        difficultyLabel.draw(sp);
        descriptionLabel.draw(sp);
        backButton.draw(sp);
        continueButton.draw(sp);


        // Name, difficulty and description are only drawn once a glyph is chosen.
        if(GameGlobals.selectedGlyph != null) {
            GameGlobals.font.setColor(GameGlobals.highlightColor);
            // FragmentSelectScreen leaves the shared font scaled to 0.75, so the scale is reset
            // before drawing here.
            GameGlobals.font.getData().setScale(1.0f);
            // Text starts at the label's right edge, 52 pixels above its bottom; the difficulty
            // line uses the same offset.
            GameGlobals.font.draw(sp, GameGlobals.selectedGlyph.kind.displayName, nameLabel.getX() + nameLabel.getWidth(), nameLabel.getY() + 52);
            // Uses the screen's tier, not the glyph's own difficulty field.
            GameGlobals.font.draw(sp, difficulty.toString(), difficultyLabel.getX() + difficultyLabel.getWidth(), difficultyLabel.getY() + 52);
            String strVal = "";

            if(GameGlobals.selectedGlyph != null) {
                // Kinds without a case keep the empty string, so no description shows for them.
                switch(GameGlobals.selectedGlyph.kind) {
                    case TUTORIAL: strVal = "This will take you through each tool and explain in detail how to use them.";
                        break;
                    case ACOLYTE: strVal = "You are becoming a more powerful mage and are now able to create better spells.";
                        break;
                    case MYSTIC: strVal = "Once you have completed this glyph you will have become fully adept at creating magic and you will be on your own.";
                        break;
                    case ILLUMENTIS: strVal = "Bring light to darkness, knowledge to ignorance, and discover the inner light within us all.";
                        break;
                    case AENWYNS_FIRE: strVal = "Aenwyn was a great mage hundreds of years ago. Before she died she made her own powerful glyph. Now is your chance to explore the mysteries she discovered.";
                        break;
                    case SINNAFAIN: strVal = "The Sinnafain Glyph uses alchemy and magic together to create a very powerful glyph.";
                        break;
                    case WYVERNS_STONE: strVal = "Explore the deadly power of fire and energy with this glyph.";
                        break;
                    case ARCANIM: strVal = "The Arcanim Glyph is one of the most mysterious glyphs to fathom. Research it at your peril.";
                        break;
                    case ELYIRIATH: strVal = "This glyph gets at the very heart of magic. A mage who studies this will be at the very edge of reality.";
                        break;
                    case MASTER_GLYPH: strVal = "The Master Glyph will test even the most powerful of mages. Many a mage has been driven to insanity by this glyph.";
                        break;
                }
            }
            // Wraps at 500 pixels, left aligned, starting 15 pixels in from the label's left edge
            // at its bottom, so the text runs from the label downward.
            GameGlobals.font.draw(sp, strVal, descriptionLabel.getX() + 15, descriptionLabel.getY(), 500, Align.left, true);
        }

        titleSprite.draw(sp);
        sp.end();

    }

    /**
     * Handles input.
     *
     * @param touchPoints List of {@link co.jalnevia.glyphs.TouchPoint} in this frame.
     */
    @Override
    public final void onInput(ArrayList touchPoints) {
        // Raw list; each element is cast to TouchPoint.
        for (Object o : touchPoints) {
            TouchPoint touchPoint = (TouchPoint) o;

            // Back or Escape leaves the screen, but the same touch still goes through the switch
            // below.
            if (touchPoint.keyCode == Input.Keys.BACK || touchPoint.keyCode == Input.Keys.ESCAPE) {
                returnToPack();
            }

            // actionType is compared to ActionKind.TAP directly, not through ActionSwitchMap. Only
            // taps have a case, so pans and long presses do nothing here.
            switch (touchPoint.actionType) {
                case ActionKind.TAP:
                    // Checks run in the order back, selector, continue, and the first area that
                    // holds the point wins.
                    if (backButton.contains(touchPoint.worldPosition.x, touchPoint.worldPosition.y)) {
                        returnToPack();
                    } else if (selectorBg.getBoundingRectangle().contains(touchPoint.worldPosition.x, touchPoint.worldPosition.y)) {
                        // Every tap inside the selector clears the selection first. A tap on no
                        // glyph's hitArea leaves selectedGlyph null, and the continue button updates to
                        // match.
                        GameGlobals.selectedGlyph = null;
                        for(Glyph g: GameGlobals.history) {
                            g.selected = false;
                        }
                        for(Object obj: difficultyGlyphs) {
                            Glyph g = (Glyph) obj;
                            // In list order, the first glyph whose hitArea holds the point is
                            // chosen.
                            if(g.hitArea.contains(touchPoint.worldPosition.x, touchPoint.worldPosition.y)) {
                                g.selected = true;
                                GameGlobals.selectedGlyph = g;
                                break;
                            }
                        }
                        updateContinueButton();
                    } else if(continueButton.contains(touchPoint.worldPosition.x, touchPoint.worldPosition.y)) {
                        // Continue does nothing until a glyph is chosen.
                        if(GameGlobals.selectedGlyph != null) {
                            needsRefresh = true;
                            // needsRefresh is set before leaving, so coming back rebuilds the tier
                            // from history. selectedGlyph stays set for the fragment screen to
                            // read.
                            GameGlobals.game.changeScreen(ScreenType.FRAGMENTS);
                            GameGlobals.soundPlayer.playSound(SoundEffect.OPEN);
                        }
                    }
                    break;
                // TODO: Add functionality for swiping right and left to switch tools.
            }
        }
    }

    /**
     * Switches to {@link co.jalnevia.glyphs.screen.ScreenType#PACK}.
     */
    private void returnToPack() {
        // The glyphs' selected flags persist in history, so the next refresh keeps the same glyph
        // under the selection rule in draw.
        needsRefresh = true;
        GameGlobals.game.changeScreen(ScreenType.PACK);
        GameGlobals.soundPlayer.playSound(SoundEffect.BACK);
    }

    private void updateContinueButton() {
        // The button is selected while no glyph is selected and cleared once one is.
        if (GameGlobals.selectedGlyph == null) {
            continueButton.setSelected(true);
        } else {
            continueButton.setSelected(false);
        }
    }

}
