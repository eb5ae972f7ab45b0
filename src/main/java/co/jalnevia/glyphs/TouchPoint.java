package co.jalnevia.glyphs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Represents a point of touch within the game.
 */
public final class TouchPoint {
  /** Pixel coordinates within the world */
  public Vector3 worldPosition;

  /** Possition translated to board */
  Vector3 boardPosition;

  /** Rate of change for X position */
  float deltaX;

  /** Rate of change for Y position */
  float deltaY;

  /** Mean x velocity of a fling */
  float flingX;

  /** Mean y velocity of a fling */
  float flingY;

  /** Touch position on screen at this instance */
  private Vector2 screenPosition;

  /** What is the nature of this touch point */
  int actionType;

  /** Zoom ratio of a ZOOM event */
  float zoom;

  /** Flagged if the event is consumed by another entity */
  boolean consumed;

  /** Set on the touch up that lifts the last pointer */
  boolean allReleased;

  /** Character to process */
  private char character;

  /** Additional data associated with the touch point */
  int keyCode;


  /**
   * Default constructor
   *
   * @param type Action for this touch point
   * @param posX X position
   * @param posY Y position
   */
  public TouchPoint(int type, float posX, float posY) {
    // Assemble initial properties
    actionType = type;
    // This needs worldCamera and boardCamera to be set up, and it uses their current state.
    setPosition(posX, posY);
    zoom = 0;
    consumed = false;
  }

  /**
   * Create a zoom event at X,Y position
   */
  public TouchPoint(float posX, float posY, float ratio) {
    // The other constructors start zoom at 0.
    actionType = ActionKind.ZOOM;
    setPosition(posX, posY);
    zoom = ratio;
    consumed = false;
  }

  /**
   * Create a key event
   */
  public TouchPoint(int type, char c, int code) {
    // Key events have no position, so screenPosition, worldPosition and boardPosition stay null.
    // refreshBoardPosition must not be called on them.
    actionType = type;
    zoom = 0;
    character = c;
    keyCode = code;
    consumed = false;
  }


  /**
   * Update position within the world
   *
   * @param x - X position within the world
   * @param y - Y position within the world
   */
  private void setPosition(float x, float y) {
    // The raw screen coordinates are kept so the board position can be recomputed after the board
    // camera changes.
    screenPosition = new Vector2(x, y);
    Vector3 pos = new Vector3(x, y, 0f);
    // unproject maps y-down screen pixels into world coordinates in place, through the camera's
    // current viewport.
    GameGlobals.worldCamera.unproject(pos);
    worldPosition = pos;

    boardPosition = toBoardPosition(x, y);
  }

  /**
   * Update board position.  Used after changing the puzzle board camera's
   * zoom value.
   */
  public final Vector3 refreshBoardPosition() {
    boardPosition = toBoardPosition(screenPosition.x, screenPosition.y);
    return boardPosition;
  }

  /**
   * Convert a pixel coordinate into a position on the puzzle board.
   *
   * @param posX: Starting X position
   * @param posY: Starting Y position
   *
   * @return A Vector3 with board coordinates
   */
  private static Vector3 toBoardPosition(float posX, float posY) {
    // Adjust position to be within the puzzle being drawn
    Vector3 pos = new Vector3(posX, posY, 0f);
    GameGlobals.boardCamera.unproject(pos);
    return pos;
  }
}
