/*
 * Names the kinds of screen, one constant per screen.
 */
package co.jalnevia.glyphs.screen;

public enum ScreenType {
	LOAD,
	MAIN,
	PACK,
	SELECTION,
	FRAGMENTS,
	GAME,
	SIMULATION,
	COMPLETE,
	GLYPH_COMPLETE,
	TUTORIAL,
	CREDIT;
}
