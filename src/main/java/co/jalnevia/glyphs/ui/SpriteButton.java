/*
 * Clickable widget that draws one of up to three sprites placed at one point, with hit bounds
 * sized from the main sprite at construction. The selected flag works as a disabled state: it
 * picks the disabled sprite when one exists and makes contains report no hit.
 */
package co.jalnevia.glyphs.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public final class SpriteButton extends Widget {

	public Sprite sprite;
	
	private Sprite toggledSprite;
	private Sprite disabledSprite;
	
	public SpriteButton(float x, float y, Sprite sprite) {
		selected = false;
		scale = 1;
		this.sprite = sprite;
		this.sprite.setPosition(x, y);
		bounds = new Rectangle(x, y, this.sprite.getWidth(), this.sprite.getHeight());
	}
	
	/**
	 * A null toggled or disabled sprite is simply left unset instead of positioned.
	 */
	public SpriteButton(float x, float y, Sprite sprite, Sprite toggledSprite, Sprite disabledSprite) {
		selected = false;
		scale = 1;
		this.sprite = sprite;
		this.sprite.setPosition(x, y);
		
		if (toggledSprite != null) {
			this.toggledSprite = toggledSprite;
			this.toggledSprite.setPosition(x, y);
		}
		
		if (disabledSprite != null) {
			this.disabledSprite = disabledSprite;
			this.disabledSprite.setPosition(x, y);
		}
		bounds = new Rectangle(x, y, this.sprite.getWidth(), this.sprite.getHeight());
	}
	
	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Selected with a disabled sprite draws that; selected without one skips the toggled branch
	 * and draws the main sprite; toggled and unselected draws the toggled sprite. Scale goes to
	 * Sprite.draw as its alpha argument.
	 */
	public final void draw(SpriteBatch batch) {
		if (selected && disabledSprite != null) {
			disabledSprite.draw(batch, scale);
		} else if ((toggled) && !selected) {
			toggledSprite.draw(batch, scale);
		} else {
			sprite.draw(batch, scale);
		}
	}

	@Override
	public final boolean contains(float x, float y)
	{
		// Selected buttons ignore all touches, whatever the point.
		return (selected) ? false : bounds.contains(x, y);
	}
}
