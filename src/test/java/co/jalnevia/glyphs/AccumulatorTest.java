package co.jalnevia.glyphs;

import static co.jalnevia.glyphs.BoardTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.pieces.PieceGroup;

import org.junit.Test;

/** The accumulator counts a delivery only when its slots hold the fragment's pattern. */
public class AccumulatorTest {
	private final GameHarness h = new GameHarness().toMainMenu().editor("");
	private final PuzzleBoard board = GameGlobals.board;

	/** An accumulator on the top edge, as the board places it: its slots lie on row 15. */
	private PieceGroup accumulator(String pattern) {
		PieceGroup group = new PieceGroup(pattern);
		group.setPosition(at(8), PuzzleBoard.boardPixelSize());
		return group;
	}

	private Fragment energy(int column) {
		Fragment energy = new Fragment(at(column), at(15));
		board.addFragment(energy);
		return energy;
	}

	@Test
	public void theRightEnergyOnTheSlotCountsAndLeavesTheBoard() {
		PieceGroup group = accumulator("0,0,D1S,0|0|0|0/"); // a death square
		group.propagate(true); // an empty slot
		Fragment energy = energy(8);
		energy.nextShape();
		group.propagate(true); // a square of raw energy
		assertEquals(0, board.rotationSteps);
		energy.previousElement(); // raw energy steps back to death
		group.propagate(true);
		assertEquals(1, board.rotationSteps);
		assertTrue(board.fragments.isEmpty());
	}

	@Test
	public void aBoundPatternCountsOnlyWithItsBindings() {
		PieceGroup group = accumulator("0,0,N1C,0|1|0|0/1,0,N1C,0|0|0|1/");
		Fragment left = energy(8), right = energy(9);
		group.propagate(true);
		assertEquals(0, board.rotationSteps);
		left.toggleLink(right, true, 0);
		right.toggleLink(left, true, 180);
		left.toggleLink(right, true, 0);
		right.toggleLink(left, true, 180);
		group.propagate(true); // bound twice is not the pattern's once
		assertEquals(0, board.rotationSteps);
		left.toggleLink(right, false, 0);
		right.toggleLink(left, false, 180);
		group.propagate(true);
		assertEquals(1, board.rotationSteps);
		assertTrue(board.fragments.isEmpty());
	}
}
