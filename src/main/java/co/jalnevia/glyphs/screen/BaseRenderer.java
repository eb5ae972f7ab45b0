/*
 * Base for screens that load lazily: the first render blocks until the shared asset manager
 * finishes, calls load once, then sets loaded, and later renders only draw. Input and refresh pass
 * to onInput and onRefresh, and the rendering mode sets continuous drawing.
 */
package co.jalnevia.glyphs.screen;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.TouchPoint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public abstract class BaseRenderer implements Renderable {

	public boolean loaded = false;
	private RenderingMode renderingMode;

	public BaseRenderer(RenderingMode renderingMode) {
		this.renderingMode = renderingMode;
	}

	public abstract void draw(SpriteBatch batch);

	public abstract void onInput(ArrayList<TouchPoint> events);

	public abstract void load();

	public void onRefresh() {
	}

	@Override
	public final void applyRenderingMode() {
		switch (renderingMode) {
			case CONTINUOUS:
				Gdx.graphics.setContinuousRendering(true);
				break;
			case CONTINUOUS_ON_INITIAL_LOAD:
				// Continuous only until the first render sets loaded; a call after that switches
				// to on-demand drawing.
				Gdx.graphics.setContinuousRendering(loaded ? false : true);
				break;
			case NON_CONTINUOUS:
				Gdx.graphics.setContinuousRendering(false);
				break;
			default:
				throw new RuntimeException("Unexpected renderingMode"+ renderingMode);
		}
	}

	@Override
	public final void refresh() {
		onRefresh();
	}

	@Override
	public final void render(SpriteBatch batch) {
		if (!this.loaded) {
			GameGlobals.assets.finishLoading();
			load();
			loaded = true;
		}
		draw(batch);
	}

	@Override
	public final void handleInput(ArrayList<TouchPoint> events) {
		onInput(events);
	}

	@Override
	public final boolean isLoaded() {
		return this.loaded;
	}
}
