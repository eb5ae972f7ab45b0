/*
 * Fluent builder for a TextPanel. Image keys stay keys until TutorialWindow.layoutPanels turns
 * them into sprites, and added pieces get the locked tint.
 */
package co.jalnevia.glyphs.tutorial;

import co.jalnevia.glyphs.UiTexture;

public final class PanelBuilder {

	public TextPanel panel;

	public PanelBuilder(String text) {
		this.panel = new TextPanel(text);
	}

	public final PanelBuilder addImage(UiTexture ref) {
		this.panel.imageKeys.add(ref);

		return this;
	}

	public final PanelBuilder addEntity(EntityBuilder entity) {
		entity.piece.setLockedColor();
		this.panel.entities.add(entity.piece);

		return this;
	}
}
