/*
 * Repeatable PAUSE tool labelled "P", the only tool here raising charges from one to four.
 */
package co.jalnevia.glyphs.tools;

import co.jalnevia.glyphs.GameGlobals;

public final class PauseTool extends Tool {

	public PauseTool() {
		type = ToolType.PAUSE;
		icon = GameGlobals.uiAtlas.createSprite(co.jalnevia.glyphs.UiTexture.PAUSE_SLOT.toString());
		label = "P";
		repeatable = true;
		charges = 4;
	}	
}
