/*
 * Tests an arm piece on a headless game. They check how far its tip reaches as stepForward and
 * stepBack move it, and where a turn instruction and an extend instruction leave it. They check
 * that a saved board's tool state is written back unchanged, and that the program editor's buttons
 * insert, cycle and delete tools. Private state is read through GameHarness.field.
 */
package co.jalnevia.glyphs;

import static co.jalnevia.glyphs.BoardTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import co.jalnevia.glyphs.analytics.EasterEggException;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.tools.CwTurnTool;
import co.jalnevia.glyphs.tools.ExtendTool;
import co.jalnevia.glyphs.tools.Tool;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** An arm's reach, its instructions, the program editor and the saved tool state. */
public class ArmTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts a fresh game with the save
	 * folder emptied.
	 */
	private final GameHarness h = new GameHarness().toMainMenu();

	/** The tip's distance from the base in tiles, and its direction in degrees. */
	private static String tip(ArmEntity arm) {
		// cpy leaves the arm's own vector intact, and subtracting the base centre at tile 8,8
		// leaves the offset. A tip four tiles to the right reads "4.0 at 0".
		Vector2 tip = ((Vector2) GameHarness.field(arm, "tip")).cpy().sub(at(8), at(8));
		return tip.len() / PuzzleBoard.tileSize + " at " + Math.round(tip.angleDeg());
	}

	@Test
	public void anArmReachesTwoThreeOrFourTiles() {
		ArmEntity arm = new ArmEntity(at(8), at(8));
		assertEquals("4.0 at 0", tip(arm));
		arm.stepForward();
		assertEquals("4.0 at 0", tip(arm));
		arm.stepBack();
		assertEquals("3.0 at 0", tip(arm));
		arm.stepBack();
		// This third stepBack is already at the two-tile limit, so the tip stays put.
		arm.stepBack();
		assertEquals("2.0 at 0", tip(arm));
		// The serial's fifth field is 1 at two tiles and 2 at three.
		assertEquals("A,8,8,0,1,/", arm.serialize());
		arm.stepForward();
		assertEquals("A,8,8,0,2,/", arm.serialize());

		// The tutorial's ghost arm for "rotate clockwise, retract twice" (fragment 2) is short.
		List<String> ghosts = new ArrayList<>();
		// Collects the serials of the ghost pieces in every tutorial panel of the first glyph's
		// second fragment.
		for (Object panel : GameGlobals.history.get(0).fragments.get(1).tutorial.panels) {
			for (Object ghost : (List) GameHarness.field(panel, "entities")) ghosts.add(((Piece) ghost).serialize());
		}
		assertTrue(ghosts.toString(), ghosts.contains("A,10,15,3,1,/"));
	}

	@Test
	public void turnsAndExtensionsEndExactlyWhereTheyAim() {
		ArmEntity arm = new ArmEntity(at(8), at(8));
		// The tip starts at three tiles, so the extend has room to reach four.
		arm.stepBack();
		for (Tool tool : new Tool[] {new CwTurnTool(), new ExtendTool()}) {
			arm.resetProgress();
			arm.instruction = tool;
			arm.executing = true;
			for (int i = 0; i < 30; i++) { // 1.2 s, a tick, at 25 frames a second
				arm.update(0.04f, 0.04f);
				arm.step();
			}
		}
		// The clockwise turn takes the tip from 0 to 270 degrees, and the extend takes it from
		// three tiles to four.
		assertEquals("4.0 at 270", tip(arm));
		assertEquals("A,8,8,0,2,/", arm.serialize()); // instructions leave the saved pose alone
	}

	@Test
	public void aSavedMachineReadsBackAsItWasSaved() {
		String state = "C,8,16,0,/G,8,2,0,/A,5,5,0,1,TCW|TCCW|SCW|SCCW|E|R|G|D|INC|DEC|A|P/A,5,9,1,2,/"
				+ "A,5,13,2,3,/B,10,5,0,/D,11,8,1,/P,10,11,0,/T,11,13,3,/U,13,5,2,/";
		h.editor(state);
		GameGlobals.board.saveToolState();
		// The saved string must match character for character, including the arm's full
		// instruction list.
		assertEquals(state, GameGlobals.saveProfile.tempSave.getToolState());
		assertEquals(100 + 10 + 15 + 10 + 10 + 10 + 70 + 10 + 10 + 10, GameGlobals.saveProfile.tempSave.getMagic());
	}

	/** The editor with one arm at 8,8, its program open. */
	private EditorScreen program() {
		// The editor opens with a single arm at 8,8, and its tile is tapped before the program
		// button.
		h.editor("A,8,8,0,3,/");
		Vector3 arm = PuzzleTest.tile(8, 8);
		h.tap(arm.x, arm.y);
		EditorScreen editor = (EditorScreen) h.current();
		PuzzleTest.tapOn(h, editor.programButton.sprite);
		return editor;
	}

	/** The program's labels up to the last tool, with the cursor as "^". */
	private static String program(EditorScreen editor) {
		String labels = "";
		for (Tool tool : (ArrayList<Tool>) editor.program) {
			// The highlighted tool, which is the cursor, gets a leading "^". As the expected
			// strings show, blank slots add only a space, which trim drops.
			labels += (tool.isHighlighted() ? "^" : "") + tool.getLabel() + " ";
		}
		assertEquals(32, editor.program.size());
		return labels.trim();
	}

	@Test
	public void theProgramEditorInsertsAtTheCursorCyclesAndDeletes() {
		EditorScreen editor = program();
		// Each tap inserts a tool at the cursor and moves the cursor on.
		for (Sprite tool : new Sprite[] {editor.grabSprite, editor.dropSprite, editor.activateSprite}) {
			PuzzleTest.tapOn(h, tool);
		}
		assertEquals("G D A ^", program(editor));
		// Cycling left moves the first tool to the end. Two right cycles turn D A G into G D A,
		// then A G D.
		PuzzleTest.tapOn(h, editor.cycleLeftSprite);
		assertEquals("D A G ^", program(editor));
		PuzzleTest.tapOn(h, editor.cycleRightSprite);
		PuzzleTest.tapOn(h, editor.cycleRightSprite);
		assertEquals("A G D ^", program(editor));
		// The pause goes in before G, and the cursor stays on G.
		h.tap(editor.programArea.x + 150, editor.programArea.y + editor.programArea.height - 75); // the second slot
		PuzzleTest.tapOn(h, editor.pauseSprite);
		assertEquals("A P ^G D", program(editor));
		// Delete removes the tool under the cursor, and the cursor lands on the tool after it.
		PuzzleTest.tapOn(h, editor.deleteSprite);
		assertEquals("A P ^D", program(editor));
		PuzzleTest.tapOn(h, editor.deleteSprite);
		PuzzleTest.tapOn(h, editor.deleteSprite); // on a blank it deletes the tool before it
		assertEquals("A ^", program(editor));

		// Cancel leaves the held arm with no instructions and keeps the side bar open. Each Escape
		// then closes one layer.
		PuzzleTest.tapOn(h, editor.cancelSprite);
		assertTrue(((ArmEntity) GameGlobals.board.heldPiece).instructions.isEmpty());
		assertTrue(editor.sideBarOpen);
		h.key(Input.Keys.ESCAPE);
		assertFalse(editor.sideBarOpen);
		h.key(Input.Keys.ESCAPE);
		assertTrue(editor.exitMenuOpen);
	}

	@Test
	public void tenPausesAreTheEasterEgg() {
		EditorScreen editor = program();
		for (int i = 0; i < 10; i++) PuzzleTest.tapOn(h, editor.pauseSprite);
		// Saving a program of ten pauses raises the easter egg.
		assertThrows(EasterEggException.class, () -> PuzzleTest.tapOn(h, editor.saveSprite));
	}
}
