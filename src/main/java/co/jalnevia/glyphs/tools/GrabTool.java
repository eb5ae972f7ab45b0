/*
 * Repeatable GRAB tool labelled "G", with its icon cut from GameGlobals.uiAtlas at construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class GrabTool extends Tool {

	public GrabTool() {
		type = ToolType.GRAB;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.GRAB_SLOT.toString());
		label = "G";
		repeatable = true;
	}
}
