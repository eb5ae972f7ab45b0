/*
 * Tests whole player journeys through GameHarness: taps and drags at screen points, frame
 * stepping, and screen checks through h.screen and h.current. Results are read from GameGlobals
 * and from the save files. startTutorial must run before placeArm, because placeArm first answers
 * the tutorial prompt and then uses the editor that startTutorial found. tapOn and tile turn
 * sprites, named button fields and board tiles into the screen points that the harness taps.
 */
package co.jalnevia.glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.tutorial.TutorialItem;
import co.jalnevia.glyphs.tutorial.TutorialWindow;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;

import org.junit.Test;

import java.io.File;

/** The puzzle's jobs as a player meets them, each through the screens the game joins them by. */
public class PuzzleTest {
	/** Tutorial fragment 1 built as its window's steps and ghost pieces tell. */
	static final String TUTORIAL_1 = "G,8,11,0,/A,8,13,3,1,G|TCCW|TCCW|D|A|TCW|TCW/";

	private GameHarness h;
	private EditorScreen editor;

	/** Play, the Easy pack, Continue on the tutorial glyph and Start on its first fragment. */
	private void startTutorial() {
		h = new GameHarness().toMainMenu().tap(640, 360).tap(650, 564).tap(1166, 42).tap(1176, 42);
		editor = (EditorScreen) h.screen(ScreenType.GAME);
		// Fails at once if the chain of taps did not end in the editor.
		assertSame(editor, h.current());
	}

	static void tapOn(GameHarness h, Sprite sprite) {
		// Taps the centre of the bounding rectangle. For example, a 100 by 40 sprite at 10,20 is
		// tapped at 60,40.
		Rectangle r = sprite.getBoundingRectangle();
		h.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	static void tapOn(GameHarness h, Object screen, String button) {
		// The button is read by name through GameHarness.field, so any screen can be passed as a
		// plain Object. The field must hold a SpriteButton, or the cast fails.
		tapOn(h, ((SpriteButton) GameHarness.field(screen, button)).sprite);
	}

	/** Where the centre of a board tile is on the screen. */
	static Vector3 tile(int column, int row) {
		// The tile centre in board units is column * size + size / 2. With a tile size of 64, tile
		// 8,13 gives 544,864, which the board camera then projects onto the screen.
		int size = PuzzleBoard.tileSize;
		return GameGlobals.boardCamera.project(new Vector3(column * size + size / 2, row * size + size / 2, 0));
	}

	private static GlyphRecord saved(String name) {
		// Reads the file on disk with libGDX Json, so the check sees what was written rather than
		// any record held in memory.
		return new Json().fromJson(GlyphRecord.class, GameGlobals.resolveFile("saves/" + name));
	}

	/** Drags an arm from the palette to tile 8,13. */
	private void placeArm() {
		h.tap(770, 308); // No to the tutorial
		// The create button opens the palette, and the drag then runs from a fixed palette point
		// to the projected centre of the tile.
		tapOn(h, editor.createButton.sprite);
		Vector3 to = tile(8, 13);
		h.drag(1000, 122, to.x, to.y);
	}

	@Test
	public void aPlacedPieceIsSavedAndTheExitMenuKeepsTheAttempt() {
		startTutorial();
		placeArm();
		GlyphRecord tmp = saved("tmp");
		// The new arm is the last entry of the saved tool state, after the two pieces listed
		// before it. magic is read back as 110.
		assertEquals("C,8,16,0,/G,8,2,0,/A,8,13,0,3,/", tmp.getToolState());
		assertEquals(110, tmp.getMagic());

		// Leaving through the menu's save sprite ends on the fragments screen. It removes
		// saves/tmp and puts one record with the same tool state into the profile's list.
		tapOn(h, editor.menuButton.sprite);
		tapOn(h, editor.saveGameSprite);
		assertSame(h.screen(ScreenType.FRAGMENTS), h.current());
		assertFalse(new File(GameHarness.WORK, "saves/tmp").exists());
		assertEquals(1, GameGlobals.saveProfile.saves.size());
		assertEquals(tmp.getToolState(), ((GlyphRecord) GameGlobals.saveProfile.saves.get(0)).getToolState());
	}

	@Test
	public void aProgramIsSavedOnTheArmAndPriced() {
		startTutorial();
		placeArm();
		Vector3 arm = tile(8, 13);
		// Tapping the placed arm makes it board.heldPiece, which the program editor then fills.
		h.tap(arm.x, arm.y);
		tapOn(h, editor.programButton.sprite);
		// Grab, rotate counter-clockwise and drop, then save. The arm holds three instructions,
		// its saved entry now ends with them, and magic rises from 110 to 113.
		tapOn(h, editor.grabSprite);
		tapOn(h, editor.rotateCcwSprite);
		tapOn(h, editor.dropSprite);
		tapOn(h, editor.saveSprite);
		assertEquals(3, ((ArmEntity) GameGlobals.board.heldPiece).instructions.size());
		GlyphRecord tmp = saved("tmp");
		assertEquals("C,8,16,0,/G,8,2,0,/A,8,13,0,3,G|TCCW|D/", tmp.getToolState());
		assertEquals(113, tmp.getMagic());
	}

	@Test
	public void aSolvedTutorialFragmentCompletesAndUnlocksTheNext() {
		h = new GameHarness();
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.04f); // 25 frames a second
		// The attempt is written to saves/tmp before a new SaveManager is built, so the manager
		// picks it up as the attempt in progress.
		new File(GameHarness.WORK, "saves").mkdirs();
		GameGlobals.resolveFile("saves/tmp").writeString(
				"{glyphName: Tutorial, fragmentName: \"1 Arm Programming\", toolState: \"" + TUTORIAL_1 + "\", fileName: \"\"}", false);
		GameGlobals.saveProfile = new SaveManager(); // as create() does, with the attempt on disk
		h.toMainMenu().tap(640, 360); // Play resumes it
		h.tap(770, 308); // No to the tutorial
		editor = (EditorScreen) h.screen(ScreenType.GAME);
		tapOn(h, editor.playButton.sprite);
		Object run = h.screen(ScreenType.SIMULATION);
		assertSame(run, h.current());
		tapOn(h, run, "fastForwardControl");
		tapOn(h, run, "fastForwardControl");
		// Steps one frame at a time until the simulation screen is left. The cap of 1500 frames
		// (60 seconds at 0.04 s a frame) makes a run that never ends fail the assertion instead of
		// hanging.
		for (int i = 0; i < 1500 && h.current() == run; i++) h.frames(1);
		assertSame(h.screen(ScreenType.COMPLETE), h.current());

		// Completing fragment 0 unlocks fragment 1 and makes it active. The record gains a step
		// count above zero, and verify's default of one call checks that the tracker heard once
		// for the tutorial glyph.
		Glyph tutorial = GameGlobals.history.get(0);
		assertEquals(FragmentState.COMPLETE, tutorial.fragments.get(0).state);
		assertEquals(FragmentState.UNLOCKED, tutorial.fragments.get(1).state);
		assertSame(tutorial.fragments.get(1), tutorial.getActiveFragment());
		assertEquals(1, GameGlobals.saveProfile.saves.size());
		assertTrue(((GlyphRecord) GameGlobals.saveProfile.saves.get(0)).getSteps() > 0);
		verify(h.tracker).logFragmentEvent(eq(AnalyticsEvent.FRAGMENT_COMPLETED), eq(tutorial), any());

		// One more frame comes before the tap, and the tap leaves the complete screen for the
		// fragments list.
		h.frames(1).tap(640, 360);
		assertSame(h.screen(ScreenType.FRAGMENTS), h.current());
	}

