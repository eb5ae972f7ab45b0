/*
 * Base for tool slots: the constructor cuts a background and a highlight sprite from
 * GameGlobals.uiAtlas, then each subclass constructor sets type, icon, label, repeatability and
 * maybe charges. draw layers background, icon and, when highlighted, the highlight on top;
 * setPosition moves all sprites together, and hit testing uses only the background bounds.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Tool {

	protected ToolType type;
	protected Sprite background;
	protected Sprite highlight;
	protected Sprite icon;
	protected String label;
	protected boolean repeatable;
	protected boolean highlighted = false;
	
	/**
	 * Defaults to one charge; PauseTool raises it to four.
	 */
	protected int charges = 1;
	
	protected Tool() {
		background = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.BLANK_SLOT.toString());
		highlight = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.BLANK_HIGHLIGHTED_SLOT.toString());	
	}
	
	public final void draw(SpriteBatch batch) {
		background.draw(batch);
		// BLANK tools never set an icon, so both draw and setPosition must skip it for that type.
		if (type != ToolType.BLANK) {
			icon.draw(batch);	
		}
		if (highlighted) {
			highlight.draw(batch);	 
		}
	}
	
	public final void setPosition(float x, float y) {
		background.setPosition(x, y);
		highlight.setPosition(x, y);
		if (type != ToolType.BLANK) {
			icon.setPosition(x, y);
		}
	}
	
	public final boolean contains(float x, float y) {
		return background.getBoundingRectangle().contains(x, y);
	}
	
	public final ToolType getType() {
		return type;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final boolean isRepeatable() {
		return repeatable;
	}
	
	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public final boolean isHighlighted() {
		return highlighted;
	}
	
	public final int getCharges() {
		return charges;
	}
}
