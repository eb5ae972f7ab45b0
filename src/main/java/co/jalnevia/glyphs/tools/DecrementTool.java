/*
 * Repeatable DECREMENT tool labelled "DEC", with its icon cut from GameGlobals.uiAtlas at
 * construction.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class DecrementTool extends Tool {

	public DecrementTool() {
		type = ToolType.DECREMENT;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.DECREMENT_SLOT.toString());
		label = "DEC";
		repeatable = true;
	}
}
