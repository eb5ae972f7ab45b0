package co.jalnevia.glyphs;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.pieces.PieceType;
import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.tools.ToolType;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;

/**
 * Handles when the game is actually running
 */
public final class SimulationScreen extends BaseRenderer {
    // Play controls
    private SpriteButton playControl;
    private Sprite stopButton;
    private SpriteButton fastForwardControl;
    private SpriteButton slowDownControl;
    private SpriteButton pauseControl;

    private Sprite scoreDisplay;
    private ProgressGauge progressBar;

    private boolean playing = true;
    private boolean finished = false;

    /**
     * The speed controls double or halve speed within these bounds. From 1 the steps are 2 and 4
     * upward, and 0.5 downward.
     */
    private final float maxSpeed = 4.0f;
    private final float minSpeed = 0.5f;
    private final float defaultSpeed = 1.0f;
    private float speed = defaultSpeed;

    /**
     * Starting at the full tick length makes the first playing frame start a tick at once. A tick
     * lasts 1.2 seconds of board time, which is real time multiplied by speed.
     */
    private float tickTimer = 1.2f;
    private final float fadeDuration = 2.0f;
    private float fadeTime = 0.0f;
    private boolean needsReset = true;
    private boolean introPending = true;


    public SimulationScreen() {
        super(RenderingMode.CONTINUOUS);
    }


    /**
     * Prepare everything that needs to be seen on the screen
     */
    @Override
    public final void load() {
        // Build score
        scoreDisplay = GameGlobals.uiAtlas.createSprite(UiTexture.SCORE_DISPLAY.toString());
        // Centred at x 640 with its top edge on y 720, so layout assumes a 1280x720 menu space.
        scoreDisplay.setCenter(640, 720 - scoreDisplay.getHeight() / 2);

        // Progress gauge
        String gaugeTexture1 = UiTexture.MINI_PROGRESSBAR_LEFT.toString();
        String gaugeTexture2 = UiTexture.MINI_PROGRESSBAR_RIGHT.toString();
        // The gauge pivot sits 705 right of the score display's left edge, one unit below its
        // vertical origin.
        progressBar = new ProgressGauge(gaugeTexture1, gaugeTexture2, scoreDisplay.getX() + 705, scoreDisplay.getY() + scoreDisplay.getOriginY() - 1);

        // Play
        Sprite playSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PLAY_BUTTON.toString());
        playSprite.setOriginCenter();

        Sprite disabledPlaySprite = GameGlobals.uiAtlas.createSprite(UiTexture.PLAY_BUTTON_DISABLED.toString());
        disabledPlaySprite.setOriginCenter();

        // Buttons are stacked down the left edge from the top, each 30 below the previous one.
        float yPosition = 720 - playSprite.getHeight();
        playControl = new SpriteButton(0, yPosition, playSprite, playSprite, disabledPlaySprite);

