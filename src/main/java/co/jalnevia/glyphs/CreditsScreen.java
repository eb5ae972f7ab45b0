/*
 * Shows a credits image over the shared backdrop with a back button, and returns to the main menu
 * on a back key, an escape key or a tap on that button. load builds the button and the image from
 * the UI atlas and the asset store. It must run before draw or onInput, because both read those
 * fields. draw clears the frame, then paints the backdrop, the credits image and the button in
 * that order, so each is layered over the one before it.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public final class CreditsScreen extends BaseRenderer {

    private SpriteButton backButton;
    private Sprite creditsSprite;

    public CreditsScreen() {
        super(RenderingMode.NON_CONTINUOUS);
    }

    @Override
    public final void load() {
        Sprite backSprite = GameGlobals.uiAtlas.createSprite(UiTexture.BACK_BUTTON.toString());
        backButton = new SpriteButton(0.0F, 0.0F, backSprite);

        Texture texture = GameGlobals.assets.get(AssetName.CREDITS.toString(), Texture.class);
        creditsSprite = new Sprite(texture);
        creditsSprite.setPosition(0, 0);
    }

    @Override
    public final void draw(SpriteBatch batch) {

        //clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();

        batch.begin();
        GameGlobals.drawBackdrop(batch, 1.0F, GameGlobals.worldCamera.combined);
        creditsSprite.draw(batch);
        backButton.draw(batch);
        batch.end();
    }

    @Override
    public final void onInput(ArrayList actions) {

        // The raw list is cast to TouchPoint elements, so any other element type fails here with a
        // ClassCastException.
        for (TouchPoint input : (ArrayList<TouchPoint>)actions) {
            // back or escape key returns to the main menu
            if (input.keyCode == Input.Keys.BACK
                    || input.keyCode == Input.Keys.ESCAPE) {
                openMainMenu();
                // continue skips the tap check, so a key action never also tests the button
                // bounds.
                continue;
            }

            if (input.actionType == ActionKind.TAP) {
                if (backButton.contains(input.worldPosition.x, input.worldPosition.y)) {
                    openMainMenu();
                }
            }
        }
    }

    private static void openMainMenu() {
        GameGlobals.game.changeScreen(ScreenType.MAIN);
        GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
    }
}
