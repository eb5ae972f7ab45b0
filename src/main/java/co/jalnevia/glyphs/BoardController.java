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

/**
 * Edits the puzzle board and the arm program editor for one game screen. Instance methods work on
 * that screen, and static ones work on GameGlobals.board.
 */
public final class BoardController {

	/**
	 * Slots in the program editor. fillTiles pads to this count, and layoutTiles puts eight per
	 * row, four rows.
	 */
	private static final int TOTAL_TILES = 32;

	final EditorScreen state;

	public BoardController(EditorScreen screen) {

		state = screen;
	}

	public final boolean isOverPrimary(float x, float y) {

		return state.menuButton.contains(x, y);
	}

	public final void setPrimaryActive(boolean on) {

		state.menuButton.setSelected(on);
	}

	public final void setDragEnabled(boolean drag2Menu) {

		state.exitMenuOpen = drag2Menu;
	}


	public final boolean isOverSecondary(float x, float y) {

		return state.playButton.contains(x, y);
	}

	public final void setSecondaryActive(boolean on) {

		state.playButton.setSelected(on);
	}

	public final void setTutorialActive(boolean on) {

		state.tutorialButton.setSelected(on);
	}

	public final boolean isOverCreate(float x, float y) {

		return state.createButton.contains(x, y);
	}

	public final void setCreateActive(boolean on) {

		state.createButton.setSelected(on);
	}

	public final boolean isInsideBottomBar(float x, float y) {

		return state.bottomBarOpen && (state.bottomBarArea.contains(x, y));
	}

	public final void setBottomBarOpen(boolean bottomOpen) {

		state.bottomBarOpen = bottomOpen;
	}

	public final void spawnBlock(int blockType, float screenX, float screenY) {

		switch (blockType) {
			// An unknown blockType spawns nothing. A spawned piece starts at scale 1.0 and becomes
			// the held piece.
			case PieceType.ARM:
				ArmEntity newBlock = state.createArm(1.0f);
				newBlock.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(newBlock);
				break;
			case PieceType.BINDER:
				BinderPiece binder = state.createBinder(1.0f);
				binder.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(binder);
				break;
			case PieceType.AUGMENTOR:
				Augmentor augmentor = state.createAugmentor(1.0f);
				augmentor.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(augmentor);
				break;
			case PieceType.SHAPER:
				ShaperPiece shaper = state.createShaper(1.0f);
				shaper.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(shaper);
				break;
			case PieceType.GENERATOR:
				GeneratorPiece sink = state.createGenerator(1.0f);
				sink.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(sink);
				break;
			case PieceType.DOUBLER:
				DoublerPiece doubler = state.createDoubler(1.0f);
				doubler.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(doubler);
				break;
			case PieceType.TRANSMUTER:
				TransmuterTile transmuter = state.createTransmuter(1.0f);
				transmuter.setPosition(screenX, screenY);
				GameGlobals.board.setHeldPiece(transmuter);
				break;
		}
	}

	public static void clearDrag() {

		GameGlobals.board.focusPiece = null;
		GameGlobals.board.needsRefresh = false;
	}

	public static void applyDrag(TouchPoint touch) {

		PuzzleBoard board = GameGlobals.board;
		// Screen deltas times zoom give board units. Y is negated because screen y grows downward
		// and the camera's y grows upward.
		float dx = touch.deltaX * GameGlobals.boardCamera.zoom;
		float dy = touch.deltaY * GameGlobals.boardCamera.zoom * -1.0f;

		// A held piece takes priority over the focus piece.
		if (board.heldPiece != null) {
			board.heldPiece.movePosition(dx, dy);
		}
		else if (board.focusPiece != null) {
			board.focusPiece.movePosition(dx, dy);
		}
	}

	public static void finishDrag() {

		PuzzleBoard board = GameGlobals.board;

		// Needs a held piece. It is placed only inside the board on a free spot, otherwise it
		// snaps back; the program is refreshed either way.
		if (board.canPlace(board.heldPiece) && !board.isValidPlacement(board.heldPiece)) {
			board.heldPiece.syncPosition();
		}
		else {
			board.heldPiece.restorePosition();
		}
		board.saveToolState();
		GameGlobals.soundPlayer.playSound(SoundEffect.DROP);
	}

	public static boolean hitTestBoard(float screenX, float screenY) {

		PuzzleBoard board = GameGlobals.board;

		// The held piece is tested only while holding is set.
		return (board.hasHeld && board.heldPiece.contains(screenX, screenY)) || board.pieceAt(screenX, screenY) != null;
	}

