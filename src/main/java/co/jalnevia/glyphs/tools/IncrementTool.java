/*
 * Repeatable INCREMENT tool labelled "INC", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class IncrementTool extends Tool {

	public IncrementTool() {
		type = ToolType.INCREMENT;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.INCREMENT_SLOT.toString());
		label = "INC";
		repeatable = true;
	}
}
