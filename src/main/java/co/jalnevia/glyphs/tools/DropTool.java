/*
 * Repeatable DROP tool labelled "D", with its icon cut from GameGlobals.uiAtlas at construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class DropTool extends Tool {

	public DropTool() {
		type = ToolType.DROP;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.DROP_SLOT.toString());
		label = "D";
		repeatable = true;
	}
}
