package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.tutorial.TutorialItem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Everything needed to render the tutorial screen
 */
public final class TutorialScreen extends BaseRenderer {
    private Sprite titleSprite;
    private Sprite closeSprite;
    private float scrollSpeed = 0;
    private boolean scrolling = false;

    public TutorialScreen() {
        // Frames are drawn only on demand, except while a fling scroll is decaying.
        super(RenderingMode.NON_CONTINUOUS);
    }


    /**
     * Loads the screen's sprites and the tutorial images
     */
    @Override
    public final void load() {
        // Fixed position graphic pieces
        titleSprite = GameGlobals.uiAtlas.createSprite(UiTexture.TUTORIAL_SCREEN_TITLE.toString());
        titleSprite.setPosition(30, 720 - titleSprite.getHeight() - 10);
        closeSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CLOSE_BUTTON.toString());
        closeSprite.setPosition(1280 - closeSprite.getWidth(), 720 - closeSprite.getHeight());

        // Tutorial images
        GameGlobals.assets.load(AssetName.TUTORIAL_IMAGES.toString(), TextureAtlas.class);
        GameGlobals.assets.finishLoading();
        GameGlobals.tutorialAtlas = GameGlobals.assets.get(AssetName.TUTORIAL_IMAGES.toString(), TextureAtlas.class);
    }


    /**
     * Code always run each frame
     *
     * @param spriteBatch The main sprite batch
     */
    @Override
    public final void draw(SpriteBatch spriteBatch) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        GameGlobals.drawBackdrop(spriteBatch, 0.4f, GameGlobals.worldCamera.combined); // Bottom layer

        titleSprite.draw(spriteBatch);
        closeSprite.draw(spriteBatch);

        // Fling actions scroll the page for a while, then slow down and stop
        if (scrolling) {
            // Automatically activate screen active mode to fade the scrolling out smoothly
            if (!Gdx.graphics.isContinuousRendering()) {
                Gdx.graphics.setContinuousRendering(true);
            }

            GameGlobals.selectedGlyph.getActiveFragment().tutorial.scroll(scrollSpeed);
            // The speed decays 5% per frame. Starting from 40 it falls below 1 and stops after 72
            // frames.
            scrollSpeed = scrollSpeed * 0.95f;

            // Stop scrolling
            if (Math.abs(scrollSpeed) < 1) {
                scrolling = false;
                Gdx.graphics.setContinuousRendering(false);
            }
        }

        // Draw the text and, where shown, the graphic of each tutorial item
        for (TutorialItem tutorialItem : (ArrayList<TutorialItem>) GameGlobals.selectedGlyph.getActiveFragment().tutorial.tiles) {
            // Draw text
            GameGlobals.font.setColor(GameGlobals.highlightColor);
            GameGlobals.font.getData().setScale(1f);
            // Item text wraps at 340 wide, starting 30 in from the item's offset at y 570.
            GameGlobals.font.draw(spriteBatch, tutorialItem.name, 30 + tutorialItem.offsetX, 570, 340, Align.left, true);

            if (tutorialItem.visible) {
                // Create the sprite on first use
                if (tutorialItem.sprite == null) {
                    if (tutorialItem.enabled) {
                        tutorialItem.sprite = GameGlobals.tutorialAtlas.createSprite(tutorialItem.itemType.toString());
                        tutorialItem.sprite.setPosition(tutorialItem.offsetX, 0);
                    } else {
                        tutorialItem.sprite = GameGlobals.uiAtlas.createSprite(tutorialItem.uiTexture.toString());
                        tutorialItem.sprite.setCenterX(tutorialItem.offsetX + 200);
                        tutorialItem.sprite.setY(100);
                    }
                }

                // Draw graphics
                tutorialItem.sprite.draw(spriteBatch);
            }
        }

        spriteBatch.end();
    }


    /**
     * Handles a list of all current touch actions consuming events
     *
     * @param touchList The list of touch events to map to actions
     */
    @Override
    public final void onInput(ArrayList<TouchPoint> touchList) {
        for (TouchPoint currentTouch : touchList) {
            // Scan for key actions
            if (currentTouch.keyCode == Input.Keys.BACK || currentTouch.keyCode == Input.Keys.ESCAPE) {
                GameGlobals.game.changeScreen(ScreenType.GAME);
            }

            // Case numbers here differ from TouchActionMap: PAN is 3 here and 4 there.
            switch (TutorialTouchMap.actionMap[currentTouch.actionType - 1]) {
                case 1: // TOUCH_DOWN
                    scrolling = false;
                    break;
                case 2: // TAP
                    if (closeSprite.getBoundingRectangle().contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        GameGlobals.selectedGlyph.getActiveFragment().tutorial.layoutPanels();
                        GameGlobals.game.changeScreen(ScreenType.GAME);
                    }
                    break;
                case 3: // PAN
                    GameGlobals.selectedGlyph.getActiveFragment().tutorial.scroll(currentTouch.deltaX);
                    break;
                case 4: // FLING
                    scrolling = true;
                    // The fling's x velocity is taken as the starting scroll speed.
                    scrollSpeed = currentTouch.flingX;
                    break;
            }
        }
    }


    /**
     * Refreshes the current tutorial state
     */
    @Override
    public final void onRefresh() {
        GameGlobals.selectedGlyph.getActiveFragment().tutorial.layoutTiles();
    }
}
