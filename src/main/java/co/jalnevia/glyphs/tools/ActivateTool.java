/*
 * Repeatable ACTIVATE tool labelled "A"; its icon comes from GameGlobals.uiAtlas, which must be
 * set first.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class ActivateTool extends Tool {

	public ActivateTool() {
		type = ToolType.ACTIVATE;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.ACTIVATE_SLOT.toString());
		label = "A";
		repeatable = true;
	}	
}
