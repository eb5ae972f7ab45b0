/*
 * Tests single pieces on the shared editor board with no arms involved. Each test adds pieces and
 * energies at tile coordinates, presses tiles through board.pressAt, steps pieces with update, and
 * then checks the energies' serialized strings or the board's fragment list. Field initialisers
 * run in textual order, so board is read from GameGlobals only after the harness has opened the
 * editor. The tests never read h again.
 */
package co.jalnevia.glyphs;

import static co.jalnevia.glyphs.BoardTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.pieces.Augmentor;
import co.jalnevia.glyphs.pieces.BinderPiece;
import co.jalnevia.glyphs.pieces.DoublerPiece;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.pieces.ShaperPiece;
import co.jalnevia.glyphs.pieces.TransmuterTile;

import org.junit.Test;

/**
 * What each piece does to the energies on its tiles when an arm activates (true) or increments
 * it, or decrements it (false): board.pressAt is the arm's touch.
 */
public class PieceTest {
	private final GameHarness h = new GameHarness().toMainMenu().editor("");
	private final PuzzleBoard board = GameGlobals.board;

	/**
	 * Adds the piece straight to board.pieces and returns it with its own type, so a test can keep
	 * a ShaperPiece or GeneratorPiece for later update calls.
	 */
	private <T extends Piece> T add(T piece) {
		board.pieces.add(piece);
		return piece;
	}

	/**
	 * Unlike add, the energy goes through board.addFragment rather than straight into a list, and
	 * the caller gets the same Fragment to check its string later.
	 */
	private Fragment energy(int column, int row) {
		Fragment energy = new Fragment(at(column), at(row));
		board.addFragment(energy);
		return energy;
	}

	private void press(int column, int row, boolean up) {
		board.pressAt(at(column), at(row), up);
	}

	@Test
	public void shaperAndTransmuterStepTheEnergyOnceUntilTheyRecharge() {
		ShaperPiece shaper = add(new ShaperPiece(at(5), at(5)));
		TransmuterTile transmuter = add(new TransmuterTile(at(6), at(5)));
		Fragment shaped = energy(5, 5), transmuted = energy(6, 5);
		// Two activations come before any update. The single S1N/ result shows that the second
		// press did not change the energy again.
		press(5, 5, true);
		press(5, 5, true);
		press(6, 5, false);
		assertEquals("S1N/", shaped.serialize());
		assertEquals("C1D/", transmuted.serialize()); // energy steps back to death
		// Gives both pieces 150 frames so that they can act again, as the test's name says. update
		// is called on the pieces themselves, not on the board.
		for (int i = 0; i < 150; i++) {
			shaper.update(0, GameHarness.FRAME);
			transmuter.update(0, GameHarness.FRAME);
		}
		// The directions are now swapped: the shaper is decremented and the transmuter
		// incremented, and both energies end at the same C1N/ string.
		press(5, 5, false);
		press(6, 5, true);
		assertEquals("C1N/", shaped.serialize());
		assertEquals("C1N/", transmuted.serialize());
	}

	@Test
	public void augmentorConsumesTheEnergyOnItsSecondTileToLevelTheFirst() {
		add(new Augmentor(at(6), at(8))); // second tile 5,8
		Fragment kept = energy(6, 8);
		press(6, 8, true);
		assertEquals("C1N/", kept.serialize()); // nothing to consume
		Fragment consumed = energy(5, 8);
		// With an energy now on 5,8, the same press raises the kept energy's number from 1 to 2
		// and removes the consumed energy, leaving one fragment on the board.
		press(6, 8, true);
		assertEquals("C2N/", kept.serialize());
		assertFalse(board.fragments.contains(consumed));
		assertEquals(1, board.fragments.size());
	}

	@Test
	public void doublerCopiesAnEnergyToItsEmptyTile() {
		add(new DoublerPiece(at(6), at(11))); // second tile 5,11
		Fragment original = energy(5, 11);
		// nextShape changes the original, so the copy must match that changed string rather than a
		// fresh energy's C1N/.
		original.nextShape();
		press(6, 11, true);
		Fragment copy = board.fragmentAt(at(6), at(11));
		assertEquals("S1N/", copy.serialize());
		// A second press finds 6,11 already filled, so no third fragment appears and the count
		// stays at 2.
		press(6, 11, true);
		assertEquals(2, board.fragments.size());
	}

	@Test
	public void bindersLinkTheEnergiesOnNeighbouringBinders() {
		add(new BinderPiece(at(10), at(5)));
		add(new BinderPiece(at(11), at(5)));
		Fragment left = energy(10, 5), right = energy(11, 5);
		// A press on the right binder alone links both energies, and each string gains the same
		// extra part.
		press(11, 5, true);
		assertEquals("C1N1/", left.serialize());
		assertEquals("C1N1/", right.serialize());
	}

	@Test
	public void aBlockOfBindersLinksEachPairOnTheChainOnce() {
		// Builds a 2 by 3 block of binders on columns 10 to 11 and rows 5 to 7, each holding one
		// energy, indexed as energies[column offset][row offset].
		Fragment[][] energies = new Fragment[2][3];
		for (int x = 0; x < 2; x++)
			for (int y = 0; y < 3; y++) {
				add(new BinderPiece(at(10 + x), at(5 + y)));
				energies[x][y] = energy(10 + x, 5 + y);
			}
		// One press on the corner 10,5. energies[0][1], in the middle of the left column, ends
		// with a longer link part than energies[1][0] and energies[1][1].
		press(10, 5, true);
		assertEquals("C1N1/", energies[1][0].serialize());
		assertEquals("C1N1/", energies[1][1].serialize());
		assertEquals("C1N1|1|1/", energies[0][1].serialize());
	}

	@Test
	public void generatorRefillsItsEmptyTile() {
		GeneratorPiece generator = add(new GeneratorPiece(at(12), at(12)));
		// Two updates on an empty tile still give one fragment, so the generator does not add a
		// second energy onto a filled tile.
		generator.update(0, GameHarness.FRAME);
		generator.update(0, GameHarness.FRAME);
		assertEquals(1, board.fragments.size());
		// Once the tile is emptied, a single update fills it again.
		board.removeFragment(board.fragmentAt(at(12), at(12)));
		generator.update(0, GameHarness.FRAME);
		assertEquals(1, board.fragments.size());
	}

	@Test
	public void augmentorAndDoublerCoverTheirTwoTilesBeforeTheyFirstMove() {
		// Both two-tile pieces are checked right after construction, before any update has moved
		// them.
		for (Piece piece : new Piece[] {new Augmentor(at(6), at(8)), new DoublerPiece(at(6), at(8))}) {
			// A point 100 units left of column 5's value on row 8 must fall inside the piece, and
			// a point 200 units right of column 6's value must fall outside.
			assertTrue(piece.contains(at(5) - 100, at(8)));
			assertFalse(piece.contains(at(6) + 200, at(8)));
		}
	}
}
