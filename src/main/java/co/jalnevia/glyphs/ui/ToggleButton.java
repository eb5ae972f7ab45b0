/*
 * Two-state switch drawn as an on or off indicator with a frame sprite over it; toggle flips the
 * inherited toggled flag, which draw reads to pick the indicator. Bounds span the off indicator
 * plus the frame in width and the frame in height, and setPosition moves bounds, frame and both
 * indicators together.
 */
package co.jalnevia.glyphs.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public final class ToggleButton extends Widget {

	private Sprite offSprite;
	private Sprite onSprite;
	private Sprite frameSprite;
	
	public ToggleButton(Sprite offSprite, Sprite onSprite, Sprite frameSprite) {
		selected = false;
		scale = 1;
		this.offSprite = offSprite;
		this.onSprite = onSprite;
		this.frameSprite = frameSprite;
		
		float width = this.offSprite.getWidth() + this.frameSprite.getWidth();
		float height = this.frameSprite.getHeight(); 
		
		bounds = new Rectangle(0, 0, width, height);
		// Everything starts at the origin until a caller moves it with setPosition.
		setPosition(0, 0);
	}
	
	public final void draw(SpriteBatch batch) {
		if (toggled) {
			onSprite.draw(batch, scale);
		} else {
			offSprite.draw(batch, scale);
		}
		
		// Drawn last so the frame lies over whichever indicator was drawn.
		frameSprite.draw(batch, scale);
	}
	
	public final float getWidth() {
		return bounds.getWidth();
	}
	
	public final float getHeight() {
		return bounds.getHeight();
	}
	
	@Override
	public final boolean contains(float x, float y) {
		return bounds.contains(x, y);
	}
	
	public final void toggle() {
		toggled = !toggled;
	}
	
	public final boolean isToggled() {
		return toggled;
	}
	
	public final void setPosition(float x, float y) {
		bounds.setPosition(x, y);
		frameSprite.setPosition(x, y);
		// the on/off indicator is placed near the right edge of the frame
		onSprite.setPosition(x+frameSprite.getWidth()- 50, y + onSprite.getHeight()/2 - frameSprite.getHeight()/2 - 12);
		offSprite.setPosition(x+frameSprite.getWidth()- 50, y + offSprite.getHeight()/2 - frameSprite.getHeight()/2 -12);
	}
}