	public static void pickTile(float boardX, float boardY) {

		PuzzleBoard board = GameGlobals.board;
		// Any previous piece is released first. If nothing is at the point, heldPiece ends null
		// and holding is left unchanged.
		board.releaseHeld();
		board.heldPiece = board.pieceAt(boardX, boardY);

		if (board.heldPiece != null) {

			// take the picked piece out of the pieces on the board
			ArrayList remaining = new ArrayList();
			// Builds a new list instead of removing in place.
			for (Piece piece : (ArrayList<Piece>) board.pieces) {
				if (piece != board.heldPiece) {
					remaining.add(piece);
				}
			}
			board.pieces = remaining;
			board.heldPiece.savePosition();
			board.heldPiece.setHighlight(true);
			board.hasHeld = true;
		}
	}

	public final boolean isInsideSideBar(float x, float y) {

		return state.sideBarOpen && (state.sideBarArea.contains(x, y));
	}

	public final boolean setSelectionMode(boolean heldPiece) {

		boolean hasSelectionMode = false;

		if (heldPiece) {

			int blockType = GameGlobals.board.heldPieceType();

			// Returns true only for a held piece whose kind is neither ACCUMULATOR nor 0. In that
			// case an arm ends with all five buttons unselected, an augmentor or doubler loses
			// only the rotate pair, and any other kind keeps all five. Turning the mode off leaves
			// the buttons untouched.
			if (blockType != PieceType.ACCUMULATOR && blockType != 0) {

				state.programButton.setSelected(true);
				state.rotateCwButton.setSelected(true);
				state.rotateCcwButton.setSelected(true);
				state.extendButton.setSelected(true);
				state.retractButton.setSelected(true);

				switch ((blockType - 1) + 1) {
					case PieceType.ARM:
						state.programButton.setSelected(false);
						state.extendButton.setSelected(false);
						state.retractButton.setSelected(false);
						// falls through

					case PieceType.AUGMENTOR:
					case PieceType.DOUBLER:
						state.rotateCwButton.setSelected(false);
						state.rotateCcwButton.setSelected(false);
						break;
				}
				hasSelectionMode = true;
				state.sideBarOpen = true;
			}
		}
		else {
			state.sideBarOpen = false;
		}

		return hasSelectionMode;
	}

