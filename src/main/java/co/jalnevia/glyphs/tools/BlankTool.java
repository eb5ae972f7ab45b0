/*
 * Repeatable BLANK tool with an empty label; it sets no icon, which Tool skips.
 */
package co.jalnevia.glyphs.tools;

public final class BlankTool extends Tool {

	public BlankTool() {
		type = ToolType.BLANK;
		label = "";
		repeatable = true;
	}	
}
