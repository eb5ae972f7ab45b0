/*
 * Non-repeatable RETRACT tool labelled "R", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class RetractTool extends Tool {

	public RetractTool() {
		type = ToolType.RETRACT;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.RETRACT_SLOT.toString());
		label = "R";
		repeatable = false;
	}
}
