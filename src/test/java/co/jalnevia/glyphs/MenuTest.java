/*
 * Plays the menus on a headless GameHarness as a player would. It taps sprites and widget bounds,
 * projects taps through the board camera for pack items, and presses keys and long presses. Each
 * test then checks the current screen and fields read by reflection. Some tests reopen the game
 * with GameHarness(false), so saved files and preferences survive the restart. The helpers find
 * glyphs by kind, tap inside a glyph's polygon, save an attempt as the editor does, and walk from
 * the main menu to a glyph's fragment list.
 */
package co.jalnevia.glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.purchase.PurchaseState;
import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.screen.Renderable;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.ToggleButton;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** The menu jobs, played through the screens as a player taps them. */
public class MenuTest {

	/**
	 * Returns the first glyph of that kind in history. A missing kind fails the test with the kind
	 * as its message.
	 */
	private static Glyph glyph(GlyphType kind) {
		for (Glyph g : GameGlobals.history) if (g.kind == kind) return g;
		throw new AssertionError(kind);
	}

	/** A tap on a point inside the glyph's sector. */
	private static void tapGlyph(GameHarness h, Glyph g) {
		Polygon area = g.hitArea;
		Rectangle r = area.getBoundingRectangle();
		// Scans the bounding box on a 4-pixel grid, bottom row first, and taps the first grid
		// point inside the polygon. A sector thinner than the grid can be missed, and then the
		// test fails.
		for (float y = r.y; y < r.y + r.height; y += 4)
			for (float x = r.x; x < r.x + r.width; x += 4)
				if (area.contains(x, y)) {
					h.tap(x, y);
					return;
				}
		throw new AssertionError("no point in " + g.kind);
	}

	/** Saves an attempt at the tutorial's first fragment, as the editor does. */
	private static GlyphRecord saveAttempt(String tools) {
		// The record belongs to the tutorial's first fragment, and the empty file name marks it as
		// a new attempt.
		GlyphRecord record = new GlyphRecord("Tutorial", glyph(GlyphType.TUTORIAL).fragments.get(0).type.displayName, "");
		record.setFileName("");
		// The 12 and 34 come back later as the save's magic and steps.
		record.setToolState(tools, 12, 34);
		GameGlobals.saveProfile.tempSave = record;
		// The record is written to disk, so a harness restarted without a fresh folder finds it.
		GameGlobals.saveProfile.save(false);
		return record;
	}

	private static boolean disabled(Object button) {
		// Reads the private selected flag, which these tests treat as meaning the button is
		// disabled.
		return (Boolean) GameHarness.field(button, "selected");
	}

	@Test
	public void startUpShowsTheMainMenuWithTheTitleSound() {
		GameHarness h = new GameHarness().toMainMenu();
		assertSame(h.screen(ScreenType.MAIN), h.current());
		// Ten glyphs are loaded, and the desktop store starts unpaid.
		assertEquals(10, GameGlobals.history.size());
		assertEquals(PurchaseState.NOT_PURCHASED, h.store.getState());
		verify(h.sound, atLeastOnce()).play();
	}

	@Test
	public void playGoesToPacksWithoutASaveAndResumesASavedAttempt() {
		GameHarness h = new GameHarness().toMainMenu();
		Renderable menu = h.current();
		h.tapOn(menu, "playButton");
		assertSame(h.screen(ScreenType.PACK), h.current());

		saveAttempt("");
		// Passing false keeps the work folder. The saved attempt becomes currentSave, and Play
		// resumes it on the tutorial's first fragment.
		h = new GameHarness(false).toMainMenu();
		assertNotNull(GameGlobals.saveProfile.currentSave);
		h.tapOn(h.current(), "playButton");
		assertSame(h.screen(ScreenType.GAME), h.current());
		assertSame(glyph(GlyphType.TUTORIAL), GameGlobals.selectedGlyph);
		assertSame(glyph(GlyphType.TUTORIAL).fragments.get(0), GameGlobals.selectedGlyph.getActiveFragment());
	}

