/*
 * Runs a paged tutorial window and a horizontally scrolling strip of tiles, built and marked valid
 * only when panels or tiles are given. layoutPanels must run first: it turns each panel's image
 * keys into sprites, fits and centers them, then shows the first page through nextPage. nextPage
 * resizes the window around each page while keeping its top edge in place. layoutTiles sets tiles
 * 400 units apart, and scroll moves them while holding the strip inside a 1280-unit span.
 */
package co.jalnevia.glyphs.tutorial;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.TutorialSection;
import co.jalnevia.glyphs.UiTexture;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public final class TutorialWindow {

	public ArrayList panels;
	public ArrayList tiles;
	public boolean hasTiles;
	public boolean valid;
	public boolean ready;
	public int pageIndex;
	public Rectangle window;
	public Sprite title;
	public Sprite yesButton;
	public Sprite noButton;
	public Sprite prevButton;
	public Sprite nextButton;
	public NinePatch background;
	private float maxScroll;
	private boolean hasPanels;
	private boolean locked;

	public TutorialWindow(ArrayList panels, ArrayList tiles) {
		this.panels = panels;
		this.tiles = tiles;

		if (this.panels == null) {
			hasPanels = false;
		} else {
			hasPanels = true;
		}

		if (this.tiles == null) {
			hasTiles = false;
		} else {
			hasTiles = true;
		}

		if (this.panels == null && this.tiles == null) {
			valid = false;
			ready = false;
		} else {
			valid = true;
			ready = true;

			// -1 means no page is shown yet. layoutPanels only does its work in this state, so
			// calling it again adds no sprites.
			pageIndex = -1;
			locked = false;

			window = new Rectangle(440.0F, 260.0F, 400.0F, 200.0F);
			title = GameGlobals.uiAtlas.createSprite(UiTexture.TUTORIAL_WINDOW_TITLE.toString());
			title.setPosition(
					window.x + window.getWidth() / 2.0F - title.getWidth() / 2.0F,
					window.y + window.getHeight() - 20.0F
			);
			background = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);
			yesButton = GameGlobals.uiAtlas.createSprite(UiTexture.YES_BUTTON_TUTORIAL.toString());
			yesButton.setPosition(
					window.getX() + 15.0F,
					window.getY() + 18.0F
			);
			noButton = GameGlobals.uiAtlas.createSprite(UiTexture.NO_BUTTON_TUTORIAL.toString());
			noButton.setPosition(
					window.getX() + window.getWidth() - noButton.getWidth() - 15.0F,
					window.getY() + 18.0F
			);
			prevButton = GameGlobals.uiAtlas.createSprite(UiTexture.PREVIOUS_BUTTON_TUTORIAL.toString());
			prevButton.setPosition(yesButton.getX(), yesButton.getY());
			nextButton = GameGlobals.uiAtlas.createSprite(UiTexture.NEXT_BUTTON_TUTORIAL.toString());
			nextButton.setPosition(noButton.getX(), noButton.getY());

			if (hasTiles) {
				// How far the 400-unit tiles reach past 1280 units; 5 tiles give 720.
				maxScroll = this.tiles.size() * 400.0F - 1280.0F;
			} else {
				maxScroll = 0.0F;
			}
		}
	}

	public final void nextPage() {
		if (pageIndex < panels.size() - 1) {
			TextPanel sec;
			float prevHeight, nextHeight, diffHeight;

			// The window grows or shrinks downward. With the start height 200 at y 260 and a new
			// height of 290, diffHeight is -90, y becomes 170 and the top stays at 460. The
			// buttons move by the same amount; the title needs no move because the top stays put.
			prevHeight = window.getHeight();
			pageIndex++;
			sec = ((TextPanel) panels.get(pageIndex));
			nextHeight = sec.getHeight() + 100.0F + nextButton.getHeight();
			window.setHeight(nextHeight);
			diffHeight = prevHeight - nextHeight;
			window.setY(window.getY() + diffHeight);
			yesButton.setY(yesButton.getY() + diffHeight);
			noButton.setY(noButton.getY() + diffHeight);
			nextButton.setY(nextButton.getY() + diffHeight);
			prevButton.setY(prevButton.getY() + diffHeight);
		}
	}

	public final void scroll(float amount) {
		float fixedOffset = 0.0F;
		for (TutorialItem tile : (ArrayList<TutorialItem>) tiles) {
			tile.scrollBy(amount);
		}

		// Clamps the strip after the move and expects at least one tile. Scrolling right stops
		// with the first tile at 0; otherwise the last tile's right edge plus a 20 margin is
		// pushed to 1280. With tiles at 0 to 1200, scrolling -500 leaves the last at 700, and 700
		// + 420 is 1120, so all tiles move 160 more.
		if (amount > 0.0F && ((TutorialItem) tiles.get(0)).offsetX > 0.0F) {
			fixedOffset = ((TutorialItem) tiles.get(0)).offsetX * -1.0F;
		} else if (((TutorialItem) tiles.get(tiles.size() - 1)).offsetX + 400.0F + 20.0F < 1280.0F) {
			fixedOffset = 1280.0F - (((TutorialItem) tiles.get(tiles.size() - 1)).offsetX + 400.0F + 20.0F);
		}

		if (fixedOffset != 0.0F) {
			for (TutorialItem tile : (ArrayList<TutorialItem>) tiles) {
				tile.scrollBy(fixedOffset);
			}
		}
	}

	public final void layoutPanels() {
		if (pageIndex < 0) {
			for (TextPanel pel : (ArrayList<TextPanel>) panels) {
				if (!pel.imageKeys.isEmpty()) {
					pel.hasImages = true;
					for (UiTexture key : (ArrayList<UiTexture>) pel.imageKeys) {
						pel.images.add(GameGlobals.uiAtlas.createSprite(key.toString()));
					}
				}

				if (!pel.imageBlocks.isEmpty()) {
					pel.hasImages = true;
					for (TutorialSection t : (ArrayList<TutorialSection>) pel.imageBlocks) {
						pel.images.add(GameGlobals.tutorialAtlas.createSprite(t.toString()));
					}
				}

				if (!pel.entities.isEmpty()) {
					pel.hasEntities = true;
				}

				if (pel.hasImages) {
					List sprites = pel.images;
					float imagesWidth = TextPanel.totalWidth(sprites);

					// A row wider than 330 is shrunk by one ratio and rounded: widths 200 and 240
					// give a ratio of 0.75, so they become 150 and 180.
					if (imagesWidth > 330.0F) {
						float ratio = 330.0F / imagesWidth;
						for (Sprite image : (List<Sprite>) sprites) {
							image.setSize(Math.round(image.getWidth() * ratio), Math.round(image.getHeight() * ratio));
						}
						imagesWidth = TextPanel.totalWidth(sprites);
					}

					// Centers the row in the 400-wide window, shifted 35 units left; a 330-wide
					// row gives 0.
					pel.imageX = ((400.0F / 2.0F) - (imagesWidth / 2.0F) - 35.0F);

					float maxHeight = 0.0F;
					for (Sprite sprite1 : (List<Sprite>)sprites) {
						maxHeight = Math.max(maxHeight, sprite1.getHeight());
					}

					// The tallest image sets imageHeight, which getHeight() adds to the wrapped
					// text height.
					pel.imageHeight = maxHeight;
				}
			}

			nextPage();
		}
	}

	public final void layoutTiles() {
		int i = 0;
		for (TutorialItem tile : (ArrayList<TutorialItem>) tiles) {
			// Sets offsetX outright, so any earlier scroll is discarded; a 100-wide sprite in slot
			// 2 is placed at x 950.
			tile.offsetX = i * 400.0F;
			if (tile.sprite != null) {
				float x = tile.offsetX + (400.0F / 2.0F) - tile.sprite.getWidth() / 2.0F;
				tile.sprite.setX(x);
			}
			i++;
		}
	}
}
