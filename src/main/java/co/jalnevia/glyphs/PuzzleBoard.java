package co.jalnevia.glyphs;

import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.Piece;
import co.jalnevia.glyphs.pieces.PieceGroup;
import co.jalnevia.glyphs.pieces.PieceType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;

/**
 * Draws and manages the puzzle
 */
public final class PuzzleBoard {
  /** Width and height of grid */
  public static int gridSize = 17;

  /** Size in pixels of a grid cell */
  public static int tileSize = 256;

  /** Reference to piece actively being carried over the board */
  Piece heldPiece;

  /** Selected piece */
  Piece focusPiece;

  /** Associate values needed when dragging a piece */
  Vector2 dragAnchor;

  /** Ticks run so far */
  int steps;

  /** Sum of values for tools placed */
  private int totalCost;

  /** String presantation of totalCost value */
  String costText = "0";

  /** String presentation of steps */
  String stepsText = "0";

  /** Number of times puzzle board is rotated */
  public int rotationSteps = 0;

  /** Active dragging */
  boolean dragging = false;

  /** Area contining active board area */
  private Rectangle boardBounds;

  /** Area where pieces can be placed */
  private Rectangle innerBounds;

  /** Flagged when need to update what is drawn */
  boolean needsRefresh = false;

  /** Level of transparency, none being fully solid */
  float alpha = 1f;

  /** Combine fading and other color effects for the board */
  private Color tint;


  /** Pieces visible in this puzzle */
  ArrayList<Piece> pieces;

  /** All glyph fragments that are on this board */
  ArrayList fragments;

  /** Active ghost piece */
  boolean hasHeld;



  /**
   * Default constructor
   */
  public PuzzleBoard() {
    // With defaults the board is 17*256 = 4352 pixels. These bounds span -1 to 4352, one pixel
    // wider than the board on the low side.
    boardBounds = new Rectangle(-1, -1, (gridSize * tileSize) + 1, (gridSize * tileSize) + 1);
    // The inner area leaves out the one-tile outer ring drawn with the side texture. With defaults
    // it spans 255 to 4096 on both axes.
    innerBounds = new Rectangle(tileSize - 1, tileSize - 1, ((gridSize - 2) * tileSize) + 1, ((gridSize - 2) * tileSize) + 1);
    tint = new Color(1f, 1f, 1f, alpha);
    pieces = new ArrayList();
    fragments = new ArrayList();
    hasHeld = false;
  }


  /**
   * Set the level of transparency for the effect
   *
   * @param a - Percentage transparency for background
   */
  public final void setAlpha(float a) {
    alpha = a;
    // Only alpha varies; RGB stays white, so texture colours are not shifted.
    this.tint = new Color(1f, 1f, 1f, alpha);
  }

  /**
   * Draw all pieces on the puzzle board.
   *
   * @param gfx - SpriteBatch to do drawing
   */
  public final void drawBoard(SpriteBatch gfx) {
    // Draw board
    gfx.setColor(tint);

    // Load grid overflow tile as needed
    if(GameGlobals.blockerRegion == null) GameGlobals.blockerRegion = GameGlobals.backgroundAtlas.findRegion(WorkAreaTexture.BLOCKER.toString());

    // The blocker is drawn across the whole board first, so all tiles and pieces layer on top of
    // it.
    gfx.draw(GameGlobals.blockerRegion, 0f, 0f, gridSize * tileSize, gridSize * tileSize);

    // col and row are 1-based, so a cell is drawn at (col - 1) * tileSize. Cells in the first or
    // last row or column get the side tile, matching the ring left out of innerBounds.
    for(int col = 1; col <= gridSize; col++) {
      for(int row = 1; row <= gridSize; row++) {
        if(col == 1 || col == gridSize || row == 1 || row == gridSize) {
          // Load grid side tile as needed
          if(GameGlobals.slateSideRegion == null) GameGlobals.slateSideRegion = GameGlobals.backgroundAtlas.findRegion(WorkAreaTexture.SLATE_SIDE.toString());

          gfx.draw(GameGlobals.slateSideRegion, (col - 1) * tileSize, (row - 1) * tileSize);
        }
        else {
          // Load grid tiles as needed
          if(GameGlobals.slateRegions == null) {
            // Inner cells take the regions in turn in column order, so with N regions cell k uses
            // region k mod N. With defaults there are 15*15 = 225 inner cells.
            GameGlobals.slateIndex = 0;
            GameGlobals.slateRegions = GameGlobals.backgroundAtlas.findRegions(WorkAreaTexture.SLATE_BG.toString());
          }
          TextureAtlas.AtlasRegion tileRegion = (TextureAtlas.AtlasRegion) GameGlobals.slateRegions.get(GameGlobals.slateIndex);
          GameGlobals.slateIndex++;
          if(GameGlobals.slateIndex == GameGlobals.slateRegions.size) GameGlobals.slateIndex = 0;

          // Draw it
          gfx.draw(tileRegion, (col - 1) * tileSize, (row - 1) * tileSize);
        }
      }
    }
    // Resetting here gives each cell the same region on every frame, so the pattern does not
    // shift.
    GameGlobals.slateIndex = 0;

    // Draw piece sprite
    for(Piece piece : pieces) {
      // All sprites are drawn before any effects, so effects sit above every piece, not only their
      // own.
      piece.drawSprite(gfx, alpha);
    }

    // Draw active effects on top of sprite
    for(Piece piece : pieces) {
      piece.drawEffects(gfx, alpha);
    }

    // Show glyph fragments
    for(Fragment frag : (ArrayList<Fragment>) fragments) {
      frag.draw(gfx, alpha);
    }

    // Show held piece
    if(hasHeld) {
      // The held piece is drawn last so it appears above all board items. heldPiece must be
      // non-null whenever hasHeld is true.
      heldPiece.drawSprite(gfx, alpha);
      heldPiece.drawEffects(gfx, alpha);
    }
    // Return the batch to the default colour after the board tint.
    gfx.setColor(GameGlobals.defaultColor);
  }

