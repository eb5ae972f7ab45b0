/*
 * One entry of the tutorial's horizontally scrolling tile strip. The constructors give either a
 * visible, enabled section tile; a visible, disabled tile linked to a UI texture; or a hidden,
 * disabled name-only entry. scrollBy moves offsetX and the sprite, if there is one, by the same
 * amount so they stay in step.
 */
package co.jalnevia.glyphs.tutorial;

import co.jalnevia.glyphs.TutorialSection;
import co.jalnevia.glyphs.UiTexture;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class TutorialItem {

	public float offsetX = 0f;
	public String name;
	public Sprite sprite;
	public boolean visible;
	public boolean enabled;
	public TutorialSection itemType;
	public UiTexture uiTexture;
	private boolean linked = false;

	public TutorialItem(String name, TutorialSection type) {
		this.name = name;

		this.visible = true;
		this.enabled = true;
		this.linked = false;
		this.itemType = type;
	}

	public TutorialItem(String name, UiTexture ui) {
		this.name = name;

		this.visible = true;
		this.enabled = false;
		this.linked = true;
		this.uiTexture = ui;
	}

	public TutorialItem(String name) {
		this.name = name;

		this.visible = false;
		this.enabled = false;
		this.linked = false;
	}

	public final void scrollBy(float amount) {
		this.offsetX += amount;

		if(this.sprite != null) {
			this.sprite.translate(amount, 0f);
		}
	}
}