	@Test
	public void theLastFragmentOfAGlyphLeadsToTheGlyphCompleteScreen() {
		h = new GameHarness().toMainMenu().editor("");
		Glyph tutorial = GameGlobals.selectedGlyph;
		// The selected flags are swapped so that Play runs fragment 6 instead of fragment 0.
		tutorial.fragments.get(0).selected = false;
		tutorial.fragments.get(6).selected = true;
		tapOn(h, ((EditorScreen) h.current()).playButton.sprite);
		GameGlobals.board.rotationSteps = 8; // eight patterns delivered
		// Up to 100 frames for the run to leave the simulation screen. After that the glyph must
		// be marked complete.
		for (int i = 0; i < 100 && h.current() == h.screen(ScreenType.SIMULATION); i++) h.frames(1);
		assertTrue(tutorial.complete);
		h.frames(1).tap(640, 360).frames(61); // the complete screen fades out over two seconds
		assertSame(h.screen(ScreenType.GLYPH_COMPLETE), h.current());
		h.frames(1).input.keyDown(Input.Keys.BACK); // with a tap in the same frame: left once
		h.input.keyUp(Input.Keys.BACK);
		h.tap(640, 360);
		assertSame(h.screen(ScreenType.MAIN), h.current());
	}

	@Test
	public void aStopDuringTheFadeLetsTheNextRunTickAndTwoPatternsAtOnceComplete() {
		h = new GameHarness().toMainMenu().editor("");
		// Stopping 10 frames into the fade must bring back the editor with the board's alpha reset
		// to 1. The next Play must then advance steps within 5 frames.
		editor = (EditorScreen) h.current();
		tapOn(h, editor.playButton.sprite);
		Object run = h.current();
		GameGlobals.board.rotationSteps = 8;
		h.frames(10); // the board fades
		tapOn(h, (Sprite) GameHarness.field(run, "stopButton"));
		assertSame(editor, h.current());
		assertEquals(1, GameGlobals.board.alpha, 0);
		tapOn(h, editor.playButton.sprite);
		h.frames(5);
		assertTrue(GameGlobals.board.steps > 0);

		GameGlobals.board.rotationSteps = 9; // two patterns delivered in the last update
		// run is the same simulation screen object as before, so the loop ends on any change of
		// screen.
		for (int i = 0; i < 100 && h.current() == run; i++) h.frames(1);
		assertSame(h.screen(ScreenType.COMPLETE), h.current());
	}

