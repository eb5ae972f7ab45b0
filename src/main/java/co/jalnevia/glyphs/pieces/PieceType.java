package co.jalnevia.glyphs.pieces;

/**
 * Kinds of piece on the board. NONE means no piece, or any piece in PuzzleBoard.findPiece.
 */
public final class PieceType {
	public static final int NONE = 0;
	public static final int ARM = 1;
	public static final int AUGMENTOR = 2;
	public static final int BINDER = 3;
	public static final int DOUBLER = 4;
	public static final int GENERATOR = 5;
	public static final int SHAPER = 6;
	public static final int TRANSMUTER = 7;
	/** The accumulator, a PieceGroup */
	public static final int GROUP = 8;
	public static final int CONTAINER = GROUP;
	public static final int ACCUMULATOR = GROUP;
}
