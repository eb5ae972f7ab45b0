/*
 * Non-repeatable CW_TURN tool labelled "TCW", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class CwTurnTool extends Tool {

	public CwTurnTool() {
		type = ToolType.CW_TURN;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.CW_SLOT.toString());
		label = "TCW";
		repeatable = false;
	}
}
