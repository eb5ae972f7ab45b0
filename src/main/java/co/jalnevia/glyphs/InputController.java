package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

/**
 * Gesture flags for the puzzle screen, turned into BoardController calls. All flags start false.
 */
public final class InputController {

	BoardController controller;
	TouchPoint board;

	boolean selectingTile;
	boolean panning;
	boolean dragging;
	boolean busy;
	boolean pinching;
	boolean released;
	boolean fingerDown;
	boolean longPressed;

	public InputController(BoardController state) {

		this.controller = state;

		selectingTile = false;
		panning = false;
		dragging = false;
		busy = false;
		pinching = false;
		released = false;
		fingerDown = false;
		longPressed = false;
	}

	final void reset() {

		busy = false;
		dragging = true;
		controller.loadTiles(false);
		controller.setSelectionMode(true);
		controller.setPrimaryActive(false);
		controller.setSecondaryActive(false);
		controller.setCreateActive(false);
		controller.setTutorialActive(false);
	}

	final void onTouchDown(TouchPoint touch) {

		// A piece that cannot be edited, or no piece at all, is released again at once, so it is
		// never left held.
		BoardController.pickTile(touch.boardPosition.x, touch.boardPosition.y);

		if (controller.setSelectionMode(true)) {
			longPressed = true;
			controller.setCreateActive(false);
			dragging = true;
		}
		else {
			GameGlobals.board.releaseHeld();
		}
	}

	final void onLongPress() {

		controller.setBottomBarOpen(true);
		resetBoard();
		panning = true;
	}

	final void onRelease() {

		controller.setBottomBarOpen(false);
		released = false;
		panning = false;
	}

	final void onFling() {

		controller.setDragEnabled(true);
		controller.setBottomBarOpen(false);
		resetBoard();
		controller.loadTiles(false);
		controller.setSecondaryActive(true);
		controller.setCreateActive(true);
		controller.setTutorialActive(true);
		selectingTile = true;
	}

	final void openFragments(boolean save) {

		cancelGesture();
		board = null;
		controller.state.layoutPending = true;
		// The board camera returns to zoom 1 at screen center before leaving.
		GameGlobals.boardCamera.zoom = 1;
		GameGlobals.boardCamera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
		GameGlobals.boardCamera.update();
		GameGlobals.game.changeScreen(ScreenType.FRAGMENTS);
		if (save) {
			GameGlobals.saveProfile.save(false);
		}
		else {
			SaveManager profile = GameGlobals.saveProfile;
			profile.tempSave = null;
			profile.deleteTemp();
		}
		// Clearing comes after the save call, so the save runs while the board still holds its
		// pieces.
		GameGlobals.board.fragments.clear();
		GameGlobals.board.clearBoard();
		GameGlobals.soundPlayer.playSound(SoundEffect.BACK);
	}

	final void endDrag(boolean withUpdate) {

		if (withUpdate) resetBoard();
		dragging = false;
	}

	private void resetBoard() {

		controller.setSelectionMode(false);
		GameGlobals.board.releaseHeld();
	}

	final void cancelGesture() {

		controller.setDragEnabled(false);
		controller.setSecondaryActive(false);
		controller.setCreateActive(false);
		controller.setTutorialActive(false);
		selectingTile = false;
	}

	static void openSimulation() {

		GameGlobals.game.changeScreen(ScreenType.SIMULATION);
		GameGlobals.soundPlayer.playSound(SoundEffect.SIMULATE);
	}

	static void panCamera(TouchPoint touch) {

		// Scaled by zoom to move in board units. Only x is negated, since screen y already runs
		// opposite to camera y.
		GameGlobals.boardCamera.translate(touch.deltaX * -1 * GameGlobals.boardCamera.zoom, touch.deltaY * GameGlobals.boardCamera.zoom);
		GameGlobals.boardCamera.update();
		EditorScreen.clampCamera();
	}

	static void zoomCamera(TouchPoint touch) {

		Vector3 uLeft = touch.boardPosition;
		// The new zoom is clamped to the limits the editor's layout sets: 1.1 up to the zoom that
		// shows the whole board.
		float newZoom = GameGlobals.boardCamera.zoom / touch.zoom;

		if (newZoom > GameGlobals.maxZoom) {
			newZoom = GameGlobals.maxZoom;
		}
		else if (newZoom < GameGlobals.minZoom) {
			newZoom = GameGlobals.minZoom;
		}
		GameGlobals.boardCamera.zoom = newZoom;
		GameGlobals.boardCamera.update();

		// keep the touched board point in place after zooming
		Vector3 newPos = touch.refreshBoardPosition();
		float dx = uLeft.x - newPos.x;
		float dy = uLeft.y - newPos.y;
		GameGlobals.boardCamera.translate(dx, dy);
		GameGlobals.boardCamera.update();
		EditorScreen.clampCamera();
	}
}
