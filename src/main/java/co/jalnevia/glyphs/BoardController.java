/*
 * Links input decisions to the editor screen and the shared GameGlobals.board. Instance methods
 * hit-test and toggle the screen's buttons, bars and program editor, while static methods pick,
 * drag, drop, rotate and extend the board's held piece. Program editing works on screen.program, a
 * copy of the held arm's instructions padded with blank tiles to 32. rotateTiles, removeSelected,
 * insertTile and selectTileAt rearrange that copy, layoutTiles places it on screen, and
 * submitTiles writes its non-blank tiles back to the arm. Drops, rotations, arm extensions and
 * submits each end with board.saveToolState().
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.analytics.EasterEggException;
import co.jalnevia.glyphs.pieces.PieceType;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.Augmentor;
import co.jalnevia.glyphs.pieces.BinderPiece;
import co.jalnevia.glyphs.pieces.DoublerPiece;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.pieces.ShaperPiece;
import co.jalnevia.glyphs.pieces.TransmuterTile;
import co.jalnevia.glyphs.tools.BlankTool;
import co.jalnevia.glyphs.tools.Tool;
import co.jalnevia.glyphs.tools.ToolType;

import java.util.ArrayList;

public final class BoardController {

	/**
	 * Program capacity: fillTiles pads up to it, insertTile drops tiles beyond it and layoutTiles
	 * places at most this many.
	 */
	private static final int TOTAL_TILES = 32;

	final EditorScreen screen;

	public BoardController(EditorScreen screen) {

		this.screen = screen;
	}

	public final boolean isOverMenuButton(float x, float y) {

		return screen.menuButton.contains(x, y);
	}

	public final void setMenuDisabled(boolean on) {

		screen.menuButton.setSelected(on);
	}

	public final void setExitMenuOpen(boolean open) {

		screen.exitMenuOpen = open;
	}


	public final boolean isOverPlayButton(float x, float y) {

		return screen.playButton.contains(x, y);
	}

	public final void setPlayDisabled(boolean on) {

		screen.playButton.setSelected(on);
	}

	public final void setTutorialDisabled(boolean on) {

		screen.tutorialButton.setSelected(on);
	}

	public final boolean isOverCreate(float x, float y) {

		return screen.createButton.contains(x, y);
	}

	public final void setCreateDisabled(boolean on) {

		screen.createButton.setSelected(on);
	}

	/**
	 * Hits count only while the bottom bar is open; a closed bar's area never matches.
	 */
	public final boolean isInsideBottomBar(float x, float y) {

		return screen.bottomBarOpen && (screen.bottomBarArea.contains(x, y));
	}

	public final void setBottomBarOpen(boolean bottomOpen) {

		screen.bottomBarOpen = bottomOpen;
	}

	/**
	 * Creates a piece at scale 1 for the PieceType code, places it at the board point and makes it
	 * the board's focus piece. Codes with no case here, such as ACCUMULATOR, create nothing.
	 */
	public final void spawnBlock(int blockType, float boardX, float boardY) {

		switch (blockType) {
			case PieceType.ARM:
				ArmEntity arm = screen.createArm(1.0f);
				arm.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(arm);
				break;
			case PieceType.BINDER:
				BinderPiece binder = screen.createBinder(1.0f);
				binder.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(binder);
				break;
			case PieceType.AUGMENTOR:
				Augmentor augmentor = screen.createAugmentor(1.0f);
				augmentor.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(augmentor);
				break;
			case PieceType.SHAPER:
				ShaperPiece shaper = screen.createShaper(1.0f);
				shaper.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(shaper);
				break;
			case PieceType.GENERATOR:
				GeneratorPiece generator = screen.createGenerator(1.0f);
				generator.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(generator);
				break;
			case PieceType.DOUBLER:
				DoublerPiece doubler = screen.createDoubler(1.0f);
				doubler.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(doubler);
				break;
			case PieceType.TRANSMUTER:
				TransmuterTile transmuter = screen.createTransmuter(1.0f);
				transmuter.setPosition(boardX, boardY);
				GameGlobals.board.setFocusPiece(transmuter);
				break;
		}
	}

	/**
	 * Drops the focus piece and clears needsRefresh; any held piece is left as it is.
	 */
	public static void clearDrag() {

		GameGlobals.board.focusPiece = null;
		GameGlobals.board.needsRefresh = false;
	}

	/**
	 * Scales the touch delta by the board camera zoom and flips the sign of y. For example, deltaY
	 * 5 at zoom 2 gives dy -10. A held piece takes priority over the focus piece.
	 */
	public static void applyDrag(TouchPoint touch) {

		PuzzleBoard board = GameGlobals.board;
		float dx = touch.deltaX * GameGlobals.boardCamera.zoom;
		float dy = touch.deltaY * GameGlobals.boardCamera.zoom * -1.0f;

		if (board.heldPiece != null) {
			board.heldPiece.movePosition(dx, dy);
		}
		else if (board.focusPiece != null) {
			board.focusPiece.movePosition(dx, dy);
		}
	}

	/**
	 * Needs a held piece, because heldPiece is dereferenced in both branches. A legal,
	 * non-overlapping spot is committed; otherwise the piece returns to the position pickTile
	 * saved.
	 */
	public static void finishDrag() {

		PuzzleBoard board = GameGlobals.board;

		if (board.canPlace(board.heldPiece) && !board.overlapsOtherPiece(board.heldPiece)) {
			board.heldPiece.syncPosition();
		}
		else {
			board.heldPiece.restorePosition();
		}
		board.saveToolState();
		GameGlobals.soundPlayer.playSound(SoundEffect.DROP);
	}

	/**
	 * The held piece is tested only while hasHeld is set; otherwise only pieceAt decides.
	 */
	public static boolean hitTestBoard(float boardX, float boardY) {

		PuzzleBoard board = GameGlobals.board;

		return (board.hasHeld && board.heldPiece.contains(boardX, boardY)) || board.pieceAt(boardX, boardY) != null;
	}

	/**
	 * Releases any earlier held piece before taking the one under the point. On a miss, heldPiece
	 * stays null and nothing else changes. On a hit, board.pieces is rebuilt without that piece.
	 */
	public static void pickTile(float boardX, float boardY) {

		PuzzleBoard board = GameGlobals.board;
		board.releaseHeld();
		board.heldPiece = board.pieceAt(boardX, boardY);

		if (board.heldPiece != null) {

			// take the picked piece out of the pieces on the board
			ArrayList remaining = new ArrayList();
			for (Piece piece : (ArrayList<Piece>) board.pieces) {
				if (piece != board.heldPiece) {
					remaining.add(piece);
				}
			}
			board.pieces = remaining;
			// The saved position is what restorePosition returns to in finishDrag when a drop is
			// rejected.
			board.heldPiece.savePosition();
			board.heldPiece.setHighlight(true);
			board.hasHeld = true;
		}
	}

	public final boolean isInsideSideBar(float x, float y) {

		return screen.sideBarOpen && (screen.sideBarArea.contains(x, y));
	}

	/**
	 * Opening succeeds only for a held piece whose type is neither ACCUMULATOR nor NONE, and the
	 * return value reports that. Closing always returns false. All five buttons are first set
	 * selected. An arm clears program, extend and retract, then falls through to clear both rotate
	 * buttons. An augmentor or doubler clears only the rotate buttons, and other types keep all
	 * five set. A refused open leaves sideBarOpen unchanged.
	 */
	public final boolean setSideBarOpen(boolean open) {

		boolean opened = false;

		if (open) {

			int blockType = GameGlobals.board.heldPieceType();

			if (blockType != PieceType.ACCUMULATOR && blockType != PieceType.NONE) {

				screen.programButton.setSelected(true);
				screen.rotateCwButton.setSelected(true);
				screen.rotateCcwButton.setSelected(true);
				screen.extendButton.setSelected(true);
				screen.retractButton.setSelected(true);

				switch (blockType) {
					case PieceType.ARM:
						screen.programButton.setSelected(false);
						screen.extendButton.setSelected(false);
						screen.retractButton.setSelected(false);
						// falls through

					case PieceType.AUGMENTOR:
					case PieceType.DOUBLER:
						screen.rotateCwButton.setSelected(false);
						screen.rotateCcwButton.setSelected(false);
						break;
				}
				opened = true;
				screen.sideBarOpen = true;
			}
		}
		else {
			screen.sideBarOpen = false;
		}

		return opened;
	}

	/**
	 * A held piece that is not an arm is not moved, but the tool state is saved either way.
	 */
	public static void extendHeldArm(boolean extend) {

		PuzzleBoard board = GameGlobals.board;

		if (board.heldPiece.getType() == PieceType.ARM) {
			ArmEntity arm = (ArmEntity) board.heldPiece;
			if (extend) {
				arm.stepForward();
			}
			else {
				arm.stepBack();
			}
		}
		board.saveToolState();
	}

	public static void rotateHeld(boolean left) {

		PuzzleBoard board = GameGlobals.board;

		if (left) {
			board.heldPiece.rotateLeft();
		}
		else {
			board.heldPiece.rotateRight();
		}
		board.saveToolState();
	}

	/**
	 * Opening needs a held piece. Closing sets screen.program to null, so unsubmitted edits are
	 * lost.
	 */
	public final void setProgramOpen(boolean open) {

		if (open) {
			Piece held = GameGlobals.board.heldPiece;

			if (held.getType() == PieceType.ARM) {
				// The arm's instructions are copied, so edits reach the arm only through
				// submitTiles. A non-arm piece opens the editor with screen.program unchanged.
				ArrayList instructions = ((ArmEntity) held).instructions;
				screen.program = new ArrayList();
				for (Tool tile : (ArrayList<Tool>) instructions) {
					screen.program.add(tile);
				}
				// Padding first leaves a blank for selectFirstBlank to highlight, unless the arm
				// already has 32 instructions.
				fillTiles();
				layoutTiles();
				selectFirstBlank();
			}
			screen.programOpen = true;
		}
		else {
			screen.program = null;
			screen.programOpen = false;
		}
	}

	/**
	 * Moves the last instruction to the front, rotating the run right by one: A B C blank...
	 * becomes C A B blank.... Only tiles before the first blank are kept, and fillTiles rebuilds
	 * the blanks. A program of one tile, or one that starts with a blank, is left alone.
	 */
	public final void rotateTiles() {

		if (screen.program.size() <= 1) {
			return;
		}

		ArrayList newList = new ArrayList(TOTAL_TILES);

		for (Tool tile : (ArrayList<Tool>) screen.program) {

			if (tile.getType() != ToolType.BLANK) {
				newList.add(tile);
			}
			else {
				break;
			}
		}

		if (newList.isEmpty()) {
			return;
		}

		boolean noneSelected;
		newList.add(0, newList.remove(newList.size() - 1));
		screen.program = newList;

		fillTiles();
		// The fresh blanks are not highlighted, so a selection that was on a blank is lost and
		// goes to the first blank.
		noneSelected = true;
		for (Tool tile : (ArrayList<Tool>) screen.program) {
			if (tile.isHighlighted()) {
				noneSelected = false;
				break;
			}
		}

		if (noneSelected) {
			selectFirstBlank();
		}

		layoutTiles();
	}

	/**
	 * Works like backspace around the highlighted tile. A highlighted instruction is removed and
	 * the tile that slides into its slot takes the highlight. A highlighted blank past the first
	 * slot removes the instruction before it and stays highlighted. For example, with A B C and
	 * the blank after C highlighted, C goes and that blank is now third and highlighted. With B
	 * highlighted, B goes and C becomes highlighted.
	 */
	public final void removeSelected() {

		boolean last = false;
		int index;
		int i;

		for (i = 0; i < screen.program.size(); i++) {

			if (((Tool) screen.program.get(i)).isHighlighted()) {

				index = i;

				// a selected blank removes the tile before it
				if (((Tool) screen.program.get(i)).getType() == ToolType.BLANK && i > 0) {
					index = i - 1;
				}

				// The removed tile is still highlighted only when it was the selection itself, so
				// only then must the highlight move.
				if (((Tool) screen.program.remove(index)).isHighlighted()) {

					// Nothing follows the removed slot, so the highlight is set on the last tile
					// after fillTiles has padded the list again.
					if (index >= screen.program.size()) {
						last = true;
					}
					else {
						((Tool) screen.program.get(index)).setHighlighted(true);
					}
				}
			}
		}
		fillTiles();
		layoutTiles();
		if (last) ((Tool) screen.program.get(screen.program.size() - 1)).setHighlighted(true);
	}

	/**
	 * Removes the gaps by keeping only non-blank tiles, passes them to
	 * EasterEggException.checkEasterEgg, and then makes them the held arm's instructions. The held
	 * piece must be an arm. programOpen is not changed here.
	 */
	public final void submitTiles() {

		ArrayList newList = new ArrayList(TOTAL_TILES);

		for (Tool tile : (ArrayList<Tool>) screen.program) {
			if (tile.getType() != ToolType.BLANK) {
				newList.add(tile);
			}
		}

		EasterEggException.checkEasterEgg(newList);

		// update the activated arm
		ArmEntity arm = (ArmEntity) GameGlobals.board.heldPiece;
		arm.setInstructions(newList);
		screen.program = null;

		GameGlobals.board.saveToolState();
	}

	/**
	 * Highlights only the tile under the point. A touch on any blank moves the selection to the
	 * first blank, and a touch on no tile changes nothing.
	 */
	public final void selectTileAt(float xCoord, float yCoord) {

		Tool toSelect = null;

		for (Tool tile : (ArrayList<Tool>) screen.program) {

			if (tile.contains(xCoord, yCoord)) {
				toSelect = tile;
				break;
			}
		}

		if (toSelect != null) {

			if (toSelect.getType() == ToolType.BLANK) {

				for (Tool tile : (ArrayList<Tool>) screen.program) {

					if (tile.getType() == ToolType.BLANK) {
						toSelect = tile;
						break;
					}
				}
			}

			for (Tool tile : (ArrayList<Tool>) screen.program) {
				tile.setHighlighted(false);
			}
			toSelect.setHighlighted(true);
		}
	}

	/**
	 * Clears the highlight on the tiles before the first blank and highlights that blank; tiles
	 * after it keep their state. With no blank, every tile is cleared and the last one
	 * highlighted, which needs a non-empty program.
	 */
	public final void selectFirstBlank() {

		boolean blankFound = false;

		for (Tool tile : (ArrayList<Tool>) screen.program) {

			if (tile.getType() == ToolType.BLANK) {
				tile.setHighlighted(true);
				blankFound = true;
				break;
			}
			tile.setHighlighted(false);
		}

		if (!blankFound) {
			((Tool) screen.program.get(screen.program.size() - 1)).setHighlighted(true);
		}

	}

	/**
	 * Inserts newTile before the highlighted tile and drops whatever would become tile 33. The
	 * highlight stays on the shifted tile, so repeated inserts land in order: A B [blank] becomes
	 * A B N [blank]. At slot 32, a highlighted blank is replaced by newTile, which takes the
	 * highlight; a highlighted instruction there leaves the program as it was.
	 */
	final void insertTile(Tool newTile) {

		int total = 1;
		ArrayList instructions = new ArrayList(TOTAL_TILES);

		for (Tool tile : (ArrayList<Tool>) screen.program) {

			if (tile.isHighlighted()) {

				if (total < TOTAL_TILES) {
					instructions.add(newTile);
				} else if (total == TOTAL_TILES) {

					// the last slot only takes the new tile when it is blank
					if (tile.getType() == ToolType.BLANK) {
						newTile.setHighlighted(true);
						instructions.add(newTile);
					} else {
						instructions.add(tile);
					}
				}
			}
			// Tile 32 is added here only through the highlighted branch, which keeps the list at
			// 32 tiles.
			if (total < TOTAL_TILES) instructions.add(tile);
			total++;
		}
		screen.program = instructions;

		layoutTiles();
	}

	/**
	 * Pads with new blank tiles up to 32; a longer list is left as it is.
	 */
	final void fillTiles() {

		while (screen.program.size() < TOTAL_TILES) {
			screen.program.add(new BlankTool());
		}
	}

	/**
	 * Places tiles on a 100-unit grid, eight to a row, starting 25 units in from the left and 125
	 * below the top of programArea. 32 tiles therefore fill four rows, and the ninth tile starts
	 * the second row 100 units lower. Tiles past 32 keep their old position.
	 */
	final void layoutTiles() {

		// rows of eight tiles, starting at the top left of the program area
		float startX = screen.programArea.x + 25.0f;
		float y = screen.programArea.y + screen.programArea.getHeight() - 100.0f - 25.0f;
		int column = 0;
		int count = 1;

		for (Tool tile : (ArrayList<Tool>) screen.program) {

			tile.setPosition(column * 100 + startX, y);
			column++;
			count++;
			if (count > TOTAL_TILES) {
				break;
			}
			if (column == 8) {
				y -= 100.0f;
				column = 0;
			}
		}
	}
}