	public static void toggleBlockState(boolean extend) {

		PuzzleBoard board = GameGlobals.board;

		// Only arms extend or retract. Other kinds just refresh the program. A held piece is
		// required.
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

	public static void toggleSlot(boolean xFlip) {

		PuzzleBoard board = GameGlobals.board;

		if (xFlip) {
			board.heldPiece.rotateLeft();
		}
		else {
			board.heldPiece.rotateRight();
		}
		board.saveToolState();
	}

	public final void loadTiles(boolean tileMode) {

		if (tileMode) {
			Piece held = GameGlobals.board.heldPiece;

			if (held.getType() == PieceType.ARM) {
				// The arm's instructions are copied, so edits reach the arm only through
				// submitTiles. A non-arm piece opens the editor with state.program unchanged.
				ArrayList instructions = ((ArmEntity) held).instructions;
				state.program = new ArrayList();
				for (Tool tile : (ArrayList<Tool>) instructions) {
					state.program.add(tile);
				}
				fillTiles();
				layoutTiles();
				selectFirstBlank();
			}
			state.programOpen = true;
		}
		else {
			state.program = null;
			state.programOpen = false;
		}
	}

	public final void rotateTiles() {

		if (state.program.size() <= 1) {
			return;
		}

		ArrayList newList = new ArrayList(TOTAL_TILES);

		// Only tiles before the first blank take part, and the last of them moves to the front:
		// [A,B,C,blank...] becomes [C,A,B,blank...]. A leading blank leaves the program as it is.
		for (Tool tile : (ArrayList<Tool>) state.program) {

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

		boolean emptyTiles;
		Tool last2 = (Tool) newList.remove(newList.size() - 1);
		newList.add(0, last2);
		state.program = newList;

		fillTiles();
		emptyTiles = true;
		for (Tool tile : (ArrayList<Tool>) state.program) {
			if (tile.isHighlighted()) {
				emptyTiles = false;
				break;
			}
		}

		// If the selection was lost with the dropped blanks, the cursor goes to the first blank.
		if (emptyTiles) {
			selectFirstBlank();
		}

		layoutTiles();
	}

	public final void removeMatched() {

		boolean last = false;
		int index;
		int i;

		for (i = 0; i < state.program.size(); i++) {

			if (((Tool) state.program.get(i)).isHighlighted()) {

				index = i;

				// a selected blank removes the tile before it
				if (((Tool) state.program.get(i)).getType() == ToolType.BLANK && i > 0) {
					index = i - 1;
				}

				if (((Tool) state.program.remove(index)).isHighlighted()) {

					if (index >= state.program.size()) {
						last = true;
					}
					else {
						((Tool) state.program.get(index)).setHighlighted(true);
					}
				}
			}
		}
		fillTiles();
		layoutTiles();
		if (last) ((Tool) state.program.get(state.program.size() - 1)).setHighlighted(true);
	}

	public final void submitTiles() {

		ArrayList newList = new ArrayList(TOTAL_TILES);

		// Every blank is dropped here, not only trailing ones. The held piece must be an
		// ArmEntity.
		for (Tool tile : (ArrayList<Tool>) state.program) {
			if (tile.getType() != ToolType.BLANK) {
				newList.add(tile);
			}
		}

		EasterEggException.checkEasterEgg(newList);

		// update the activated arm
		ArmEntity arm = (ArmEntity) GameGlobals.board.heldPiece;
		arm.setInstructions(newList);
		state.program = null;

		GameGlobals.board.saveToolState();
	}

	public final void selectTileAt(float xCoord, float yCoord) {

		Tool toSelect = null;

		for (Tool tile : (ArrayList<Tool>) state.program) {

			if (tile.contains(xCoord, yCoord)) {
				toSelect = tile;
				break;
			}
		}

		if (toSelect != null) {

			// Tapping any blank selects the first blank, so the cursor never sits past the first
			// empty slot. A tap outside every tile leaves the selection unchanged.
			if (toSelect.getType() == ToolType.BLANK) {

				for (Tool tile : (ArrayList<Tool>) state.program) {

					if (tile.getType() == ToolType.BLANK) {
						toSelect = tile;
						break;
					}
				}
			}

			for (Tool tile : (ArrayList<Tool>) state.program) {
				tile.setHighlighted(false);
			}
			toSelect.setHighlighted(true);
		}
	}

	public final void selectFirstBlank() {

		boolean blankFound = false;

		// Only tiles before the first blank are deselected. With no blank, the last tile is
		// selected, so the program must not be empty.
		for (Tool tile : (ArrayList<Tool>) state.program) {

			if (tile.getType() == ToolType.BLANK) {
				tile.setHighlighted(true);
				blankFound = true;
				break;
			}
			tile.setHighlighted(false);
		}

		if (!blankFound) {
			((Tool) state.program.get(state.program.size() - 1)).setHighlighted(true);
		}

	}

	final void insertTile(Tool selectedTile) {

		int total = 1;
		ArrayList instructions = new ArrayList(TOTAL_TILES);

		// The new tile goes in just before the selected one and the 32nd original tile is dropped,
		// keeping 32 slots. Selecting index 2 of [A,B,C,...] gives [A,B,N,C,...]. In the last slot
		// the new tile is used only if that slot is blank. With nothing selected the result has 31
		// tiles.
		for (Tool tile : (ArrayList<Tool>) state.program) {

			if (tile.isHighlighted()) {

				if (total < TOTAL_TILES) {
					instructions.add(selectedTile);
				} else if (total == TOTAL_TILES) {

					// the last slot only takes the new tile when it is blank
					if (tile.getType() == ToolType.BLANK) {
						selectedTile.setHighlighted(true);
						instructions.add(selectedTile);
					} else {
						instructions.add(tile);
					}
				}
			}
			if (total < TOTAL_TILES) instructions.add(tile);
			total++;
		}
		state.program = instructions;

		layoutTiles();
	}

	final void fillTiles() {

		while (state.program.size() < TOTAL_TILES) {
			state.program.add(new BlankTool());
		}
	}

	final void layoutTiles() {

		// rows of eight tiles, starting at the top left of the program area
		float startX = state.programArea.x + 25.0f;
		float y = state.programArea.y + state.programArea.getHeight() - 100.0f - 25.0f;
		int column = 0;
		int count = 1;

		// Index k lands at column k % 8, row k / 8, with a 100-unit pitch. Index 8 goes to
		// (startX, y - 100). Tiles past the 32nd are not moved.
		for (Tool tile : (ArrayList<Tool>) state.program) {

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
