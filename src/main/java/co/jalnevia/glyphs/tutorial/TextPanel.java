/*
 * Holds one page of tutorial text with an optional row of images and faded board pieces, and draws
 * them: the pieces through the board camera, the text wrapped at 330 units, and the images in a
 * row under the text. TutorialWindow.layoutPanels fills images, imageX and imageHeight and sets
 * the has flags before the first draw.
 */
package co.jalnevia.glyphs.tutorial;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.pieces.Piece;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public final class TextPanel {

	ArrayList images = new ArrayList();
	ArrayList imageKeys = new ArrayList();
	ArrayList imageBlocks = new ArrayList();
	ArrayList entities = new ArrayList();
	boolean hasImages = false;
	boolean hasEntities = false;
	float imageHeight;
	float imageX;
	String text;
	private float wrappedHeight;

	public TextPanel(String text) {
		this.text = text;

		GameGlobals.font.getData().setScale(1.0F);
		// Measured at the same 330 width draw wraps at. The scale is reset first because the
		// font is shared.
		wrappedHeight = new GlyphLayout(GameGlobals.font, this.text, GameGlobals.font.getColor(), 330f, Align.left, true).height;
	}

	public final void draw(SpriteBatch sb, float x, float y, boolean transitionEffect) {
		if (hasEntities) {
			sb.setProjectionMatrix(GameGlobals.boardCamera.combined);

			for (Piece entity : (ArrayList<Piece>) entities) {
				entity.drawSprite(sb, 0.5F);
			}

			sb.setProjectionMatrix(GameGlobals.worldCamera.combined);
		}

		// During a transition only the pieces are drawn.
		if (transitionEffect) {
			return;
		}

		if (!text.isEmpty()) {
			GameGlobals.font.getData().setScale(1.0F);
			GameGlobals.font.draw(sb, text, x, y, 330.0F, Align.left, true);
		}
		if (hasImages) {
			float x2 = 0.0F;
			for (Sprite image : (ArrayList<Sprite>) images) {
				// Sprite y is the bottom edge, so the tallest image's top lands 20 units under the
				// text. For example, y 400, wrapped text 60 and image 40 give a bottom of 280 and
				// a top of 320.
				image.setY(y - getHeight() - 20.0F);
				image.setX(imageX + x + x2);

				image.draw(sb);
				x2 += image.getWidth();
			}
		}
	}

	static float totalWidth(List sprites) {
		float totalWidth = 0.0F;
		for (Sprite sprite : (List<Sprite>) sprites) {
			totalWidth += sprite.getWidth();
		}
		return totalWidth;
	}

	public final float getHeight() {
		return imageHeight + wrappedHeight;
	}
}
