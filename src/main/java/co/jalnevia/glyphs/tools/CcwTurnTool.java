/*
 * Non-repeatable CCW_TURN tool labelled "TCCW", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class CcwTurnTool extends Tool {

	public CcwTurnTool() {
		type = ToolType.CCW_TURN;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.CCW_SLOT.toString());
		label = "TCCW";
		repeatable = false;
	}
}