        // Pause/resume
        Sprite pauseSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PAUSE_BUTTON.toString());
        pauseSprite.setOriginCenter();

        Sprite disabledPauseSprite = GameGlobals.uiAtlas.createSprite(UiTexture.PAUSE_BUTTON_DISABLED.toString());
        disabledPauseSprite.setOriginCenter();

        yPosition = (yPosition - (pauseSprite.getHeight() + 30));
        pauseControl = new SpriteButton(0, yPosition, pauseSprite, pauseSprite, disabledPauseSprite);

        // Fast forward
        Sprite fastForwardSprite = GameGlobals.uiAtlas.createSprite(UiTexture.FAST_FORWARD_BUTTON.toString());
        fastForwardSprite.setOriginCenter();

        Sprite disabledFastForwardSprite = GameGlobals.uiAtlas.createSprite(UiTexture.FAST_FORWARD_BUTTON_DISABLED.toString());
        disabledFastForwardSprite.setOriginCenter();

        yPosition = (yPosition - (fastForwardSprite.getHeight() + 30));
        fastForwardControl = new SpriteButton(0, yPosition, fastForwardSprite, fastForwardSprite, disabledFastForwardSprite);

        // Slow down
        Sprite slowDownSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SLOW_DOWN_BUTTON.toString());
        slowDownSprite.setOriginCenter();

        Sprite disabledSlowDownSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SLOW_DOWN_BUTTON_DISABLED.toString());
        disabledSlowDownSprite.setOriginCenter();

        yPosition = (yPosition - (slowDownSprite.getHeight() + 30));
        slowDownControl = new SpriteButton(0, yPosition, slowDownSprite, slowDownSprite, disabledSlowDownSprite);

        // Stop
        stopButton = GameGlobals.uiAtlas.createSprite(UiTexture.STOP_BUTTON.toString());
        // The stop button is a plain sprite with no disabled state, so taps on it are tested
        // against its bounding rectangle.
        yPosition = (yPosition - (stopButton.getHeight() + 30));
        stopButton.setOriginCenter();
        stopButton.setPosition(0, yPosition);
    }


    /**
     * Rendering operations to be done each frame
     *
     * @param spriteBatch The main sprite batch
     */
    @Override
    public final void draw(SpriteBatch spriteBatch) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        GameGlobals.drawBackdrop(spriteBatch, 0.4f, GameGlobals.boardCamera.combined); // Bottom layer

        // Performs a single board reset if marked for reset
        if (needsReset) {
            // The flag is cleared before activation, so pieces activate only on the first frame
            // after load or reset.
            needsReset = false;
            GameGlobals.board.releaseHeld();

            for (Piece currentPiece : GameGlobals.board.pieces) {
                currentPiece.activate();
            }
        }

        // Advance the simulation while playing
        if (playing && !finished) {
            // While a fragment is dragged, move the camera toward it instead of advancing
            if (GameGlobals.board.dragging) {
                // Each frame the camera covers 1/20 of the remaining gap to the drag anchor,
                // easing in. A gap of 200 moves it 10. The step is per frame, not per second.
                float xPosition = (GameGlobals.board.dragAnchor.x - GameGlobals.boardCamera.position.x) / 20;
                float yPosition = (GameGlobals.board.dragAnchor.y - GameGlobals.boardCamera.position.y) / 20;
                GameGlobals.boardCamera.translate(xPosition, yPosition);

                GameGlobals.boardCamera.update();
                clampCamera();
                // All play controls are set selected while a fragment is dragged. resetGame clears
                // this.
                playControl.setSelected(true);
                pauseControl.setSelected(true);
                fastForwardControl.setSelected(true);
                slowDownControl.setSelected(true);

                // Play the entry sound once
                if (introPending) {
                    GameGlobals.soundPlayer.playSound(SoundEffect.TAP);
                    introPending = false;
                }
            } else {
                // Check to ensure we didn't finish the level
                if (GameGlobals.board.progress() >= 1) {
                    // Start the fade
                    finished = true;
                } else {
                    // Start a new tick
                    if (tickTimer >= 1.2f) {
                        tickTimer = 0;
                        GameGlobals.board.steps++;
                        // The level code slot in the header shows the tick count as text.
                        GameGlobals.board.stepsText = Integer.toString(GameGlobals.board.steps);

                        ArrayList<ArmEntity> nodes = new ArrayList<ArmEntity>();
                        for (Piece currentPiece : GameGlobals.board.pieces) {
                            // Load each arm's next instruction
                            if (currentPiece.getType() == PieceType.ARM) {
                                ArmEntity node = (ArmEntity) currentPiece;
                                // Wrapping before use keeps the index valid and cycles the list.
                                // With 3 instructions, instructionIndex 3 goes back to 0.
                                if (node.instructionIndex >= node.instructions.size()) {
                                    node.instructionIndex = 0;
                                }

                                node.resetProgress();
                                // With an empty list the arm has no instruction and executing is
                                // false. instructionIndex still advances.
                                if (!node.instructions.isEmpty()) {
                                    node.instruction = node.instructions.get(node.instructionIndex);
                                    node.executing = true;
                                } else {
                                    node.instruction = null;
                                    node.executing = false;
                                }

                                node.instructionIndex++;
                                nodes.add(node);
                            }
                        }

                        // Tool types execute one at a time, in index order
                        for (int toolIndex = 1; toolIndex <= ToolType.LAST_INDEX; toolIndex++) {
                            for (ArmEntity currentNode : nodes) {
                                ToolType currentType;
                                if (currentNode.instruction != null) {
                                    currentType = currentNode.instruction.getType();
                                } else {
                                    currentType = ToolType.BLANK;
                                }

                                int currentIndex = currentType.value;
                                if (toolIndex == currentIndex) {
                                    // executing is true only when an instruction was loaded above,
                                    // so instruction is non-null in this branch.
                                    if (currentNode.executing) {
                                        if (currentNode.instruction.isRepeatable()) {
                                            currentNode.step();
                                        } else if (currentNode.grabbed != null) {
                                            boolean allowHighlight = true;
                                            // A rank-1 grabbed piece that needs redraw collects
                                            // its children first. If it then proves detachable, it
                                            // is marked clean and not highlighted.
                                            if (
                                                    currentNode.grabbed.rank == 1
                                                            && currentNode.grabbed.needsRedraw
                                            ) {
                                                currentNode.grabbed.collectChildren();
                                                if (currentNode.grabbed.isDetachable()) {
                                                    currentNode.grabbed.markClean();
                                                    allowHighlight = false;
                                                }
                                            }

                                            if (allowHighlight) {
                                                GameGlobals.board.startDrag(currentNode.grabbed.getPosition());
                                                currentNode.grabbed.highlight();
                                            }
                                        }
                                    } else {
                                        currentNode.step();
                                    }
                                }
                            }
                        }
                    }


                    // The amount of time since the last frame update in seconds
                    float tickTime = Gdx.graphics.getDeltaTime();
                    // Example: at 60 frames per second and speed 4, one update is about 0.0167 × 4
                    // = 0.067.
                    float updateTime = speed * tickTime;

                    // Crossed the end of the tick on this update, only pass the time beyond it
                    float boardTime = updateTime;
                    if (tickTimer + updateTime > 1.2f) {
                        // Example: tickTimer 1.18 and updateTime 0.05 give boardTime 0.03.
                        boardTime = tickTimer + updateTime - 1.2f;
                    }

                    // Update board state for this frame
                    GameGlobals.board.updateBoard(boardTime, updateTime);

                    tickTimer += updateTime;
                    // In the last 0.2 of each tick, active pieces are ticked every frame until the
                    // next tick starts.
                    if (tickTimer > 1.0f) {
                        GameGlobals.board.resetGrabbed();
                    }
                }
            }
        }

        // This runs whether or not playing is set, so pausing does not stop the fade. Progress
        // past 1, from two patterns in one update, fades too.
        if (GameGlobals.board.progress() >= 1) {
            fadeTime += Gdx.graphics.getDeltaTime(); // Increase a counter
            // The alpha eases from 1 toward 0 over fadeDuration. At fadeTime 1.0, fade(0.5) is
            // 0.5, so alpha is 0.5.
            float fadeAmount = 1 - Interpolation.fade.apply(fadeTime / fadeDuration);
            // fade is not clamped, so past fadeDuration the amount falls below 0.
            if (fadeAmount < 0) fadeAmount = 0;
            GameGlobals.board.setAlpha(fadeAmount);

            // Teardown runs on the first frame where fadeAmount reaches 0.
            if (fadeAmount <= 0) {
                // Tool state is saved and completion is recorded before the level is unloaded.
                GameGlobals.board.saveToolState();
                GameGlobals.saveProfile.save(true);

                GameGlobals.board.stopDrag();
                GameGlobals.board.clearBoard();
                // These reset the same fields as resetGame, so the next level starts with a tick,
                // normal speed and a pending board reset.
                playing = true;
                speed = defaultSpeed;
                tickTimer = 1.2f;
                fadeTime = 0;
                needsReset = true;
                finished = false;
                GameGlobals.board.fragments.clear();
                GameGlobals.board.resetSteps();
                GameGlobals.board.rotationSteps = 0;
                progressBar.reset();

                // Display the complete screen
                GameGlobals.selectedGlyph.advance();
                // The game screen is refreshed before the complete screen is shown.
                GameGlobals.game.refreshScreen(ScreenType.GAME);
                GameGlobals.game.changeScreen(ScreenType.COMPLETE);
                GameGlobals.soundPlayer.playSound(SoundEffect.BUTTON);
            }
        }

        // Draw the board and all pieces
        GameGlobals.board.drawBoard(spriteBatch);

        // Play controls
        spriteBatch.setProjectionMatrix(GameGlobals.worldCamera.combined);
        playControl.draw(spriteBatch);
        pauseControl.draw(spriteBatch);
        fastForwardControl.draw(spriteBatch);
        slowDownControl.draw(spriteBatch);
        stopButton.draw(spriteBatch);

        // Switch to the menu camera
        spriteBatch.setProjectionMatrix(GameGlobals.menuCamera.combined);

        // Score
        scoreDisplay.draw(spriteBatch);

        // Rotate the gauge halves by the current spin level
        progressBar.fraction = GameGlobals.board.progress();
        // Progress becomes degrees, capped at 360. The left half turns through the first 180.
        // After that it is held at 180 while the right half turns from 0 to -180. For example,
        // 0.75 gives 270, so left is 180 and right is -90.
        float gaugeAngle = progressBar.fraction * 360;
        if (gaugeAngle > 360) {
            gaugeAngle = 360;
        }
        if (gaugeAngle < 180) {
            progressBar.leftSprite.setRotation(-gaugeAngle);
        } else {
            progressBar.leftSprite.setRotation(180);
        }
        // At or below 180 the right half keeps its last rotation, which reset sets to 0.
        if (gaugeAngle > 180) {
            progressBar.rightSprite.setRotation(-gaugeAngle + 180);
        }

        // Draw each gauge half clipped to its own area
        spriteBatch.end();
        spriteBatch.begin();
        ScissorStack.calculateScissors(GameGlobals.menuCamera, spriteBatch.getTransformMatrix(), progressBar.leftBounds, progressBar.leftClip);
        ScissorStack.pushScissors(progressBar.leftClip);
        progressBar.leftSprite.draw(spriteBatch);
        spriteBatch.end();
        ScissorStack.popScissors();

        spriteBatch.begin();
        ScissorStack.calculateScissors(GameGlobals.menuCamera, spriteBatch.getTransformMatrix(), progressBar.rightBounds, progressBar.rightClip);
        ScissorStack.pushScissors(progressBar.rightClip);
        progressBar.rightSprite.draw(spriteBatch);
        spriteBatch.end();
        ScissorStack.popScissors();

        spriteBatch.begin();

        // Draw the cost, level code and power texts
        if (GameGlobals.selectedGlyph.hasActiveFragment()) {
            float costX = scoreDisplay.getX() + 135;
            float levelX = scoreDisplay.getX() + 380;
            float powerX = scoreDisplay.getX() + 696;
            // The text baseline is 12 below the top of the score display.
            float y = scoreDisplay.getY() + scoreDisplay.getHeight() - 12;

            GameGlobals.font.setColor(GameGlobals.highlightColor);
            GameGlobals.font.getData().setScale(1);
            GameGlobals.font.draw(spriteBatch, GameGlobals.board.costText, costX, y);
            GameGlobals.font.draw(spriteBatch, GameGlobals.board.stepsText, levelX, y);
            GameGlobals.font.draw(spriteBatch, GameGlobals.board.rotationSteps + "", powerX, y);
        }
        spriteBatch.end();
    }

    /**
     * Handles touch and key input
     *
     * @param touchList The current list of touch actions
     */
    @Override
    public final void onInput(ArrayList<TouchPoint> touchList) {
        for (TouchPoint currentTouch : touchList) {
            // Scan for key actions to perform regardless of in-game status
            if (currentTouch.keyCode == Input.Keys.BACK || currentTouch.keyCode == Input.Keys.ESCAPE) {
                resetGame();
            }

            // actionType is 1-based and must lie within ActionKind's count. Kinds with no mapping
            // read 0 and match no case.
            switch (TouchActionMap.actionMap[currentTouch.actionType - 1]) {
                // Tapped UI button
                case 2:
                    // Only the first control hit acts, in this order: stop, pause, play, fast
                    // forward, slow down.
                    if (stopButton.getBoundingRectangle().contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        resetGame();
                    } else if (pauseControl.contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        // Pause toggles, while play only ever sets playing.
                        playing = !playing;
                        GameGlobals.soundPlayer.playSound(SoundEffect.PAUSE);
                    } else if (playControl.contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        playing = true;
                        GameGlobals.soundPlayer.playSound(SoundEffect.PAUSE);
                    } else if (fastForwardControl.contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        speed = speed * 2;
                        if (speed > maxSpeed) {
                            speed = maxSpeed;
                        }
                        GameGlobals.soundPlayer.playSound(SoundEffect.PAUSE);
                    } else if (slowDownControl.contains(currentTouch.worldPosition.x, currentTouch.worldPosition.y)) {
                        speed = speed / 2;
                        if (speed < minSpeed) {
                            speed = minSpeed;
                        }
                        GameGlobals.soundPlayer.playSound(SoundEffect.PAUSE);
                    }
                    break;
                // Zoom the camera on pinch unless a fragment is dragged
                case 3:
                    if (!GameGlobals.board.dragging) {
                        // Coordinates of initial pinch
                        Vector3 coordinates1 = currentTouch.boardPosition;

                        // The new zoom is the current zoom divided by the zoom ratio. It is kept between
                        // minZoom and maxZoom, as in clampCamera.
                        float scale = GameGlobals.boardCamera.zoom / currentTouch.zoom;
                        if (scale > GameGlobals.maxZoom) {
                            scale = GameGlobals.maxZoom;
                        } else if (scale < GameGlobals.minZoom) {
                            scale = GameGlobals.minZoom;
                        }

                        GameGlobals.boardCamera.zoom = scale;
                        GameGlobals.boardCamera.update();

                        // The board point under the touch is read again after zooming. The camera
                        // then moves by the difference, so that point stays under the fingers.
                        Vector3 coordinates2 = currentTouch.refreshBoardPosition();
                        float xPosition = (coordinates1.x - coordinates2.x);
                        float yPosition = (coordinates1.y - coordinates2.y);
                        GameGlobals.boardCamera.translate(xPosition, yPosition);

                        GameGlobals.boardCamera.update();
                        clampCamera();
                    }
                    break;
                // Move the camera on drag unless a fragment is dragged
                case 4:
                    if (!GameGlobals.board.dragging) {
                        // The drag is scaled by zoom so the board follows the finger at any zoom
                        // level. Only x is negated.
                        GameGlobals.boardCamera.translate(-1 * currentTouch.deltaX * GameGlobals.boardCamera.zoom, currentTouch.deltaY * GameGlobals.boardCamera.zoom);
                        GameGlobals.boardCamera.update();
                        clampCamera();
                    }
                    break;
            }
        }
    }


    /**
     * Called whenever the game resets due to player intervention
     */
    private void resetGame() {
        // Report a fragment error if a fragment is still being dragged
        if (GameGlobals.board.dragging) {
            // This is checked ahead of stopDrag below, while the drag is still in progress.
            GameGlobals.game.tracker.logFragmentEvent(AnalyticsEvent.FRAGMENT_ERROR, GameGlobals.selectedGlyph, GameGlobals.selectedGlyph.getActiveFragment());
        }

        progressBar.reset();
        playControl.setSelected(false);
        pauseControl.setSelected(false);
        fastForwardControl.setSelected(false);
        slowDownControl.setSelected(false);
        GameGlobals.board.stopDrag();
        GameGlobals.board.clearBoard();
        playing = true;
        speed = defaultSpeed;
        tickTimer = 1.2f;
        // A stop during the fade ends it, so the board shows whole and the next run ticks.
        fadeTime = 0;
        finished = false;
        GameGlobals.board.setAlpha(1f);
        // Back to the editor, refreshed so it lays out the saved pieces again.
        GameGlobals.game.refreshScreen(ScreenType.GAME);
        GameGlobals.game.changeScreen(ScreenType.GAME);

        needsReset = true;
        GameGlobals.board.fragments.clear();
        GameGlobals.board.resetSteps();
        GameGlobals.board.rotationSteps = 0;
        // Re-arms the tap sound for the next drag.
        introPending = true;

        // Play a notification sound for each level reset
        GameGlobals.soundPlayer.playSound(SoundEffect.PAUSE);
    }


    /**
     * Drops the camera back within the bounds of the board if necessary
     */
    private static void clampCamera() {
        float xPosition = 0;
        float yPosition = 0;

        // maxZoom is the largest zoom and minZoom the smallest, matching the pinch clamp.
        if (GameGlobals.boardCamera.zoom > GameGlobals.maxZoom) {
            GameGlobals.boardCamera.zoom = GameGlobals.maxZoom;
        } else if (GameGlobals.boardCamera.zoom < GameGlobals.minZoom) {
            GameGlobals.boardCamera.zoom = GameGlobals.minZoom;
        }
        GameGlobals.boardCamera.update();

        int boardPixelSize = PuzzleBoard.boardPixelSize();

        // The camera centre is kept within 0..boardPixelSize on both axes. For example, x -50
        // moves it +50, and boardPixelSize + 30 moves it -30.
        if (GameGlobals.boardCamera.position.y < 0) {
            yPosition = GameGlobals.boardCamera.position.y * -1;
        } else if (GameGlobals.boardCamera.position.y > boardPixelSize) {
            yPosition = boardPixelSize - GameGlobals.boardCamera.position.y;
        }

        if (GameGlobals.boardCamera.position.x < 0) {
            xPosition = GameGlobals.boardCamera.position.x * -1;
        } else if (GameGlobals.boardCamera.position.x > boardPixelSize) {
            xPosition = boardPixelSize - GameGlobals.boardCamera.position.x;
        }

        GameGlobals.boardCamera.translate(xPosition, yPosition);
        GameGlobals.boardCamera.update();
    }

}
