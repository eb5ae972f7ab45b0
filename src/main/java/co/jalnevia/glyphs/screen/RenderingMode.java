/*
 * How often frames are drawn, as read by BaseRenderer.applyRenderingMode.
 */
package co.jalnevia.glyphs.screen;

public enum RenderingMode {
	CONTINUOUS,
	CONTINUOUS_ON_INITIAL_LOAD,
	NON_CONTINUOUS;
}
