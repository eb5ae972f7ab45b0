/*
 * Shared base for buttons, holding toggled and selected flags, hit bounds and scale; a subclass
 * must assign bounds before contains is called.
 */
package co.jalnevia.glyphs.ui;

import com.badlogic.gdx.math.Rectangle;

public abstract class Widget {
	
	protected boolean toggled;
	protected boolean selected;
	
	protected Rectangle bounds;	
	protected float scale;
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final void setScale(float scale) {
		this.scale = scale;
	}
	
	public boolean contains(float x, float y) {
		return bounds.contains(x, y);
	}
}
