/*
 * Non-repeatable CCW_SPIN tool labelled "SCCW", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class CcwSpinTool extends Tool {

	public CcwSpinTool() {
		type = ToolType.CCW_SPIN;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.SPIN_CCW_SLOT.toString());
		label = "SCCW";
		repeatable = false;
	}
}
