/*
 * Non-repeatable CW_SPIN tool labelled "SCW", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class CwSpinTool extends Tool {

	public CwSpinTool() {
		type = ToolType.CW_SPIN;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.SPIN_CW_SLOT.toString());
		label = "SCW";
		repeatable = false;
	}
}