  /**
   * Update all items on the board.
   *
   * @param tickDelta - Time into the current tick, passed to each piece
   * @param delta - Time of this update, passed to each piece
   */
  public final void updateBoard(float tickDelta, float delta) {
    // Every piece is updated before any arm steps, so arms act on the fully updated state.
    for(Piece item : pieces) {
      item.update(tickDelta, delta);
    }

    // Make action to take happen now
    for(Piece item : pieces) {
      if(item.getType() == PieceType.ARM) {
        ArmEntity arm = (ArmEntity) item;
        arm.step();
      }
    }

    // Work out any fragment collisions
    for(Fragment frag : (ArrayList<Fragment>) fragments) {
      // Find any collisions
      Vector2 pos = frag.getPosition();
      // fragmentAt returns the earliest fragment in list order that covers the point, which may be
      // frag itself. An overlap is therefore reported only from the later fragment of a pair.
      Fragment target = fragmentAt(pos.x, pos.y);

      // Another fragment sits at this position
      if(target != null && target != frag) {
        // Highlight both fragments
        frag.highlight();
        // Each overlapping pair restarts the drag, so the last pair found sets dragAnchor.
        target.highlight();

        // Start dragging
        startDrag(pos);
      }
    }
  }

  /**
   * Reset whatever the arms have grabbed
   */
  public final void resetGrabbed() {
    // Reset all items needing it
    for(Piece item : pieces) {
      if(item.getType() == PieceType.ARM) {
        ArmEntity arm = (ArmEntity) item;
        // The grabbed item is reset; the arm itself is not.
        if(arm.grabbed != null) arm.grabbed.reset();
      }
    }
  }

  /**
   * Reset all pieces
   */
  public final void resetAll() {
    for(Piece item : pieces) {
      item.reset();
    }
  }

  /**
   * Coordinate actions for placement of Fragments.
   *
   * @param frag - New fragment
   */
  public final void addFragment(Fragment frag) {
    fragments.add(frag);
  }

  /**
   * Deactivate and remove the given fragment
   *
   * @param frag - Fragment to remove
   */
  public final void removeFragment(Fragment frag) {
    frag.relinkChildren();
    // Only the first element equal to frag is removed.
    fragments.remove(frag);
  }

  /**
   * Get the item associated with the given location.
   *
   * @param posX - World X position
   * @param posY - World Y position
   *
   * @return The fragment (if any) under the given point
   */
  public final Fragment fragmentAt(float posX, float posY) {
    // Scan list for contained position
    for(Fragment frag : (ArrayList<Fragment>) fragments) {
      // Skip fragment that does not contain value
      if(frag.containsPoint(posX, posY) == false) continue;

      // Return current item
      return frag;
    }

    // Returns null when no fragment covers the point.
    return null;
  }

  /**
   * Start tracking a fragment drag
   * @param tile - Starting position
   */
  public final void startDrag(Vector2 tile) {
    dragging = true;
    // The vector is kept by reference, so later changes to it also move the anchor.
    dragAnchor = tile;
  }