	@Test
	public void theGaugeIsClippedWhereItIsDrawnOnATallerScreen() {
		h = new GameHarness(true, 1024).toMainMenu().editor("");
		tapOn(h, ((EditorScreen) h.current()).playButton.sprite);
		// The gauge's left bounds, projected through the menu camera, must land within one pixel
		// of its clip rectangle's y.
		ProgressGauge gauge = (ProgressGauge) GameHarness.field(h.current(), "progressBar");
		Vector3 drawn = GameGlobals.menuCamera.project(new Vector3(gauge.leftBounds.x, gauge.leftBounds.y, 0));
		assertEquals(drawn.y, gauge.leftClip.y, 1);
	}

	@Test
	public void collidingEnergiesStopTheRunAndStopGoesBackToTheMachine() {
		// The arm drops an energy east of the generator, then carries the next one onto it.
		h = new GameHarness().toMainMenu().editor("G,8,11,0,/A,8,13,3,1,G|TCCW|D|TCW/");
		editor = (EditorScreen) h.screen(ScreenType.GAME);
		tapOn(h, editor.playButton.sprite);
		Object run = h.screen(ScreenType.SIMULATION);
		// Waits up to 400 frames for board.dragging, and the assertion fails if it never turns
		// true.
		for (int i = 0; i < 400 && !GameGlobals.board.dragging; i++) h.frames(1);
		assertTrue(GameGlobals.board.dragging);
		// For the next 90 frames the step count must stay the same while the camera moves towards
		// dragAnchor, so their distance shrinks.
		int steps = GameGlobals.board.steps;
		float gap = GameGlobals.board.dragAnchor.dst(GameGlobals.boardCamera.position.x, GameGlobals.boardCamera.position.y);
		h.frames(90);
		assertEquals(steps, GameGlobals.board.steps);
		assertTrue(GameGlobals.board.dragAnchor.dst(GameGlobals.boardCamera.position.x, GameGlobals.boardCamera.position.y) < gap);

		tapOn(h, (Sprite) GameHarness.field(run, "stopButton"));
		assertSame(editor, h.current());
		// After stop the editor is current and the board holds three pieces.
		assertEquals(3, GameGlobals.board.pieces.size());
	}

	@Test
	public void theTutorialWindowPagesAndItsScreenScrolls() {
		startTutorial();
		TutorialWindow window = GameGlobals.selectedGlyph.getTutorial();
		h.tap(510, 308); // Yes opens the tutorial screen
		assertSame(h.screen(ScreenType.TUTORIAL), h.current());
		// A 600-pixel drag to the left must scroll the first tile to a negative offset.
		h.drag(900, 400, 300, 400);
		assertTrue(((TutorialItem) window.tiles.get(0)).offsetX < 0);
		tapOn(h, (Sprite) GameHarness.field(h.current(), "closeSprite"));
		assertSame(editor, h.current());
		assertEquals(0, window.pageIndex);

		// The window's top edge is recorded so that the check after paging can show that it did
		// not move.
		float top = window.window.y + window.window.height;
		tapOn(h, window.nextButton);
		tapOn(h, window.nextButton);
		assertEquals(2, window.pageIndex);
		assertEquals(top, window.window.y + window.window.height, 0.01f);
		tapOn(h, window.prevButton);
		tapOn(h, window.prevButton);
		assertEquals(0, window.pageIndex);
		tapOn(h, window.prevButton); // before the first page: the tutorial screen again
		assertSame(h.screen(ScreenType.TUTORIAL), h.current());
		// Reopening through prev shows the tiles scrolled back to offset 0.
		assertEquals(0, ((TutorialItem) window.tiles.get(0)).offsetX, 0);
		// Escape leaves the tutorial screen for the editor.
		h.key(Input.Keys.ESCAPE);
		assertSame(editor, h.current());
	}

	@Test
	public void aTutorialWithoutTilesPagesInTheEditorOnly() {
		h = new GameHarness().toMainMenu().editor("");
		// Fragment 6 is selected and its window is forced ready before Yes is tapped.
		GameGlobals.selectedGlyph.fragments.get(0).selected = false;
		GameGlobals.selectedGlyph.fragments.get(6).selected = true; // the tutorial's last fragment
		TutorialWindow window = GameGlobals.selectedGlyph.getTutorial();
		window.ready = true;
		h.tap(510, 308); // Yes
		assertEquals(0, window.pageIndex);
		// On the first page, prev stays on the GAME screen with the page unchanged, whereas the
		// tiled tutorial opens the tutorial screen.
		tapOn(h, window.prevButton);
		assertSame(h.screen(ScreenType.GAME), h.current());
		assertEquals(0, window.pageIndex);
	}
}