	@Test
	public void theMuteToggleIsKeptAndObeyedAfterARestart() {
		GameHarness h = new GameHarness().toMainMenu();
		Renderable menu = h.current();
		h.tapOn(menu, "settingsSprite").tapOn(menu, "muteToggle");
		assertTrue(SoundPrefs.isSoundMuted());
		Rectangle play = GameHarness.rect(GameHarness.field(menu, "playButton"));
		// A tap inside Play's area while the settings panel is open must not leave the menu.
		h.tap(play.x + 5, play.y + play.height - 5); // on the open panel, where play is hidden
		assertSame(menu, h.current());

		h = new GameHarness(false).toMainMenu();
		assertTrue(SoundPrefs.isSoundMuted());
		assertTrue(((ToggleButton) GameHarness.field(h.current(), "muteToggle")).isToggled());
		// Only sounds played from here on are checked, so the start-up sound does not count.
		clearInvocations(h.sound);
		h.tapOn(h.current(), "creditsSprite");
		assertSame(h.screen(ScreenType.CREDIT), h.current());
		// Mute survived the restart, so the credits tap plays no sound.
		verify(h.sound, never()).play();
	}

	@Test
	public void creditsOpenAndBackReturns() {
		GameHarness h = new GameHarness().toMainMenu();
		h.tapOn(h.current(), "creditsSprite");
		assertSame(h.screen(ScreenType.CREDIT), h.current());
		h.tapOn(h.current(), "backButton");
		assertSame(h.screen(ScreenType.MAIN), h.current());
	}

	@Test
	public void theQuitDialogExitsOnYes() {
		GameHarness h = new GameHarness().toMainMenu();
		// The spy on the application records the exit call so it can be verified.
		Application app = spy(Gdx.app);
		Gdx.app = app;
		Renderable menu = h.current();
		// Escape opens the quit dialog, and No closes it without exiting.
		h.key(Input.Keys.ESCAPE).tapOn(menu, "noQuitButton");
		verify(app, never()).exit();
		assertSame(menu, h.current());
		h.tapOn(menu, "quitButton").tapOn(menu, "yesQuitButton");
		verify(app).exit();
	}

	@Test
	public void easyOpensGlyphsAndMediumAndHardAskForThePurchase() {
		GameHarness h = new GameHarness().toMainMenu();
		h.tapOn(h.current(), "selectButton");
		Renderable pack = h.current();
		assertSame(h.screen(ScreenType.PACK), pack);
		// Medium and Hard both open the purchase request dialog while unpaid.
		h.tapOnBoard(pack, "mediumSelector");
		assertEquals(PurchaseDialogState.REQUEST, GameHarness.field(pack, "purchaseState"));
		assertTrue((Boolean) GameHarness.field(pack, "dialogShown"));
		h.tapOn(pack, "noButton");
		assertFalse((Boolean) GameHarness.field(pack, "dialogShown"));
		h.tapOnBoard(pack, "hardSelector");
		assertTrue((Boolean) GameHarness.field(pack, "dialogShown"));
		h.tapOn(pack, "noButton");

		// The final glyph answers only once the nine glyphs are complete.
		h.tapOnBoard(pack, "glyphButton");
		assertSame(pack, h.current());
		h.tapOnBoard(pack, "easySelector");
		assertSame(h.screen(ScreenType.SELECTION), h.current());
		assertEquals(Difficulty.EASY, ((GlyphSelectScreen) h.current()).difficulty);

		// Completing every glyph except the master one makes the glyph button open selection at
		// MASTER difficulty.
		for (Glyph g : GameGlobals.history) g.complete = g.kind != GlyphType.MASTER_GLYPH;
		h.key(Input.Keys.ESCAPE);
		h.tapOnBoard(pack, "glyphButton");
		assertEquals(Difficulty.MASTER, ((GlyphSelectScreen) h.current()).difficulty);
		h.key(Input.Keys.ESCAPE).tapOnBoard(pack, "easySelector");
		assertSame(glyph(GlyphType.TUTORIAL), GameGlobals.selectedGlyph); // the Easy glyph chosen before
	}

