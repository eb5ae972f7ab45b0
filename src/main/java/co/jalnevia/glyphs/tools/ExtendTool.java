/*
 * Non-repeatable EXTEND tool labelled "E", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class ExtendTool extends Tool {

	public ExtendTool() {
		type = ToolType.EXTEND;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.EXTEND_SLOT.toString());
		label = "E";
		repeatable = false;
	}
}