  /**
   * Stops active fragment drag
   */
  public final void stopDrag() {
    dragging = false;
    dragAnchor = null;
  }

  /**
   * Check if the given piece can be placed at the position it is now.
   *
   * @param piece - Piece to check
   *
   * @return TRUE if the given piece can legally be placed at its given location
   */
  public final boolean canPlace(Piece piece) {
    // Will the piece fit
    if(piece.getType() == PieceType.CONTAINER) {
      // A container only has to overlap the whole-board bounds, while every other piece must lie
      // within the inner area.
      PieceGroup square = (PieceGroup) piece;
      return square.overlapsBoard(boardBounds);
    }
    else {
      return innerBounds.contains(piece.getBounds());
    }
  }

  /**
   * Check if the contained within active puzzle board area.
   *
   * @param posX - X location within world
   * @param posY - Y location within world
   *
   * @return TRUE if the given location is within active board area
   */
  public final boolean containsPoint(float posX, float posY) {
    // Edge points count, so positions from 255 to 4096 inclusive pass with defaults.
    return innerBounds.contains(posX, posY);
  }

  /**
   * Check if the piece at the given position overlaps other pieces.
   *
   * @param piece - Piece to check for overlap locations with other board items
   *
   * @return TRUE if the given piece overlaps another piece
   */
  public final boolean overlapsOtherPiece(Piece piece) {
    // Will the piece overlap another one
    int type = piece.getType();

    // Returns true when an overlap is found, which means the placement is blocked.
    if(type == PieceType.CONTAINER) {
      for(Piece item : pieces) {
        if(piece.overlaps(item.getBounds()) == true) return true;
      }

      return false;
    }
    else {
      for(Piece item : pieces) {
        // Check if piece overlaps this area
        if(item.overlaps(piece.getBounds()) == false) continue;

        // Arms can temporarily overlap each other, so the search goes on past another arm
        if(type != PieceType.ARM || item.getType() != PieceType.ARM) return true;
      }

      return false;
    }
  }

  /**
   * Import a new piece that is currently being dragged.
   *
   * @param piece - Piece to process
   */
  public final void setFocusPiece(Piece piece) {
    // Only focusPiece and the refresh flag change; heldPiece and hasHeld are left as they are.
    focusPiece = piece;
    needsRefresh = true;
  }

  /**
   * Add a piece if it is not present on the board.  Puzzles must have
   * a container and a generator.
   *
   * @param item - Piece to add if needed
   */
  public final void addPiece(PieceGroup item) {
    // Does this piece already exist?
    boolean hasContainer, hasGenerator;
    hasContainer = false;
    hasGenerator = false;

    // Which required components are missing
    for(Piece piece : pieces) {
      if(piece.getType() == PieceType.CONTAINER) hasContainer = true;
      if(piece.getType() == PieceType.GENERATOR) hasGenerator = true;
    }

    // Add the box
    if(hasContainer == false) {
      // item is added only when no container exists; otherwise it is ignored. With defaults it is
      // placed at x = 2176 and y = 4352, the horizontal centre and top edge.
      item.setPosition(gridSize * tileSize / 2, gridSize * tileSize);
      pieces.add(item);
    }

    // Add generator only if not present
    if(hasGenerator == false) {
      // Position in grid spaces
      int posX = ((gridSize / 2) * tileSize) + (tileSize / 2);
      int posY = (2 * tileSize) + (tileSize / 2);

      // Create the piece at this location
      GeneratorPiece generator = new GeneratorPiece(posX, posY);
      pieces.add(generator);
    }

    // Remember what is here
    saveToolState();
  }

  /**
   * Clears the board of pieces
   */
  public final void clearBoard() {
    // Remove active pieces
    resetAll();

    // Remove all remaining parts
    pieces.clear();

    // Remove any holding piece
    heldPiece = null;
    // Pieces are reset before the list is emptied. The held piece is discarded without being added
    // back, and fragments are kept.
    hasHeld = false;
  }

  /**
   * Determines which collection item the pointer resides over.
   *
   * @param posX - Pixel X of touch point
   * @param posY - Pixel Y of touch point
   * @param forward - True to step forward, false to step back
   */
  public final void pressAt(float posX, float posY, boolean forward) {
    // Get currently pointed item
    Piece item = findPiece(posX, posY, 0, PieceType.ARM);

    // Pass action state to appropriate pieces
    if(item != null) item.propagate(forward);
  }

