/*
 * Keeps the editor's input mode flags and turns input decisions into calls on the BoardController
 * and the shared board and cameras. Those calls open and close the palette, side bar, program
 * editor and exit menu, pick pieces, and leave for the fragment or simulation screens. It also
 * pans and zooms the board camera. Opening a panel usually closes or disables others, and the
 * flags here track which one is active.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.screen.ScreenType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public final class InputController {

	BoardController controller;
	TouchPoint touchDown;

	boolean exitMenuMode;
	boolean paletteMode;
	boolean sideBarMode;
	boolean programMode;
	boolean tutorialMode;
	boolean touchOnPalette;
	boolean paletteHiddenByDrag;
	boolean holdingPiece;

	public InputController(BoardController controller) {

		this.controller = controller;

		exitMenuMode = false;
		paletteMode = false;
		sideBarMode = false;
		programMode = false;
		tutorialMode = false;
		touchOnPalette = false;
		paletteHiddenByDrag = false;
		holdingPiece = false;
	}

	/**
	 * Goes back to the side bar, not the board, and re-enables the menu, play, create and tutorial
	 * buttons; setProgramOpen(false) discards unsubmitted edits.
	 */
	final void closeProgram() {

		programMode = false;
		sideBarMode = true;
		controller.setProgramOpen(false);
		controller.setSideBarOpen(true);
		controller.setMenuDisabled(false);
		controller.setPlayDisabled(false);
		controller.setCreateDisabled(false);
		controller.setTutorialDisabled(false);
	}

	/**
	 * Keeps the picked piece only if the side bar opens for its type. A miss, an accumulator or a
	 * piece of type NONE is released again.
	 */
	final void selectPiece(TouchPoint touch) {

		BoardController.pickTile(touch.boardPosition.x, touch.boardPosition.y);

		if (controller.setSideBarOpen(true)) {
			holdingPiece = true;
			controller.setCreateDisabled(false);
			sideBarMode = true;
		}
		else {
			GameGlobals.board.releaseHeld();
		}
	}

	final void openPalette() {

		controller.setBottomBarOpen(true);
		closeSideBar();
		paletteMode = true;
	}

	final void closePalette() {

		controller.setBottomBarOpen(false);
		touchOnPalette = false;
		paletteMode = false;
	}

	final void openExitMenu() {

		controller.setExitMenuOpen(true);
		controller.setBottomBarOpen(false);
		closeSideBar();
		controller.setProgramOpen(false);
		controller.setPlayDisabled(true);
		controller.setCreateDisabled(true);
		controller.setTutorialDisabled(true);
		exitMenuMode = true;
	}

	/**
	 * Either saves the profile or drops the temporary save, then empties the board's fragments and
	 * pieces. The board camera goes back to zoom 1, and layoutPending asks the editor to lay out
	 * again.
	 */
	final void openFragments(boolean save) {

		closeExitMenu();
		touchDown = null;
		controller.screen.layoutPending = true;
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
		GameGlobals.board.fragments.clear();
		GameGlobals.board.clearBoard();
		GameGlobals.soundPlayer.playSound(SoundEffect.BACK);
	}

	/**
	 * Always clears sideBarMode; only with close does it also shut the panel and release the held
	 * piece.
	 */
	final void leaveSideBar(boolean close) {

		if (close) closeSideBar();
		sideBarMode = false;
	}

	private void closeSideBar() {

		controller.setSideBarOpen(false);
		GameGlobals.board.releaseHeld();
	}

	final void closeExitMenu() {

		controller.setExitMenuOpen(false);
		controller.setPlayDisabled(false);
		controller.setCreateDisabled(false);
		controller.setTutorialDisabled(false);
		exitMenuMode = false;
	}

	static void openSimulation() {

		GameGlobals.game.changeScreen(ScreenType.SIMULATION);
		GameGlobals.soundPlayer.playSound(SoundEffect.SIMULATE);
	}

	/**
	 * Moves opposite the x delta and scales by zoom so the board follows the finger at any zoom,
	 * then clampCamera keeps it in bounds.
	 */
	static void panCamera(TouchPoint touch) {

		GameGlobals.boardCamera.translate(touch.deltaX * -1 * GameGlobals.boardCamera.zoom, touch.deltaY * GameGlobals.boardCamera.zoom);
		GameGlobals.boardCamera.update();
		EditorScreen.clampCamera();
	}

	/**
	 * touch.zoom is a ratio, and the camera zoom is divided by it: zoom 4 with touch.zoom 0.25
	 * gives 16, which is clamped to maxZoom.
	 */
	static void zoomCamera(TouchPoint touch) {

		Vector3 anchor = touch.boardPosition;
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
		float dx = anchor.x - newPos.x;
		float dy = anchor.y - newPos.y;
		GameGlobals.boardCamera.translate(dx, dy);
		GameGlobals.boardCamera.update();
		EditorScreen.clampCamera();
	}
}