	@Test
	public void aRefusedPurchaseShowsFailedAndAStoreStillStartingShowsUnavailable() {
		GameHarness h = new GameHarness().toMainMenu();
		h.tapOn(h.current(), "selectButton");
		Renderable pack = h.current();
		// The unpaid store refuses the purchase. The pack screen shows the failed dialog, and the
		// tracker logs PURCHASE_FAILED.
		h.tapOnBoard(pack, "mediumSelector").tapOn(pack, "yesButton");
		assertEquals(PurchaseState.PURCHASE_FAILED, h.store.getState());
		assertEquals(PurchaseDialogState.FAILED, GameHarness.field(pack, "purchaseState"));
		verify(h.tracker).logEvent(AnalyticsEvent.PURCHASE_FAILED);
		h.tapOn(pack, "okButton");
		assertFalse((Boolean) GameHarness.field(pack, "dialogShown"));

		// A mocked platform that is still initialising gives the unavailable dialog, and init is
		// called on it.
		h.game.platform = mock(PurchaseService.class);
		when(h.game.platform.getState()).thenReturn(PurchaseState.INITIALIZING);
		h.tapOnBoard(pack, "hardSelector");
		assertEquals(PurchaseDialogState.UNAVAILABLE, GameHarness.field(pack, "purchaseState"));
		assertTrue((Boolean) GameHarness.field(pack, "dialogShown"));
		assertSame(pack, h.current());
		verify(h.game.platform).init();
	}

	/** From the main menu through the Easy pack to the given glyph's fragment selection. */
	private static Renderable toFragments(GameHarness h, GlyphType kind) {
		h.tapOn(h.current(), "selectButton");
		h.tapOnBoard(h.current(), "easySelector");
		Renderable selection = h.current();
		tapGlyph(h, glyph(kind));
		assertSame(glyph(kind), GameGlobals.selectedGlyph);
		// Continue must be enabled once a glyph is chosen.
		assertFalse(disabled(GameHarness.field(selection, "continueButton")));
		h.tapOn(selection, "continueButton");
		assertSame(h.screen(ScreenType.FRAGMENTS), h.current());
		// Frames run until the glyph's load state is READY, for up to 30 seconds.
		return h.until(() -> GameGlobals.selectedGlyph.loadState == LoadState.READY).current();
	}

	@Test
	public void aGlyphIsChosenAndContinueOpensItsFragments() {
		GameHarness h = new GameHarness().toMainMenu();
		toFragments(h, GlyphType.MYSTIC);
		// Escape steps back from fragments to selection, where another glyph can be chosen before
		// Back returns to the packs.
		h.key(Input.Keys.ESCAPE);
		Renderable selection = h.current();
		assertSame(h.screen(ScreenType.SELECTION), selection);
		tapGlyph(h, glyph(GlyphType.ACOLYTE));
		assertSame(glyph(GlyphType.ACOLYTE), GameGlobals.selectedGlyph);
		h.tapOn(selection, "backButton");
		assertSame(h.screen(ScreenType.PACK), h.current());
	}

	@Test
	public void aTapNearTheLeftEndOfAGlyphButtonChoosesIt() {
		GameHarness h = new GameHarness().toMainMenu();
		h.tapOn(h.current(), "selectButton");
		h.tapOnBoard(h.current(), "easySelector");
		for (GlyphType kind : new GlyphType[] {GlyphType.ACOLYTE, GlyphType.MYSTIC, GlyphType.TUTORIAL}) {
			// The offset is taken from the sprite's origin and turned by its rotation, so the tap
			// follows each tilted button.
			Sprite button = (Sprite) GameHarness.field(glyph(kind), "buttonBg");
			// 15 right of the drawn outline's left tip
			Vector2 p = new Vector2(35 - button.getOriginX(), 76).rotateDeg(button.getRotation());
			h.tap(button.getX() + button.getOriginX() + p.x, button.getY() + p.y);
			assertSame(glyph(kind), GameGlobals.selectedGlyph);
		}
	}