  /**
   * Get the piece associated with the given location.
   *
   * @param posX - World X position within board
   * @param posY - World Y position within board
   *
   * @return The active piece in the given location
   */
  public final Piece pieceAt(float posX, float posY) {
    for(Piece item : pieces) {
      if(item.contains(posX, posY) == true) return item;
    }

    return null;
  }

  /**
   * Get the piece of the wanted type associated with the given location.
   *
   * @param posX - World X position within board
   * @param posY - World Y position within board
   *
   * @return The active piece in the given location
   */
  public final Piece findPiece(float posX, float posY, int desiredType, int ignoreType) {
    // A nonzero desiredType matches only that type and ignoreType is unused. With desiredType 0,
    // any type except ignoreType matches. The first match in list order wins.
    for(Piece item : pieces) {
      // CHeck location
      if(item.contains(posX, posY) == false) continue;

      // Force type selection first
      if(desiredType != 0) {
        // Skip if this picked type does not match
        if(item.getType() != desiredType) continue;
      }
      else {
        // Skip selected ignore type
        if(item.getType() == ignoreType) continue;
      }

      return item;
    }

    return null;
  }

  /**
   * Put the held piece down onto the board
   */
  public final void releaseHeld() {
    if(heldPiece != null) {
      heldPiece.setHighlight(false);
      // The piece goes to the end of the list, so it draws above earlier pieces and is found after
      // them by hit tests.
      pieces.add(heldPiece);
    }

    // Drop carried piece
    heldPiece = null;
    hasHeld = false;
  }

  /**
   * Get the type of piece that is currently being held.  Returns 0 if none.
   *
   * @return Type value for held piece
   */
  public final int heldPieceType() {
    // 0 means "none" here and "any type" in findPiece.
    return (hasHeld) ? heldPiece.getType() : 0;
  }

  /**
   * Width and height.
   *
   * @return Width (and height) of game board in pixels.
   */
  public static int boardPixelSize() {
    return gridSize * tileSize;
  }

  /**
   * Find the center of the puzzle board.
   *
   * @return Coordinates of center of puzzle board
   */
  public static Vector2 centerPoint() {
    // Integer division happens before conversion: 4352 / 2 = 2176. An odd product would lose the
    // .5.
    return new Vector2((tileSize * gridSize) / 2, (tileSize * gridSize) / 2);
  }

  /**
   * Records item details of current tool order into save data.  The temp save ID
   * refers to the currently selected slot.
   */
  public final void saveToolState() {
    int cost = 0;
    int offset = 0;
    String result = "";

    // Build string representing current order
    for(Piece part : pieces) {
      if(part.getType() == PieceType.GENERATOR) {
        // Each further generator costs 50 more than its price. Three generators priced 100 cost
        // 100 + 150 + 200 = 450. The held piece is always counted at its plain price.
        cost += part.getPrice() + (offset * 50);
        offset++;
      }
      else {
        cost += part.getPrice();
      }
      result += part.serialize();
    }

    // Record held piece
    if(heldPiece != null) {
      cost += heldPiece.getPrice();
      result += heldPiece.serialize();
    }

    // Store details for later retreival
    totalCost = cost;
    costText = Integer.toString(totalCost);
    // saveProfile must be set. The whole temporary save is rewritten on every call, not only the
    // tool state.
    GameGlobals.saveProfile.tempSave.setToolState(result, totalCost, steps);

    // Store value
    FileHandle handle = GameGlobals.resolveFile(GameGlobals.saveProfile.saveDir + GameGlobals.saveProfile.tempName);
    Json json = new Json();
    json.setOutputType(JsonWriter.OutputType.json);
    String out = json.prettyPrint(GameGlobals.saveProfile.tempSave);
    // false means the file is overwritten, not appended to.
    handle.writeString(out, false);
  }

  /**
   * Starts the step count again
   */
  public final void resetSteps() {
    steps = 0;
    stepsText = "0";
  }

  /**
   * Converts the current board rotation steps into the completed fraction
   *
   * @return Rotation steps divided by 8
   */
  public final float progress() {
    // Eight steps make one unit; for example, 4 steps give 0.5.
    return rotationSteps / 8f;
  }

  /**
   * Returns a snap-to-tile X value
   *
   * @param inputX - X around which to calculate tile coordinate
   *
   * @return Center of the tile found at X
   */
  public static float snapToTile(float inputX) {
    // This snaps to the centre of the containing tile, so 300 gives 256 + 128 = 384. The cast
    // truncates toward zero, so -10 gives 128, not -128.
    int gridX = ((int) (inputX / tileSize)) * tileSize;
    return gridX + (tileSize / 2);
  }

}
