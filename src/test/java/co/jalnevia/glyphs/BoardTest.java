package co.jalnevia.glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.BinderPiece;
import co.jalnevia.glyphs.pieces.DoublerPiece;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.ShaperPiece;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

/** Where the editor lets pieces stand, and how far the board camera goes. */
public class BoardTest {
	private final GameHarness h = new GameHarness().toMainMenu().editor("T,6,5,0,/");
	private final PuzzleBoard board = GameGlobals.board;

	static float at(int tile) {
		return tile * PuzzleBoard.tileSize + PuzzleBoard.tileSize / 2;
	}

	@Test
	public void piecesStandInsideTheOuterRingAndOffOtherPieces() {
		assertTrue(board.canPlace(new BinderPiece(at(1), at(1))));
		assertFalse(board.canPlace(new BinderPiece(at(0), at(5))));
		assertFalse(board.canPlace(new BinderPiece(at(16), at(5))));
		assertFalse(board.canPlace(new GeneratorPiece(at(1), at(5)))); // three tiles wide
		assertTrue(board.canPlace(new GeneratorPiece(at(2), at(5))));

		// overlapsOtherPiece answers whether the spot is taken; the shaper stands on 6,5.
		board.pieces.add(new ArmEntity(at(11), at(11)));
		assertTrue(board.overlapsOtherPiece(new BinderPiece(at(6), at(5))));
		assertFalse(board.overlapsOtherPiece(new BinderPiece(at(7), at(5))));
		assertTrue(board.overlapsOtherPiece(new DoublerPiece(at(7), at(5)))); // its second tile is 6,5
		assertTrue(board.overlapsOtherPiece(new ArmEntity(at(6), at(5))));
		assertFalse(board.overlapsOtherPiece(new ArmEntity(at(11), at(11)))); // arms may share a tile
		board.pieces.add(0, new ArmEntity(at(6), at(5))); // listed before the piece on its tile
		assertTrue(board.overlapsOtherPiece(new ArmEntity(at(6), at(5))));
	}

	@Test
	public void aMovedPieceStaysOnAFreeTileAndSnapsBackElsewhere() {
		drag(6, 5, 0, 5); // onto the ring
		drag(6, 5, 8, 2); // onto the generator
		assertEquals("C,8,16,0,/G,8,2,0,/T,6,5,0,/", GameGlobals.saveProfile.tempSave.getToolState());
		drag(6, 5, 3, 9);
		assertEquals("C,8,16,0,/G,8,2,0,/T,3,9,0,/", GameGlobals.saveProfile.tempSave.getToolState());
	}

	private void drag(int column, int row, int toColumn, int toRow) {
		Vector3 from = PuzzleTest.tile(column, row), to = PuzzleTest.tile(toColumn, toRow);
		h.drag(from.x, from.y, to.x, to.y);
	}

	@Test
	public void theWheelZoomsBetweenItsLimitsAndPanningKeepsTheBoardInView() {
		float whole = GameGlobals.boardCamera.zoom;
		assertTrue(whole * 720 >= PuzzleBoard.boardPixelSize()); // the layout shows the whole board
		h.drag(1000, 600, 100, 100); // off the board, far to the left and down
		assertEquals(PuzzleBoard.boardPixelSize(), GameGlobals.boardCamera.position.x, 0);
		assertEquals(PuzzleBoard.boardPixelSize(), GameGlobals.boardCamera.position.y, 0);
		for (int i = 0; i < 30; i++) h.input.scrolled(0, -1);
		h.frames(1);
		assertEquals(1.1f, GameGlobals.boardCamera.zoom, 0.0001f);
		for (int i = 0; i < 30; i++) h.input.scrolled(0, 1);
		h.frames(1);
		assertEquals(whole, GameGlobals.boardCamera.zoom, 0.0001f);
	}
}
