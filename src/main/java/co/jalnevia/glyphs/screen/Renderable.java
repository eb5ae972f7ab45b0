/*
 * Contract a screen offers for drawing, input, refresh and load status.
 */
package co.jalnevia.glyphs.screen;

import co.jalnevia.glyphs.TouchPoint;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public interface Renderable {
	void render(SpriteBatch batch);

	void handleInput(ArrayList<TouchPoint> events);

	void applyRenderingMode();

	void refresh();

	boolean isLoaded();
}