	@Test
	public void anUnlockedFragmentIsChosenAndStartsANewAttempt() {
		GameHarness h = new GameHarness().toMainMenu();
		Renderable fragments = toFragments(h, GlyphType.TUTORIAL);
		assertEquals(LoadState.READY, GameGlobals.selectedGlyph.loadState);
		assertNotNull(GameGlobals.selectedGlyph.fragments.get(0).sprite);

		ArrayList<SaveListItem> items = (ArrayList<SaveListItem>) GameHarness.field(fragments, "saveItems");
		Rectangle locked = items.get(1).bounds;
		// The second item is a locked fragment. Tapping it leaves no active fragment, and Start
		// stays disabled in the load list too.
		h.tap(locked.x + 20, locked.y + locked.height / 2);
		assertFalse(GameGlobals.selectedGlyph.hasActiveFragment());
		assertTrue(disabled(GameHarness.field(fragments, "startButton")));
		h.tapOn(fragments, "loadButtonSprite");
		assertTrue(disabled(GameHarness.field(fragments, "startButton")));
		// Returns to the new-game list before the unlocked first fragment is chosen.
		h.tapOn(fragments, "createGameButtonSprite");

		Rectangle first = items.get(0).bounds;
		h.tap(first.x + 20, first.y + first.height / 2);
		assertSame(GameGlobals.selectedGlyph.fragments.get(0), GameGlobals.selectedGlyph.getActiveFragment());
		h.tapOn(fragments, "startButton");
		assertSame(h.screen(ScreenType.GAME), h.current());
		// Start creates an attempt named after the glyph and the fragment.
		GlyphRecord attempt = GameGlobals.saveProfile.tempSave;
		assertEquals("Tutorial", attempt.getGlyphName());
		assertEquals(GameGlobals.selectedGlyph.fragments.get(0).type.displayName, attempt.getFragmentName());
	}

	@Test
	public void savedSolutionsAreListedContinuedAndDeleted() throws InterruptedException {
		GameHarness h = new GameHarness().toMainMenu();
		GlyphRecord kept = saveAttempt("B,1,1,0");
		Thread.sleep(5);
		GlyphRecord dropped = saveAttempt("B,2,2,0");
		Renderable fragments = toFragments(h, GlyphType.TUTORIAL);
		h.tapOn(fragments, "loadButtonSprite");
		ArrayList<GlyphListItem> saves = (ArrayList<GlyphListItem>) GameHarness.field(fragments, "glyphItems");
		// The earlier save is listed first, with the magic and steps given to setToolState and a
		// non-empty display name. The third item is a placeholder.
		assertSame(kept, saves.get(0).glyphFile);
		assertEquals(12, saves.get(0).glyphFile.getMagic());
		assertEquals(34, saves.get(0).glyphFile.getSteps());
		assertFalse(saves.get(0).glyphFile.getFormattedFileName().isEmpty());
		assertTrue(saves.get(2).placeholder);

		Rectangle second = saves.get(1).bounds;
		// A long press on the second save, then Yes, removes it from the profile and deletes its
		// file from the saves folder.
		h.longPress(second.x + 20, second.y + second.height / 2).tapOn(fragments, "yesQuitSprite");
		assertEquals(1, GameGlobals.saveProfile.saves.size());
		assertFalse(new File(GameHarness.WORK, "saves/" + dropped.getFileName()).exists());

		// The item list is fetched again after the deletion.
		saves = (ArrayList<GlyphListItem>) GameHarness.field(fragments, "glyphItems");
		Rectangle first = saves.get(0).bounds;
		h.tap(first.x + 20, first.y + first.height / 2).tapOn(fragments, "startButton");
		assertSame(h.screen(ScreenType.GAME), h.current());
		// The resumed attempt keeps the first save's tools, and the tracker logs a reloaded
		// fragment.
		assertTrue(GameGlobals.saveProfile.tempSave.getToolState().startsWith("B,1,1,0,"));
		verify(h.tracker).logFragmentEvent(AnalyticsEvent.FRAGMENT_RELOADED, GameGlobals.selectedGlyph, GameGlobals.selectedGlyph.getActiveFragment());
	}

	@Test
	public void theBackKeyLeavesEachMenuScreen() {
		GameHarness h = new GameHarness().toMainMenu();
		toFragments(h, GlyphType.TUTORIAL);
		// Back walks from fragments to selection, pack and main in turn, and it also leaves
		// credits for the main menu.
		h.key(Input.Keys.BACK);
		assertSame(h.screen(ScreenType.SELECTION), h.current());
		h.key(Input.Keys.BACK);
		assertSame(h.screen(ScreenType.PACK), h.current());
		h.key(Input.Keys.BACK);
		assertSame(h.screen(ScreenType.MAIN), h.current());
		h.tapOn(h.current(), "creditsSprite").key(Input.Keys.BACK);
		assertSame(h.screen(ScreenType.MAIN), h.current());
	}
}
