/*
 * Runs the puzzle editor screen. load() builds every button, palette piece and panel at fixed
 * spots in a 1280 by 720 world. onInput() sends each touch to one mode, picked from flags on the
 * shared InputController in a fixed order so the first set flag wins. draw() paints the board and
 * whichever overlays the open flags and the program list select. On the first draw after
 * construction or onRefresh(), draw() fits the board camera, rebuilds placed pieces from the saved
 * tool-state string, and then adds the active fragment's model. clampCamera() keeps the board
 * camera's zoom and centre within the board.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.pieces.PieceType;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.Augmentor;
import co.jalnevia.glyphs.pieces.BinderPiece;
import co.jalnevia.glyphs.pieces.DoublerPiece;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.pieces.PieceGroup;
import co.jalnevia.glyphs.pieces.ShaperPiece;
import co.jalnevia.glyphs.pieces.TransmuterTile;
import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.tools.ActivateTool;
import co.jalnevia.glyphs.tools.CcwSpinTool;
import co.jalnevia.glyphs.tools.CcwTurnTool;
import co.jalnevia.glyphs.tools.CwSpinTool;
import co.jalnevia.glyphs.tools.CwTurnTool;
import co.jalnevia.glyphs.tools.DecrementTool;
import co.jalnevia.glyphs.tools.DropTool;
import co.jalnevia.glyphs.tools.ExtendTool;
import co.jalnevia.glyphs.tools.GrabTool;
import co.jalnevia.glyphs.tools.IncrementTool;
import co.jalnevia.glyphs.tools.PauseTool;
import co.jalnevia.glyphs.tools.RetractTool;
import co.jalnevia.glyphs.tools.Tool;
import co.jalnevia.glyphs.tools.ToolType;
import co.jalnevia.glyphs.tutorial.TextPanel;
import co.jalnevia.glyphs.tutorial.TutorialWindow;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EditorScreen extends BaseRenderer {

	/**
	 * Left-rotate button of the program editor. onInput reaches it and the other editor sprites
	 * through input.controller.screen, so it hit-tests the bounds load() gave them.
	 */
	Sprite cycleLeftSprite;
	Sprite cycleRightSprite;
	/**
	 * Slot area of the program editor, 850 by 450 from (140, 245). A tap inside it selects a slot
	 * through selectTileAt, and the cycle and delete buttons sit at its quarter points just below
	 * it.
	 */
	Rectangle programArea;
	/**
	 * Palette bar, 1040 by 245. Its y of -45 places its lower part below the screen, and every
	 * palette piece uses half its height, 122.5, as its y.
	 */
	Rectangle bottomBarArea;
	/**
	 * Right-edge side bar, 180 by 660 from (1145, 30). The held-piece buttons form one column down
	 * from its top.
	 */
	Rectangle sideBarArea;
	/**
	 * Centred a third of the exit menu's width in from its left side, moved 30 further left: 340 +
	 * 200 - 30 gives x 510 at y 360.
	 */
	Sprite exitGameSprite;
	/**
	 * Mirrors the exit button: 2 * 200 + 340 + 30 gives x 770 at the same y 360.
	 */
	Sprite saveGameSprite;

	/**
	 * Palette copies, scaled down in load(). onInput only hit-tests them to choose the PieceType
	 * to spawn, and draw() shows them while bottomBarOpen is set.
	 */
	ArmEntity arm;
	BinderPiece binder;
	Augmentor augmentor;
	DoublerPiece doubler;
	GeneratorPiece generator;
	ShaperPiece shaper;
	TransmuterTile transmuter;
	/**
	 * Overlay flags that draw() reads to pick what to paint. Within this file only load() writes
	 * them, setting all four to false.
	 */
	boolean bottomBarOpen;
	boolean exitMenuOpen;
	boolean sideBarOpen;
	boolean programOpen;
	/**
	 * Raw list of Tool objects shown as slots in the program editor. draw() skips the editor while
	 * it is null, cancel sets it to null, and cycle-left swaps in a new list.
	 */
	ArrayList program;


	/**
	 * Holds the mode flags and the touch kept between events. onInput reads and updates it for
	 * every event.
	 */
	InputController input;

	/**
	 * Top-centre panel whose left edge anchors the cost and step texts that draw() writes on it.
	 */
	private Sprite scoreDisplay;
	/**
	 * Slot background behind the program area, with 40-pixel borders where the other panels use
	 * 45.
	 */
	private NinePatch programSlotBg;
	private NinePatch bottomBarBg;
	private NinePatch exitMenuBg;
	private Rectangle exitMenuArea;
	private NinePatch sideBarBg;
	private NinePatch programBg;
	/**
	 * The full 1280 by 720 world. The editor background covers it, and the editor buttons stand 30
	 * in from its edges.
	 */
	private Rectangle screenArea;
	/**
	 * Centre points of the palette pieces, chained left to right from the generator: 275, 395,
	 * 505, 545, 765, 795 and 1000 for the arm, all at y 122.5. load() sets them before the create
	 * methods read them.
	 */
	private Vector2 armPosition;
	private Vector2 binderPosition;
	private Vector2 doublerPosition;
	private Vector2 shaperPosition;
	private Vector2 generatorPosition;
	private Vector2 transmuterPosition;
	private Vector2 augmentorPosition;
	/**
	 * Labels under the palette pieces, centred at y 40. The augmentor, doubler and arm labels sit
	 * 90, 95 and 80 right of their piece positions.
	 */
	private Sprite armTitle;
	private Sprite binderTitle;
	private Sprite augmentorTitle;
	private Sprite doublerTitle;
	private Sprite generatorTitle;
	private Sprite shaperTitle;
	private Sprite transmuterTitle;
	/**
	 * Left-column buttons (menu, play, create, tutorial) and side-bar buttons. Most are built with
	 * a third, disabled sprite.
	 */
	SpriteButton createButton;
	SpriteButton menuButton;
	SpriteButton playButton;
	SpriteButton rotateCwButton;
	SpriteButton rotateCcwButton;
	SpriteButton deleteButton;
	SpriteButton programButton;
	SpriteButton extendButton;
	SpriteButton retractButton;
	SpriteButton tutorialButton;
	/**
	 * Instruction buttons of the program editor, laid out in pairs of two per row at the top
	 * right.
	 */
	Sprite rotateCwSprite;
	Sprite rotateCcwSprite;
	Sprite spinCwSprite;
	Sprite spinCcwSprite;
	Sprite extendSprite;
	Sprite retractSprite;
	Sprite pauseSprite;
	Sprite incrementSprite;
	Sprite decrementSprite;
	Sprite activateSprite;
	Sprite grabSprite;
	Sprite dropSprite;
	Sprite cancelSprite;
	Sprite saveSprite;
	Sprite deleteSprite;
	/**
	 * Created with this screen, so the controller reaches the sprites and areas below through its
	 * screen before load() has filled them.
	 */
	BoardController controller = new BoardController(this);
	/**
	 * Starts true and is set again by onRefresh(). The next draw() does the one-time camera fit
	 * and board rebuild, then clears it.
	 */
	boolean layoutPending = true;

	public EditorScreen() {
		// Sprites and areas stay null until load() runs, so load() must come before draw() or
		// onInput().
		super(RenderingMode.NON_CONTINUOUS);
	}

	@Override
	public final void onInput(final ArrayList touches) {
		Iterator iterator = touches.iterator();

		while (iterator.hasNext()) {
			TouchPoint touch = (TouchPoint) iterator.next();

			// While the exit menu is open every touch stops here, so the board, palette and
			// tutorial see nothing; only codes 1, 2 and 6 have effects.
			if (input.exitMenuMode) {
				switch (TouchActionMap.actionMap[touch.actionType - 1]) {
					case 1:
						input.touchDown = touch;
						break;

					case 2:
						// Hit-tests the position kept from the earlier case-1 event in
						// input.touchDown, not this touch, so a case 2 needs a case 1 before it.
						if (input.controller.screen.exitGameSprite.getBoundingRectangle().contains(input.touchDown.worldPosition.x, input.touchDown.worldPosition.y)) {
							// The exit button passes false to openFragments and the save button
							// passes true; both leave the menu to that call.
							input.openFragments(false);
						} else if (input.controller.screen.saveGameSprite.getBoundingRectangle().contains(input.touchDown.worldPosition.x, input.touchDown.worldPosition.y)) {
							input.openFragments(true);
						} else if (input.controller.isOverMenuButton(input.touchDown.worldPosition.x, input.touchDown.worldPosition.y)) {
							input.closeExitMenu();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else {
							input.closeExitMenu();
						}
						break;

					case 6:
						// Forgets the kept touch at the end of the gesture.
						input.touchDown = null;
						break;
				}
				continue;
			}

			// A touch-down on the tutorial window or its title starts a window drag; the tutorialMode
			// flag sends the following events to the drag branch below.
			if (GameGlobals.selectedGlyph.getActiveFragment().tutorial.ready && touch.actionType == ActionKind.TOUCH_DOWN) {
				TutorialWindow tutorial = GameGlobals.selectedGlyph.getActiveFragment().tutorial;
				// valid is checked here as well as ready, so a window that is ready but not valid
				// lets the touch fall through to the checks below.
				if (tutorial.valid && (tutorial.window.contains(touch.worldPosition.x, touch.worldPosition.y)
						|| tutorial.title.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y))) {
					input.tutorialMode = true;
					continue;
				}
			}

			// Runs in every mode except the exit menu, ahead of the palette, side bar and program
			// checks. A tap on the tutorial button shows or hides the window however the other
			// modes stand.
			if (touch.actionType == ActionKind.TAP
					&& input.controller.screen.tutorialButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
				TutorialWindow tutorial = GameGlobals.selectedGlyph.getActiveFragment().tutorial;
				tutorial.ready = !tutorial.ready;
				GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
				continue;
			}

			if (input.tutorialMode) {
				switch (TouchActionMap.actionMap[touch.actionType - 1]) {
					// Button taps in the window. pageIndex -1 is the question page with Yes and
					// No; on other pages Next and Prev step through the panels.
					case 2: {
						TutorialWindow tutorial = GameGlobals.selectedGlyph.getActiveFragment().tutorial;
						if (tutorial.valid) {
							if (tutorial.pageIndex == -1) {
								if (tutorial.yesButton.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y)) {
									// With tiles, Yes moves to the tutorial screen and refreshes
									// it. Without tiles, the panels are laid out inside this
									// window.
									if (tutorial.hasTiles) {
										GameGlobals.game.changeScreen(ScreenType.TUTORIAL);
										GameGlobals.game.refreshScreen(ScreenType.TUTORIAL);
									} else {
										tutorial.layoutPanels();
									}
								} else if (tutorial.noButton.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y)) {
									// No hides the window by clearing ready; the window keeps
									// valid.
									tutorial.ready = false;
								}
							} else if (tutorial.nextButton.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y)) {
								tutorial.nextPage();
							} else if (tutorial.prevButton.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y)) {
								if (tutorial.pageIndex > 0) {
									// The new height is the previous panel's height plus 100 plus
									// the next button's height. For example, a 300-high window
									// returning to a 100-high panel with a 50-high button becomes
									// 250 high, so dY is 50 and the window and its four buttons
									// move up 50.
									float prevHeight = tutorial.window.getHeight();
									--tutorial.pageIndex;
									float newHeight = ((TextPanel) tutorial.panels.get(tutorial.pageIndex)).getHeight() + 100.0F + tutorial.nextButton.getHeight();
									tutorial.window.setHeight(newHeight);
									// keep the window's top edge in place while its height changes
									float dY = prevHeight - newHeight;
									tutorial.window.setY(tutorial.window.getY() + dY);
									tutorial.yesButton.setY(tutorial.yesButton.getY() + dY);
									tutorial.noButton.setY(tutorial.noButton.getY() + dY);
									tutorial.nextButton.setY(tutorial.nextButton.getY() + dY);
									tutorial.prevButton.setY(tutorial.prevButton.getY() + dY);
								} else if (tutorial.pageIndex == 0 && tutorial.hasTiles) {
									// Back from the first page returns to the tutorial screen, as
									// Yes does; a window without tiles has no screen to return to.
									tutorial.layoutTiles();
									GameGlobals.game.changeScreen(ScreenType.TUTORIAL);
								}
							}
						}
						break;
					}

					case 4: {
						// Drags the window. Deltas are multiplied by worldCamera.zoom and y is
						// negated, so a deltaY of 10 at zoom 2 moves the window, title and buttons
						// 20 down together.
						TutorialWindow tutorial = GameGlobals.selectedGlyph.getActiveFragment().tutorial;
						float dX = touch.deltaX * GameGlobals.worldCamera.zoom;
						float dY = touch.deltaY * GameGlobals.worldCamera.zoom;
						tutorial.window.setPosition(tutorial.window.getX() + dX, tutorial.window.getY() + dY * -1.0F);
						tutorial.title.translate(dX, dY * -1.0F);
						tutorial.yesButton.translate(dX, dY * -1.0F);
						tutorial.noButton.translate(dX, dY * -1.0F);
						tutorial.nextButton.translate(dX, dY * -1.0F);
						tutorial.prevButton.translate(dX, dY * -1.0F);
						break;
					}

					case 6:
						// The end of the gesture leaves drag mode, and later touches go back to
						// the other checks.
						input.tutorialMode = false;
						break;
				}
				continue;
			}

			if (input.paletteMode) {
				// BACK or ESCAPE closes the palette, but the same event still runs through the
				// switch below.
				if (touch.keyCode == Input.Keys.BACK || touch.keyCode == Input.Keys.ESCAPE) {
					input.closePalette();
				}

				switch (TouchActionMap.actionMap[touch.actionType - 1]) {
					case 1:
						input.touchDown = touch;

						if (input.controller.isInsideBottomBar(touch.worldPosition.x, touch.worldPosition.y)) {
							// Setting touchOnPalette stops case 4 from panning the camera while a finger
							// started on the palette.
							input.touchOnPalette = true;

							// Only the first palette piece whose bounds hold the point spawns, at
							// the touch's board position, checked in the order arm, augmentor,
							// binder, doubler, shaper, transmuter, generator. A touch on the bar
							// between pieces spawns nothing but still sets touchOnPalette.
							if (input.controller.screen.arm.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.ARM, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.augmentor.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.AUGMENTOR, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.binder.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.BINDER, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.doubler.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.DOUBLER, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.shaper.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.SHAPER, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.transmuter.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.TRANSMUTER, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (input.controller.screen.generator.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								input.controller.spawnBlock(PieceType.GENERATOR, touch.boardPosition.x, touch.boardPosition.y);
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							}
						} else if (BoardController.hitTestBoard(touch.boardPosition.x, touch.boardPosition.y)) {
							input.holdingPiece = true;
							BoardController.pickTile(touch.boardPosition.x, touch.boardPosition.y);
						}

						break;

					case 2:
						// The first matching area wins: bottom bar, menu, play, create, a board
						// tile, and otherwise the palette just closes. A tap on the bar clears any
						// drag and keeps the palette open.
						if (input.controller.isInsideBottomBar(touch.worldPosition.x, touch.worldPosition.y)) {
							BoardController.clearDrag();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (input.controller.isOverMenuButton(touch.worldPosition.x, touch.worldPosition.y)) {
							input.closePalette();
							input.openExitMenu();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (input.controller.isOverPlayButton(touch.worldPosition.x, touch.worldPosition.y)) {
							input.closePalette();
							InputController.openSimulation();
						} else if (input.controller.isOverCreate(touch.worldPosition.x, touch.worldPosition.y)) {
							// Create acts as a toggle here: it clears any drag and closes the
							// palette it opened.
							BoardController.clearDrag();
							input.closePalette();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (BoardController.hitTestBoard(touch.boardPosition.x, touch.boardPosition.y)) {
							input.closePalette();
							input.selectPiece(touch);
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else {
							input.closePalette();
						}

						break;

					case 3:
						InputController.zoomCamera(touch);
						break;

					case 4:
						// A piece being placed (needsRefresh) or a held piece follows the finger.
						// Otherwise the camera pans, unless the gesture began on the palette.
						if (GameGlobals.board.needsRefresh) {
							BoardController.applyDrag(touch);
						} else if (input.holdingPiece) {
							BoardController.applyDrag(touch);
						} else if (!input.touchOnPalette) {
							InputController.panCamera(touch);
						}

						// The bottom bar hides while a finger drags over it; paletteHiddenByDrag records
						// this so case 5 can show it again.
						if (input.controller.isInsideBottomBar(touch.worldPosition.x, touch.worldPosition.y)) {
							input.controller.setBottomBarOpen(false);
							input.paletteHiddenByDrag = true;
						}

						break;

					case 5:
						if (GameGlobals.board.needsRefresh) {
							PuzzleBoard board = GameGlobals.board;

							// The placed piece joins board.pieces only when canPlace is true and
							// overlapsOtherPiece is false; otherwise it is dropped.
							if (board.canPlace(board.focusPiece) && !board.overlapsOtherPiece(board.focusPiece)) {
								board.focusPiece.syncPosition();
								board.pieces.add(board.focusPiece);
								board.saveToolState();
							}

							// Cleared whether or not the piece was accepted, and the drop sound
							// plays in both cases, so a rejected piece is simply gone.
							board.focusPiece = null;
							board.needsRefresh = false;
							GameGlobals.soundPlayer.playSound(SoundEffect.DROP);
						} else if (input.holdingPiece) {
							BoardController.finishDrag();
						}

						// Shows the bar again only when a drag hid it in case 4.
						if (input.paletteHiddenByDrag) {
							input.controller.setBottomBarOpen(true);
						}

						break;

					case 6:
						// Resets every per-gesture flag so the next gesture starts clean. A held
						// piece is released only if this gesture was holding one.
						if (input.holdingPiece) {
							GameGlobals.board.releaseHeld();
						}

						input.holdingPiece = false;
						input.touchOnPalette = false;
						input.paletteHiddenByDrag = false;
						input.touchDown = null;
						break;
				}
				continue;
			}

			if (input.sideBarMode) {
				// BACK or ESCAPE leaves the side bar, and the event still runs through the switch
				// below.
				if (touch.keyCode == Input.Keys.BACK || touch.keyCode == Input.Keys.ESCAPE) {
					input.leaveSideBar(true);
				}

				switch (TouchActionMap.actionMap[touch.actionType - 1]) {
					case 1:
						input.touchDown = touch;

						// Only a touch outside the side bar that lands on a board tile changes the
						// selection; touches on the bar itself wait for case 2.
						if (!input.controller.isInsideSideBar(touch.worldPosition.x, touch.worldPosition.y)
								&& BoardController.hitTestBoard(touch.boardPosition.x, touch.boardPosition.y)) {
							BoardController.pickTile(touch.boardPosition.x, touch.boardPosition.y);
							// The return value of setSideBarOpen decides the outcome: true keeps
							// the drag with the tile held; otherwise the drag ends, and
							// holdingPiece stays set only when no piece is held.
							if (input.controller.setSideBarOpen(true)) {
								input.holdingPiece = true;
								GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
							} else if (GameGlobals.board.heldPieceType() == PieceType.NONE) {
								input.holdingPiece = true;
								input.controller.setSideBarOpen(false);
								input.leaveSideBar(false);
							} else {
								input.leaveSideBar(true);
							}
						}

						break;

					case 2:
						// The first matching area wins: menu, play, create (which swaps the side
						// bar for the palette), then the side-bar buttons. A tap elsewhere leaves
						// side bar mode only when nothing is being held.
						if (input.controller.isOverMenuButton(touch.worldPosition.x, touch.worldPosition.y)) {
							input.leaveSideBar(true);
							input.openExitMenu();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (input.controller.isOverPlayButton(touch.worldPosition.x, touch.worldPosition.y)) {
							input.leaveSideBar(true);
							InputController.openSimulation();
						} else if (input.controller.isOverCreate(touch.worldPosition.x, touch.worldPosition.y)) {
							input.leaveSideBar(true);
							input.openPalette();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (input.controller.isInsideSideBar(touch.worldPosition.x, touch.worldPosition.y)) {
							if (input.controller.screen.deleteButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								PuzzleBoard board = GameGlobals.board;

								// Deletes only a real held piece: it clears heldPiece and hasHeld
								// and records the tool state. When the piece is missing or NONE,
								// the tap just closes the bar.
								if (board.heldPiece != null && board.heldPiece.getType() != PieceType.NONE) {
									board.heldPiece = null;
									board.hasHeld = false;
									board.saveToolState();
								}

								input.leaveSideBar(true);
							} else if (input.controller.screen.rotateCwButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								// true turns the held piece the way the clockwise button shows and
								// false the other way. Extend and retract below pass true and
								// false to extendHeldArm in the same manner.
								BoardController.rotateHeld(true);
							} else if (input.controller.screen.rotateCcwButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								BoardController.rotateHeld(false);
							} else if (input.controller.screen.extendButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								BoardController.extendHeldArm(true);
							} else if (input.controller.screen.retractButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								BoardController.extendHeldArm(false);
							} else if (input.controller.screen.programButton.contains(touch.worldPosition.x, touch.worldPosition.y)) {
								// Leaves side bar mode and opens the program editor; programMode sends the
								// following touches to the editor branch.
								input.sideBarMode = false;
								input.controller.setSideBarOpen(false);
								input.controller.setProgramOpen(true);
								input.controller.setSideBarOpen(false);
								input.controller.setTutorialDisabled(false);
								input.controller.setMenuDisabled(true);
								input.controller.setPlayDisabled(true);
								input.controller.setTutorialDisabled(true);
								input.controller.setCreateDisabled(true);
								input.programMode = true;
							}
						} else if (!input.holdingPiece) {
							input.leaveSideBar(true);
						}

						break;

					case 3:
						InputController.zoomCamera(touch);
						break;

					case 4:
						// The gesture started on a board tile drags that piece; otherwise the
						// camera pans.
						if (input.holdingPiece) {
							BoardController.applyDrag(touch);
						} else {
							InputController.panCamera(touch);
						}

						break;

					case 5:
						if (input.holdingPiece) {
							// Ends the drag but keeps the piece held, so the side bar still acts
							// on it; the default mode releases it instead.
							BoardController.finishDrag();
						}

						break;

					case 6:
						input.touchDown = null;
						input.holdingPiece = false;
						break;
				}
				continue;
			}

			if (input.programMode) {
				// BACK or ESCAPE closes the editor; only codes 1, 2 and 6 are handled, so there is
				// no zoom or pan while editing.
				if (touch.keyCode == Input.Keys.BACK || touch.keyCode == Input.Keys.ESCAPE) {
					input.closeProgram();
				}

				switch (TouchActionMap.actionMap[touch.actionType - 1]) {
					case 1:
						input.touchDown = touch;
						break;

					case 2: {
						BoardController controller = input.controller;
						float x = touch.worldPosition.x;
						float y = touch.worldPosition.y;

						// Each instruction button inserts a fresh Tool of its kind through
						// insertTile. The checks run in a fixed order, so where bounds overlap the
						// earlier button wins.
						if (controller.screen.rotateCwSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new CwTurnTool());
						} else if (controller.screen.rotateCcwSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new CcwTurnTool());
						} else if (controller.screen.spinCwSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new CwSpinTool());
						} else if (controller.screen.spinCcwSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new CcwSpinTool());
						} else if (controller.screen.extendSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new ExtendTool());
						} else if (controller.screen.retractSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new RetractTool());
						} else if (controller.screen.dropSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new DropTool());
						} else if (controller.screen.grabSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new GrabTool());
						} else if (controller.screen.pauseSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new PauseTool());
						} else if (controller.screen.incrementSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new IncrementTool());
						} else if (controller.screen.decrementSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new DecrementTool());
						} else if (controller.screen.activateSprite.getBoundingRectangle().contains(x, y)) {
							controller.insertTile(new ActivateTool());
						} else if (controller.screen.cycleLeftSprite.getBoundingRectangle().contains(x, y)) {
							// Needs at least two slots; with one slot or none the tap does
							// nothing.
							if (controller.screen.program.size() > 1) {
								// rotate the instructions before the first blank slot one step to the left
								ArrayList rotated = new ArrayList(32);
								// Tools are copied until the first BLANK; that slot and everything
								// after it are replaced by new blanks below.
								for (Object item : controller.screen.program) {
									Tool tool = (Tool) item;
									if (tool.getType() == ToolType.BLANK) {
										break;
									}
									rotated.add(tool);
								}

								if (!rotated.isEmpty()) {
									// Moves the first tool to the end; e.g. [A, B, C, BLANK]
									// becomes [B, C, A, BLANK]. When the first slot is BLANK the
									// copy is empty and the program stays as it was.
									rotated.add(rotated.remove(0));
									controller.screen.program = rotated;
									// The new list is refilled and then laid out, in that order,
									// before the highlight check below reads it.
									controller.fillTiles();
									controller.layoutTiles();

									boolean noneSelected = true;
									for (Object item : controller.screen.program) {
										if (((Tool) item).isHighlighted()) {
											noneSelected = false;
											break;
										}
									}

									// When the rebuild leaves no tool highlighted, the selection
									// falls to the first blank slot through selectFirstBlank.
									if (noneSelected) {
										controller.selectFirstBlank();
									}
								}
							}
						} else if (controller.screen.cycleRightSprite.getBoundingRectangle().contains(x, y)) {
							// Cycle-right is left to rotateTiles on the controller; cycle-left is
							// built inline above.
							controller.rotateTiles();
						} else if (controller.screen.deleteSprite.getBoundingRectangle().contains(x, y)) {
							controller.removeSelected();
						} else if (controller.screen.programArea.contains(x, y)) {
							controller.selectTileAt(touch.worldPosition.x, touch.worldPosition.y);
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (controller.screen.saveSprite.getBoundingRectangle().contains(x, y)) {
							// Save submits the slots and then closes the editor. Cancel below
							// drops the list without submitting, so draw() stops painting the
							// editor.
							controller.submitTiles();
							controller.setProgramOpen(false);
							input.closeProgram();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						} else if (controller.screen.cancelSprite.getBoundingRectangle().contains(x, y)) {
							controller.screen.program = null;
							controller.setProgramOpen(false);
							input.closeProgram();
							GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
						}
						break;
					}

					case 6:
						input.touchDown = null;
						break;
				}
				continue;
			}

			// Default board mode. BACK or ESCAPE opens the exit menu, and the event still runs
			// through the switch.
			if (touch.keyCode == Input.Keys.BACK || touch.keyCode == Input.Keys.ESCAPE) {
				input.openExitMenu();
			}

			switch (TouchActionMap.actionMap[touch.actionType - 1]) {
				case 1:
					input.touchDown = touch;
					// A touch on a board tile picks it and marks it held with a click, so case 4
					// drags it instead of panning.
					if (BoardController.hitTestBoard(touch.boardPosition.x, touch.boardPosition.y)) {
						input.holdingPiece = true;
						BoardController.pickTile(touch.boardPosition.x, touch.boardPosition.y);
						GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
					}

					break;

				case 2:
					// The first matching area wins: menu, play, create, a board tile. A tap on
					// empty space releases any held piece.
					if (input.controller.isOverMenuButton(touch.worldPosition.x, touch.worldPosition.y)) {
						input.openExitMenu();
						GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
					} else if (input.controller.isOverPlayButton(touch.worldPosition.x, touch.worldPosition.y)) {
						InputController.openSimulation();
					} else if (input.controller.isOverCreate(touch.worldPosition.x, touch.worldPosition.y)) {
						input.openPalette();
						GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
					} else if (BoardController.hitTestBoard(touch.boardPosition.x, touch.boardPosition.y)) {
						input.selectPiece(touch);
					} else {
						GameGlobals.board.releaseHeld();
					}

					break;

				case 3:
					InputController.zoomCamera(touch);
					break;

				case 4:
					if (input.holdingPiece) {
						BoardController.applyDrag(touch);
					} else {
						InputController.panCamera(touch);
					}

					break;

				case 5:
					if (input.holdingPiece) {
						// Unlike side bar mode, the default mode ends a drag by also releasing the
						// held piece.
						BoardController.finishDrag();
						GameGlobals.board.releaseHeld();
					}

					break;

				case 6:
					// Resets the per-gesture state whatever happened during the gesture.
					input.holdingPiece = false;
					input.touchDown = null;
					break;
			}
		}
	}

	@Override
	public final void onRefresh() {
		// Only marks the layout stale; the camera fit and board rebuild happen in the next draw().
		this.layoutPending = true;
	}

	@Override
	public final void load() {
		// Builds every sprite, panel and area in one pass with fixed coordinates. Later steps read
		// earlier ones (the side-bar column from sideBarArea, the palette pieces from their
		// positions, the editor buttons from screenArea and programArea), so the order must stay.
		// The method ends with all four overlay flags false.
		this.scoreDisplay = GameGlobals.uiAtlas.createSprite(UiTexture.SCORE_DISPLAY.toString());
		this.scoreDisplay.setCenter(640.0F, 720.0F - this.scoreDisplay.getHeight() / 2.0F);

		Sprite unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.MENU_BUTTON.toString());
		// The menu button sits at the top left; play, create and tutorial sit at 2/3, 1/3 and 0 of
		// its y. For example, a 120-high menu button gives y 600, 400, 200 and 0.
		float buttonY = 720.0F - unlockedSprite.getHeight();
		Sprite lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.MENU_BUTTON_DISABLED.toString());
		this.menuButton = new SpriteButton(0.0F, buttonY, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PLAY_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PLAY_BUTTON_DISABLED.toString());
		this.playButton = new SpriteButton(0.0F, buttonY / 3.0F * 2.0F, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CREATE_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CREATE_BUTTON_DISABLED.toString());
		this.createButton = new SpriteButton(0.0F, buttonY / 3.0F, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.TUTORIAL_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.TUTORIAL_BUTTON_DISABLED.toString());
		this.tutorialButton = new SpriteButton(0.0F, 0.0F, unlockedSprite, unlockedSprite, lockedSprite);

		this.sideBarBg = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);

		this.sideBarArea = new Rectangle(1145.0F, 30.0F, 180.0F, 660.0F);
		// buttonY now holds the x of the side-bar column: 1145 + (180 - 45) / 2 - 45 = 1167.5.
		buttonY = this.sideBarArea.x + (this.sideBarArea.getWidth() - 45.0F) / 2.0F - 45.0F;

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.DELETE_BUTTON_SELECTED.toString());
		// The column starts 30 under the side bar's top edge (690). Each later button is placed
		// below the one before by subtracting its own sprite's height; the delete button is built
		// from a single sprite.
		float itemY = this.sideBarArea.y + this.sideBarArea.getHeight() - unlockedSprite.getHeight() - 30.0F;

		this.deleteButton = new SpriteButton(buttonY, itemY, unlockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CW_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CW_BUTTON_DISABLED.toString());
		itemY -= unlockedSprite.getHeight();

		this.rotateCwButton = new SpriteButton(buttonY, itemY, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CCW_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CCW_BUTTON_DISABLED.toString());
		itemY -= unlockedSprite.getHeight();

		this.rotateCcwButton = new SpriteButton(buttonY, itemY, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.EXTEND_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.EXTEND_BUTTON_DISABLED.toString());
		itemY -= unlockedSprite.getHeight();

		this.extendButton = new SpriteButton(buttonY, itemY, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.RETRACT_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.RETRACT_BUTTON_DISABLED.toString());
		itemY -= unlockedSprite.getHeight();

		this.retractButton = new SpriteButton(buttonY, itemY, unlockedSprite, unlockedSprite, lockedSprite);

		unlockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PROGRAM_BUTTON.toString());
		lockedSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PROGRAM_BUTTON_DISABLED.toString());
		itemY -= unlockedSprite.getHeight();

		this.programButton = new SpriteButton(buttonY, itemY, unlockedSprite, unlockedSprite, lockedSprite);
		this.exitMenuBg = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);
		// 600 by 250, which places its centre at (640, 360), the middle of the 1280 by 720 world.
		this.exitMenuArea = new Rectangle(340.0F, 235.0F, 600.0F, 250.0F);
		this.exitGameSprite = GameGlobals.uiAtlas.createSprite(UiTexture.EXIT_GAME_BUTTON.toString());
		this.exitGameSprite.setOriginCenter();

		float dW = this.exitMenuArea.getWidth() / 3.0F;
		this.exitGameSprite.setCenter(this.exitMenuArea.x + dW - 30.0F, this.exitMenuArea.y + this.exitMenuArea.getHeight() / 2.0F);
		this.saveGameSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SAVE_GAME_BUTTON.toString());
		this.saveGameSprite.setOriginCenter();
		this.saveGameSprite.setCenter(dW * 2.0F + this.exitMenuArea.x + 30.0F, this.exitMenuArea.y + this.exitMenuArea.getHeight() / 2.0F);
		this.bottomBarBg = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);
		this.bottomBarArea = new Rectangle(180.0F, -45.0F, 1040.0F, 245.0F);
		this.generatorPosition = new Vector2(this.bottomBarArea.x + 95.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.transmuterPosition = new Vector2(this.generatorPosition.x + 120.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.shaperPosition = new Vector2(this.transmuterPosition.x + 110.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.augmentorPosition = new Vector2(this.shaperPosition.x + 40.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.binderPosition = new Vector2(this.augmentorPosition.x + 220.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.doublerPosition = new Vector2(this.binderPosition.x + 30.0F, this.bottomBarArea.getHeight() / 2.0F);
		this.armPosition = new Vector2(this.doublerPosition.x + 205.0F, this.bottomBarArea.getHeight() / 2.0F);
		// Must follow the position setup above, since each create method reads its position. Each
		// piece gets its own scale, such as 0.14 for the generator and 0.35 for the transmuter and
		// shaper.
		this.transmuter = this.createTransmuter(0.35F);
		this.shaper = this.createShaper(0.35F);
		this.generator = this.createGenerator(0.14F);
		this.augmentor = this.createAugmentor(0.25F);
		this.binder = this.createBinder(0.25F);
		this.doubler = this.createDoubler(0.25F);
		this.arm = this.createArm(0.2F);
		this.transmuterTitle = GameGlobals.uiAtlas.createSprite(UiTexture.TRANSMUTER_TITLE.toString());
		this.transmuterTitle.setCenter(this.transmuterPosition.x, 40.0F);
		this.shaperTitle = GameGlobals.uiAtlas.createSprite(UiTexture.SHAPER_TITLE.toString());
		this.shaperTitle.setCenter(this.shaperPosition.x, 40.0F);
		this.generatorTitle = GameGlobals.uiAtlas.createSprite(UiTexture.GENERATOR_TITLE.toString());
		this.generatorTitle.setCenter(this.generatorPosition.x, 40.0F);
		this.augmentorTitle = GameGlobals.uiAtlas.createSprite(UiTexture.AUGMENTOR_TITLE.toString());
		this.augmentorTitle.setCenter(this.augmentorPosition.x + 90.0F, 40.0F);
		this.binderTitle = GameGlobals.uiAtlas.createSprite(UiTexture.BINDER_TITLE.toString());
		this.binderTitle.setCenter(this.binderPosition.x, 40.0F);
		this.doublerTitle = GameGlobals.uiAtlas.createSprite(UiTexture.DOUBLER_TITLE.toString());
		this.doublerTitle.setCenter(this.doublerPosition.x + 95.0F, 40.0F);
		this.armTitle = GameGlobals.uiAtlas.createSprite(UiTexture.ARM_TITLE.toString());
		this.armTitle.setCenter(this.armPosition.x + 80.0F, 40.0F);
		this.programBg = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()), 45, 45, 45, 45);
		this.screenArea = new Rectangle(0.0F, 0.0F, 1280.0F, 720.0F);

		// Margins of 30 inside the full screen: left 30, bottom 30, right 1250, top 690.
		float left = this.screenArea.x + 30.0F;
		float baseY = this.screenArea.y + 30.0F;
		float right = this.screenArea.x + this.screenArea.getWidth() - 30.0F;
		float top = this.screenArea.y + this.screenArea.getHeight() - 30.0F;

		// The editor buttons form rows of two, right-aligned at x 1250 and starting under y 690.
		// In each row the right sprite's width sets the left sprite's x, and rows step down by the
		// right sprite's height. For example, two 64-wide sprites sit at x 1186 and 1122.
		this.rotateCcwSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CCW_BUTTON.toString());
		this.rotateCcwSprite.setOriginCenter();

		itemY = top - this.rotateCcwSprite.getHeight();

		this.rotateCcwSprite.setPosition(right - this.rotateCcwSprite.getWidth(), itemY);

		this.rotateCwSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CW_BUTTON.toString());
		this.rotateCwSprite.setOriginCenter();
		this.rotateCwSprite.setPosition(right - this.rotateCcwSprite.getWidth() - this.rotateCwSprite.getWidth(), itemY);

		this.spinCcwSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SPIN_CCW_BUTTON.toString());
		this.spinCcwSprite.setOriginCenter();

		itemY -= this.spinCcwSprite.getHeight();

		this.spinCcwSprite.setPosition(right - this.spinCcwSprite.getWidth(), itemY);

		this.spinCwSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SPIN_CW_BUTTON.toString());
		this.spinCwSprite.setOriginCenter();
		this.spinCwSprite.setPosition(right - this.spinCcwSprite.getWidth() - this.spinCwSprite.getWidth(), itemY);

		this.retractSprite = GameGlobals.uiAtlas.createSprite(UiTexture.RETRACT_BUTTON.toString());
		this.retractSprite.setOriginCenter();

		itemY -= this.retractSprite.getHeight();

		this.retractSprite.setPosition(right - this.retractSprite.getWidth(), itemY);

		this.extendSprite = GameGlobals.uiAtlas.createSprite(UiTexture.EXTEND_BUTTON.toString());
		this.extendSprite.setOriginCenter();
		this.extendSprite.setPosition(right - this.retractSprite.getWidth() - this.extendSprite.getWidth(), itemY);

		this.dropSprite = GameGlobals.uiAtlas.createSprite(UiTexture.DROP_BUTTON.toString());
		this.dropSprite.setOriginCenter();

		itemY -= this.dropSprite.getHeight();

		this.dropSprite.setPosition(right - this.dropSprite.getWidth(), itemY);

		this.grabSprite = GameGlobals.uiAtlas.createSprite(UiTexture.GRAB_BUTTON.toString());
		this.grabSprite.setOriginCenter();
		this.grabSprite.setPosition(right - this.grabSprite.getWidth() - this.dropSprite.getWidth(), itemY);

		this.decrementSprite = GameGlobals.uiAtlas.createSprite(UiTexture.DECREMENT_BUTTON.toString());
		this.decrementSprite.setOriginCenter();

		itemY -= this.decrementSprite.getHeight();

		this.decrementSprite.setPosition(right - this.decrementSprite.getWidth(), itemY);

		this.incrementSprite = GameGlobals.uiAtlas.createSprite(UiTexture.INCREMENT_BUTTON.toString());
		this.incrementSprite.setOriginCenter();
		this.incrementSprite.setPosition(right - this.decrementSprite.getWidth() - this.incrementSprite.getWidth(), itemY);

		this.pauseSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PAUSE_BUTTON.toString());
		this.pauseSprite.setOriginCenter();

		itemY -= this.pauseSprite.getHeight();

		this.pauseSprite.setPosition(right - this.pauseSprite.getWidth(), itemY);

		this.activateSprite = GameGlobals.uiAtlas.createSprite(UiTexture.ACTIVATE_BUTTON.toString());
		this.activateSprite.setOriginCenter();
		this.activateSprite.setPosition(right - this.pauseSprite.getWidth() - this.activateSprite.getWidth(), itemY);
		this.programSlotBg = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.PROGRAM_SLOT_BG.toString()), 40, 40, 40, 40);
		// Offset from the margins: x 140, y 245, reaching x 990 and y 695.
		this.programArea = new Rectangle(110.0F + left, 215.0F + baseY, 850.0F, 450.0F);

		this.cycleLeftSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CYCLE_LEFT_BUTTON.toString());

		// Cycle-left, cycle-right and delete are centred at 1/4, 2/4 and 3/4 of the program area's
		// width, which puts their centres at x 352.5, 565 and 777.5, with their tops on the area's
		// bottom edge.
		buttonY = this.programArea.x + this.programArea.getWidth() / 4.0F - this.cycleLeftSprite.getWidth() / 2.0F;

		itemY = this.programArea.y - this.cycleLeftSprite.getHeight();
		this.cycleLeftSprite.setOriginCenter();
		this.cycleLeftSprite.setPosition(buttonY, itemY);
		this.cycleRightSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CYCLE_RIGHT_BUTTON.toString());

		buttonY = this.programArea.x + this.programArea.getWidth() / 4.0F * 2.0F - this.cycleRightSprite.getWidth() / 2.0F;

		itemY = this.programArea.y - this.cycleRightSprite.getHeight();
		this.cycleRightSprite.setOriginCenter();
		this.cycleRightSprite.setPosition(buttonY, itemY);
		this.deleteSprite = GameGlobals.uiAtlas.createSprite(UiTexture.DELETE_BUTTON_SELECTED.toString());

		buttonY = this.programArea.x + this.programArea.getWidth() / 4.0F * 3.0F - this.deleteSprite.getWidth() / 2.0F;

		itemY = this.programArea.y - this.deleteSprite.getHeight();
		this.deleteSprite.setOriginCenter();
		this.deleteSprite.setPosition(buttonY, itemY);
		this.saveSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SAVE_BUTTON.toString());
		this.saveSprite.setOriginCenter();

		// Save and cancel share x 35. Save's top is 10 below the program area's top, and cancel
		// hangs just below the area's bottom edge.
		buttonY = this.screenArea.x + 35.0F;
		float y = this.programArea.y + this.programArea.getHeight() - this.saveSprite.getHeight() - 10.0F;
		this.saveSprite.setPosition(buttonY, y);
		this.cancelSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CANCEL_BUTTON.toString());
		this.cancelSprite.setOriginCenter();
		y = this.programArea.y - this.cancelSprite.getHeight();
		this.cancelSprite.setPosition(buttonY, y);
		this.bottomBarOpen = false;
		this.exitMenuOpen = false;
		this.sideBarOpen = false;
		this.programOpen = false;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (this.layoutPending) {
			// With board size B, score height h, world zoom z and screen height H, the offset is
			// (B + h/z) / H * (h/z) * 1.2. For example, B 1200, h 120, z 1 and H 720 give 1320/720
			// * 120 * 1.2 = 264, so maxZoom becomes 1464/720 ≈ 2.03.
			float offset = (PuzzleBoard.boardPixelSize() + this.scoreDisplay.getHeight() / GameGlobals.worldCamera.zoom) / Gdx
					.graphics.getHeight() * (this.scoreDisplay.getHeight() / GameGlobals.worldCamera.zoom) * 1.2F;

			GameGlobals.maxZoom = (PuzzleBoard.boardPixelSize() + offset) / Gdx.graphics.getHeight();
			GameGlobals.minZoom = 1.1F;
			// The camera starts fully zoomed out, with its centre raised by half the offset above
			// the board's centre point. clampCamera then pulls it back inside the board bounds if
			// needed.
			GameGlobals.boardCamera.zoom = GameGlobals.maxZoom;
			Vector2 center = PuzzleBoard.centerPoint();
			GameGlobals.boardCamera.position.set(center.x, offset / 2.0F + center.y, 0.0F);
			GameGlobals.boardCamera.update();
			clampCamera();

			this.layoutPending = false;
			PuzzleBoard board = GameGlobals.board;

			// Rebuilds the pieces saved in tempSave. An entry is rebuilt only when its column, row
			// and rotation fields are digits; otherwise it is skipped.
			if (!GameGlobals.saveProfile.tempSave.getToolState().isEmpty()) {
				// entries are "type,column,row,rotation[,arm extension[,instr|instr|...]]" separated by '/'
				String[] tokens = GameGlobals.saveProfile.tempSave.getToolState().split("/");

				for (String token : tokens) {
					String[] vals = token.split(",");
					Pattern numre = Pattern.compile("([0-9]*)");
					Matcher matcher1 = numre.matcher(vals[1]);
					Matcher matcher2 = numre.matcher(vals[2]);
					Matcher matcher3 = numre.matcher(vals[3]);

					if (matcher1.matches() && matcher2.matches() && matcher3.matches()) {
						int columnIndex = Integer.parseInt(vals[1]);
						int rowIndex = Integer.parseInt(vals[2]);
						int rotation = Integer.parseInt(vals[3]);
						// Places the piece at the centre of its tile. For example, column 2 with a
						// tile size of 64 gives x 2 * 64 + 32 = 160.
						float px = columnIndex * PuzzleBoard.tileSize + PuzzleBoard.tileSize / 2;
						float py = PuzzleBoard.tileSize * rowIndex + PuzzleBoard.tileSize / 2;
						Piece piece;

						// The first character of the type field picks the piece. Any other letter
						// gives null, and the entry is dropped at the placement check.
						switch (vals[0].charAt(0)) {
							case 'A': {
								ArmEntity armPiece = new ArmEntity(0.0F, 0.0F);
								armPiece.setPositionSnapped(px, py);

								// The arm's extension is read only when field 4 is digits, and its
								// instruction list only when a sixth field exists. Codes outside
								// the table below are skipped, so an empty or unknown code adds no
								// tool.
								if (numre.matcher(vals[4]).matches()) {
									// A new arm is HIGH. Case 1 has no break, so a stored 1 (LOW)
									// steps back twice, a stored 2 (MID) once, and any other value
									// not at all.
									switch (Integer.parseInt(vals[4])) {
										case 1:
											armPiece.stepBack();
										case 2:
											armPiece.stepBack();
											break;
										default:
											break;
									}

									if (vals.length > 5) {
										String[] instrs = vals[5].split("\\|");
										ArrayList instructions = new ArrayList();

										for (String codetoken : instrs) {
											Tool tool = null;
											if (codetoken.equals("TCW")) {
												tool = new CwTurnTool();
											} else if (codetoken.equals("TCCW")) {
												tool = new CcwTurnTool();
											} else if (codetoken.equals("SCW")) {
												tool = new CwSpinTool();
											} else if (codetoken.equals("SCCW")) {
												tool = new CcwSpinTool();
											} else if (codetoken.equals("E")) {
												tool = new ExtendTool();
											} else if (codetoken.equals("R")) {
												tool = new RetractTool();
											} else if (codetoken.equals("D")) {
												tool = new DropTool();
											} else if (codetoken.equals("G")) {
												tool = new GrabTool();
											} else if (codetoken.equals("INC")) {
												tool = new IncrementTool();
											} else if (codetoken.equals("DEC")) {
												tool = new DecrementTool();
											} else if (codetoken.equals("A")) {
												tool = new ActivateTool();
											} else if (codetoken.equals("P")) {
												tool = new PauseTool();
											}

											if (tool != null) {
												instructions.add(tool);
											}
										}

										armPiece.setInstructions(instructions);
									}
								}

								piece = armPiece;
								break;
							}
							case 'B': {
								BinderPiece binderPiece = new BinderPiece(0.0F, 0.0F);
								binderPiece.setPositionSnapped(px, py);
								piece = binderPiece;
								break;
							}
							case 'C': {
								// A 'C' entry reuses the active fragment's model and moves it,
								// rather than building a new piece.
								PieceGroup group = GameGlobals.selectedGlyph.getActiveFragment().model;
								group.setPositionSnapped(px, py);
								piece = group;
								break;
							}
							case 'D': {
								DoublerPiece doublerPiece = new DoublerPiece(0.0F, 0.0F);
								doublerPiece.setPositionSnapped(px, py);
								piece = doublerPiece;
								break;
							}
							case 'G': {
								GeneratorPiece generatorPiece = new GeneratorPiece(0.0F, 0.0F);
								generatorPiece.setPositionSnapped(px, py);
								piece = generatorPiece;
								break;
							}
							case 'P': {
								TransmuterTile transmuterPiece = new TransmuterTile(0.0F, 0.0F);
								transmuterPiece.setPositionSnapped(px, py);
								piece = transmuterPiece;
								break;
							}
							case 'T': {
								ShaperPiece shaperPiece = new ShaperPiece(0.0F, 0.0F);
								shaperPiece.setPositionSnapped(px, py);
								piece = shaperPiece;
								break;
							}
							case 'U': {
								Augmentor augmentorPiece = new Augmentor(0.0F, 0.0F);
								augmentorPiece.setPositionSnapped(px, py);
								piece = augmentorPiece;
								break;
							}
							default:
								piece = null;
								break;
						}

						// The placement check runs on the unrotated piece. The saved count of
						// right turns is applied only afterwards and only to pieces whose type is
						// not NONE; for example, rotation 3 gives three rotateRight calls.
						if (piece != null && board.canPlace(piece) && !board.overlapsOtherPiece(piece)) {
							if (piece.getType() != PieceType.NONE) {
								for (int turn = 0; turn < rotation; turn++) {
									piece.rotateRight();
								}
							}

							board.pieces.add(piece);
						}
					}
				}
			}

			// Runs after the rebuild whether or not a saved state existed, handing the active
			// fragment's model to the board through addPiece.
			GameGlobals.board.addPiece(GameGlobals.selectedGlyph.getActiveFragment().model);
		}

		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// The backdrop and board use the board camera; the switch to worldCamera afterwards puts
		// the left buttons in fixed screen-space coordinates.
		GameGlobals.drawBackdrop(batch, 0.4F, GameGlobals.boardCamera.combined);
		GameGlobals.board.drawBoard(batch);
		batch.setProjectionMatrix(GameGlobals.worldCamera.combined);
		this.menuButton.draw(batch);
		this.playButton.draw(batch);
		this.createButton.draw(batch);

		// The tutorial button is drawn only when the glyph's tutorial is valid.
		if (GameGlobals.selectedGlyph.getTutorial().valid) {
			this.tutorialButton.draw(batch);
		}


		// The palette shows the bar, all seven scaled pieces, the binder's extra effects and the
		// seven labels.
		if (this.bottomBarOpen) {
			batch.setProjectionMatrix(GameGlobals.worldCamera.combined);
			this.bottomBarBg.draw(batch, this.bottomBarArea.x, this.bottomBarArea.y, this.bottomBarArea.getWidth(), this.bottomBarArea.getHeight());
			this.arm.drawSprite(batch, 1.0F);
			this.binder.drawSprite(batch, 1.0F);
			this.doubler.drawSprite(batch, 1.0F);
			this.augmentor.drawSprite(batch, 1.0F);
			this.shaper.drawSprite(batch, 1.0F);
			this.generator.drawSprite(batch, 1.0F);
			this.transmuter.drawSprite(batch, 1.0F);
			this.binder.drawEffects(batch, 1.0F);
			this.armTitle.draw(batch);
			this.binderTitle.draw(batch);
			this.doublerTitle.draw(batch);
			this.augmentorTitle.draw(batch);
			this.shaperTitle.draw(batch);
			this.generatorTitle.draw(batch);
			this.transmuterTitle.draw(batch);
			batch.setProjectionMatrix(GameGlobals.worldCamera.combined);
		}

		if (this.sideBarOpen) {
			this.sideBarBg.draw(batch, this.sideBarArea.x, this.sideBarArea.y, this.sideBarArea.getWidth(), this.sideBarArea.getHeight());
			this.rotateCwButton.draw(batch);
			this.rotateCcwButton.draw(batch);
			this.deleteButton.draw(batch);
			this.programButton.draw(batch);
			this.extendButton.draw(batch);
			this.retractButton.draw(batch);
		}

		// The editor needs both programOpen and a non-null list. Tools draw in list order over the
		// slot background, and the cycle, delete, save and cancel buttons draw above them.
		if (this.programOpen && this.program != null) {
			this.programBg.draw(batch, this.screenArea.x, this.screenArea.y, this.screenArea.getWidth(), this.screenArea.getHeight());
			this.rotateCcwSprite.draw(batch);
			this.rotateCwSprite.draw(batch);
			this.spinCcwSprite.draw(batch);
			this.spinCwSprite.draw(batch);
			this.retractSprite.draw(batch);
			this.extendSprite.draw(batch);
			this.grabSprite.draw(batch);
			this.dropSprite.draw(batch);
			this.incrementSprite.draw(batch);
			this.decrementSprite.draw(batch);
			this.pauseSprite.draw(batch);
			this.activateSprite.draw(batch);
			this.programSlotBg.draw(batch, this.programArea.x, this.programArea.y, this.programArea.getWidth(), this.programArea.getHeight());
			Iterator toolIterator = this.program.iterator();

			while (toolIterator.hasNext()) {
				Tool tool = (Tool) toolIterator.next();
				tool.draw(batch);
			}

			this.cycleLeftSprite.draw(batch);
			this.cycleRightSprite.draw(batch);
			this.deleteSprite.draw(batch);
			this.saveSprite.draw(batch);
			this.cancelSprite.draw(batch);
		}
		// The score panel uses menuCamera. The cost and step texts start 135 and 380 right of its
		// left edge and 12 below its top.
		batch.setProjectionMatrix(GameGlobals.menuCamera.combined);
		this.scoreDisplay.draw(batch);

		float textLeft = this.scoreDisplay.getX() + 135.0F;
		float textMid = this.scoreDisplay.getX() + 380.0F;
		float textY = this.scoreDisplay.getY() + this.scoreDisplay.getHeight() - 12.0F;
		GameGlobals.font.setColor(GameGlobals.highlightColor);
		GameGlobals.font.getData().setScale(1.0F);
		GameGlobals.font.draw(batch, GameGlobals.board.costText, textLeft, textY);
		GameGlobals.font.draw(batch, GameGlobals.board.stepsText, textMid, textY);

		// A piece being placed follows the board camera and is drawn with the board's alpha over
		// the UI.
		if (GameGlobals.board.needsRefresh) {
			batch.setProjectionMatrix(GameGlobals.boardCamera.combined);
			PuzzleBoard board = GameGlobals.board;
			if (board.focusPiece != null) {
				board.focusPiece.drawSprite(batch, board.alpha);
				board.focusPiece.drawEffects(batch, board.alpha);
			}
		}

		batch.setProjectionMatrix(GameGlobals.worldCamera.combined);
		TutorialWindow tut = GameGlobals.selectedGlyph.getTutorial();
		// panelValid is true while a piece is being placed. The window frame, title and buttons
		// are then hidden, and the page panel gets the flag to decide for itself.
		boolean panelValid = GameGlobals.board.needsRefresh;

		if (tut.valid) {
			if (tut.ready) {
				if (!panelValid) {
					tut.background.draw(batch, tut.window.getX(), tut.window.getY(), tut.window.getWidth(), tut.window.getHeight());
					tut.title.draw(batch);
				}

				float px = tut.window.getX() + 35.0F;
				float py = tut.window.getY() + tut.window.getHeight() - 35.0F;
				// Page -1 shows the question text wrapped to the window width less 70, leaving 35
				// on each side.
				if (tut.pageIndex == -1) {
					if (!panelValid) {
						GameGlobals.font.setColor(GameGlobals.highlightColor);
						GameGlobals.font.getData().setScale(1.0F);
						GameGlobals.font.draw(batch, "Do you want to go through the tutorial?", px, py, tut.window.getWidth() - 70.0F, Align.left, true);
						tut.yesButton.draw(batch);
						tut.noButton.draw(batch);
					}
				} else {
					((TextPanel) tut.panels.get(tut.pageIndex)).draw(batch, px, py, panelValid);
					if (!panelValid) {
						tut.prevButton.draw(batch);
						// Next is hidden on the last page; Prev shows on every page from 0 up.
						if (tut.pageIndex != tut.panels.size() - 1) {
							tut.nextButton.draw(batch);
						}
					}
				}
			}
		}

		if (this.exitMenuOpen) {
			// Drawn last, so it stays on top of the board and every other overlay.
			this.exitMenuBg.draw(batch, this.exitMenuArea.x, this.exitMenuArea.y, this.exitMenuArea.getWidth(), this.exitMenuArea.getHeight());
			this.exitGameSprite.draw(batch);
			this.saveGameSprite.draw(batch);
		}

		batch.end();
	}

	public static void clampCamera() {
		// Clamps the zoom to the range from minZoom to maxZoom, testing maxZoom first. It then
		// moves the camera centre into 0 through boardPixelSize on each axis, so with bounds 1200
		// a centre x of 1300 moves by -100 and an x of -50 by +50. update() runs after each change
		// so the combined matrix matches.
		float offsetY = 0.0F;
		float offsetX = 0.0F;
		// The limits are reapplied after every zoom; e.g. a zoom of 1.5 with maxZoom 1.3 becomes
		// 1.3.
		if (GameGlobals.boardCamera.zoom > GameGlobals.maxZoom) {
			GameGlobals.boardCamera.zoom = GameGlobals.maxZoom;
		} else if (GameGlobals.boardCamera.zoom < GameGlobals.minZoom) {
			GameGlobals.boardCamera.zoom = GameGlobals.minZoom;
		}

		GameGlobals.boardCamera.update();
		int bounds = PuzzleBoard.boardPixelSize();
		if (GameGlobals.boardCamera.position.y < 0.0F) {
			offsetY = GameGlobals.boardCamera.position.y * -1.0F;
		} else if (GameGlobals.boardCamera.position.y > bounds) {
			offsetY = bounds - GameGlobals.boardCamera.position.y;
		}

		if (GameGlobals.boardCamera.position.x < 0.0F) {
			offsetX = GameGlobals.boardCamera.position.x * -1.0F;
		} else if (GameGlobals.boardCamera.position.x > bounds) {
			offsetX = bounds - GameGlobals.boardCamera.position.x;
		}

		GameGlobals.boardCamera.translate(offsetX, offsetY);
		GameGlobals.boardCamera.update();
	}


	/**
	 * Palette pieces are built at their bottom-bar positions and scaled down; load() must set
	 * those positions first. The doubler and augmentor draw 128 left of their position, over their
	 * second tile, and the palette is laid out for their sprites, so they are built 128 right.
	 */
	final ArmEntity createArm(float scale) {
		ArmEntity v = new ArmEntity(this.armPosition.x, this.armPosition.y);
		v.setScale(scale);
		return v;
	}

	final BinderPiece createBinder(float scale) {
		BinderPiece v = new BinderPiece(this.binderPosition.x, this.binderPosition.y);
		v.setScale(scale);
		return v;
	}

	final DoublerPiece createDoubler(float scale) {
		// Shifted 128 right, so a doublerPosition x of 795 builds the piece at 923.
		DoublerPiece v = new DoublerPiece(this.doublerPosition.x + 128.0F, this.doublerPosition.y);
		v.setScale(scale);
		return v;
	}

	final Augmentor createAugmentor(float scale) {
		// Shifted 128 right like the doubler, so an augmentorPosition x of 545 builds the piece at
		// 673.
		Augmentor v = new Augmentor(this.augmentorPosition.x + 128.0F, this.augmentorPosition.y);
		v.setScale(scale);
		return v;
	}

	final ShaperPiece createShaper(float scale) {
		ShaperPiece v = new ShaperPiece(this.shaperPosition.x, this.shaperPosition.y);
		v.setScale(scale);
		return v;
	}

	final GeneratorPiece createGenerator(float scale) {
		GeneratorPiece v = new GeneratorPiece(this.generatorPosition.x, this.generatorPosition.y);
		v.setScale(scale);
		return v;
	}

	final TransmuterTile createTransmuter(float scale) {
		TransmuterTile v = new TransmuterTile(this.transmuterPosition.x, this.transmuterPosition.y);
		v.setScale(scale);
		return v;
	}
}
