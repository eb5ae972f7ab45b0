package co.jalnevia.glyphs;

import co.jalnevia.glyphs.config.BuildConfig;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Global access helper class for this game.
 */
public final class GameGlobals {
  /** Hold debugging records associated with this application */
  static ArrayList logLines;

  /** Hold textures for the slate background */
  static Array slateRegions;

  /** Hold side texture for puzzle tile */
  static TextureAtlas.AtlasRegion slateSideRegion;

  /** Hold texture for areas off the puzzle board */
  static TextureAtlas.AtlasRegion blockerRegion;

  /** Which slate background tile to show next */
  static int slateIndex;

  /** Game instance */
  public static GlyphsGame game;

  /** Assets for this game */
  public static AssetManager assets;

  /** Access to save game mechanisms */
  public static SaveManager saveProfile;

  /** Sound playback */
  public static SoundPlayer soundPlayer;

  /** Active puzzle board */
  public static PuzzleBoard board;

  /** Largest zoom of the board camera */
  public static float maxZoom;

  /** Smallest zoom of the board camera */
  public static float minZoom;

  /** Highlight color */
  public static Color highlightColor;

  /** Useful color */
  public static Color defaultColor;

  /** Used to darken highlighted pieces */
  public static Color shadowColor;

  /** Useful color */
  public static Color tintColor;

  /** Camera used in 'world coordinates' */
  public static OrthographicCamera worldCamera;

  /** The menu camera */
  public static OrthographicCamera menuCamera;

  /** The background camera */
  public static OrthographicCamera backgroundCamera;

  /** The puzzle board camera */
  public static OrthographicCamera boardCamera;

  /** Impose this over background */
  public static Sprite overlaySprite;

  /** Tile used as the background drawing */
  public static Texture tileTexture;

  /** Font used in menus and UI */
  public static BitmapFont font;

  /** Visual elements of UI */
  public static TextureAtlas uiAtlas;

  /** Glyph selection images */
  public static TextureAtlas selectionAtlas;

  /** Piece sprites */
  public static TextureAtlas spriteAtlas;

  /** Board background */
  public static TextureAtlas backgroundAtlas;

  /** Energy sprites */
  public static TextureAtlas energyAtlas;

  /** History list */
  public static ArrayList<Glyph> history;

  /** The selected glyph */
  public static Glyph selectedGlyph;

  /** Tutorial images */
  public static TextureAtlas tutorialAtlas;


  /**
   * Utility method.  Print out some camera info for debugging.
   *
   * @param text - Label to show before the camera values
   * @param camera - OrthographicCamera to display
   */
  static void logCamera(String text, OrthographicCamera camera) {
    // Entries are buffered and written together, so the label and the three camera values appear
    // comma-joined in one debug entry.
    logLine(text);
    logFloat("zoom", camera.zoom);
    logFloat("centerX", camera.position.x);
    logFloat("centerY", camera.position.y);
    flushLog();
  }

  /**
   * Draws the background used across all screens
   */
  public static void drawBackdrop(SpriteBatch batch, float alpha, Matrix4 currentMatrix) {
    // Change matrix to HUD coordinates so background tile can be drawn by hand
    batch.setProjectionMatrix(backgroundCamera.combined);

    // The alpha argument scales the RGB channels while alpha stays 1, so the tiles darken toward
    // black but remain opaque; 0.2 draws them at one fifth brightness.
    batch.setColor(alpha, alpha, alpha, 1);

    // Set up repeating tiles system
    int size = tileTexture.getWidth();
    // The tiles cover a 1280x720 HUD area, and the +1 covers the partial tile at the far edge. For
    // a 256-pixel tile this gives 1280/256 + 1 = 6 columns and (int) 2.8 + 1 = 3 rows.
    int cols = (int) (1280f / size) + 1;
    int rows = (int) (720f / size) + 1;

    // Draw tiles
    for(int col = 0; col < cols; col++) {
      for(int row = 0; row < rows; row++) {
        batch.draw(tileTexture, col * size, row * size);
      }
    }

    // Draw overlay
    overlaySprite.draw(batch);

    // Restore a white tint so later draws with this batch are not darkened.
    batch.setColor(1, 1, 1, 1);

    // Restore matrix
    batch.setProjectionMatrix(currentMatrix);
  }

  /**
   * Utility method.  Print out a float.
   *
   * @param label - Sting to associate with variable value
   * @param value - float to dump
   */
  public static void logFloat(String label, float value) {
    logLine(label + ": " + value);
  }

  /**
   * Utility method.  Remember a string for later display.
   *
   * @param text - String to log
   */
  static void logLine(String text) {
    // Allocate buffer if needed
    if (logLines == null) logLines = new ArrayList();

    // Store data
    logLines.add(text);
  }

  /**
   * Utility method.  Output the contents of the debug buffer.
   */
  public static void flushLog() {
    // Did we get data?
    if (logLines.isEmpty() != true) {
      // Write out the collected data
      String line = "";
      // This counts the entries so the separator goes between entries but not after the last one.
      int index = 0;
      for (String text : (ArrayList<String>) logLines) {
        line += text;
        index++;
        if (index < logLines.size()) line += ", ";
      }
      // libGDX only emits this entry when the application log level allows debug output.
      Gdx.app.debug("Glyphs Apprentice", line);

      // Clear out the accumulation buffer
      logLines = new ArrayList();
    }
  }

  /**
   * Utility method.  Output the contents of a file.  To be used for debugging only.
   *
   * @param file - FileHandle to dump to log
   */
  public static void logFile(FileHandle file) {
    // Does nothing unless BuildConfig.debug is set. Otherwise the whole file is read into memory
    // and written as one entry.
    if (BuildConfig.debug) {
      String text = file.readString();
      logLine("File '" + file.path() + "'\n" + text);
      flushLog();
    }
  }

  /**
   * Return a deep copy of the class instance for serialized class {@code source}.
   * Will return {@code null} if no copy could be made.
   *
   * @param source - Serializable object to copy
   *
   * @return An object containing an exact copy of the values from {@code source}
   */
  public static Object deepCopy(Object source) {
    // Stays null if writing or reading throws. A source graph holding a non-Serializable object
    // fails with an IOException and so also yields null.
    Object result = null;

    ByteArrayOutputStream byteOut = null;
    ObjectOutputStream out = null;
    ByteArrayInputStream byteIn = null;
    ObjectInputStream in = null;

    try {
      // Write source to internal buffer
      byteOut = new ByteArrayOutputStream();
      out = new ObjectOutputStream(byteOut);
      out.writeObject(source);
      out.flush();
      out.close();

      // Read and create object from buffer
      byteIn = new ByteArrayInputStream(byteOut.toByteArray());
      in = new ObjectInputStream(byteIn);
      // The result is rebuilt from bytes, so it shares no objects with source.
      result = in.readObject();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Update a polar coordinate (radius r, angle A) in Cartesian (x,y) for a Vector2.
   *
   * @param r - Radius
   * @param A - Angle in degrees
   * @param v    - Receives the Cartesian coordinates
   */
  public static void setFromPolar(float r, float A, Vector2 v) {
    // A is in degrees. For r = 2, A = 90, the result is y = 2 and a tiny nonzero x instead of
    // exactly 0, because of rounding in the cosine.
    float x = (float) (r * Math.cos(A * MathUtils.degreesToRadians));
    float y = (float) (r * Math.sin(A * MathUtils.degreesToRadians));
    // The vector passed in is overwritten; nothing new is allocated.
    v.x = x;
    v.y = y;
  }

  /**
   * Rotate the passed vector around the given point
   *
   * @param pos - Vector to rotate
   * @param origX - X of the point to rotate around
   * @param origY - Y of the point to rotate around
   * @param angle - amount of rotation in degrees
   */
  public static void rotateAround(Vector2 pos, float origX, float origY, double angle) {

    // Change point of coordinates so that rotation origin is at center
    pos.x -= origX;
    // Translate so the pivot sits at the origin, apply the 2D rotation matrix, then translate
    // back.
    pos.y -= origY;

    // A positive angle turns counter-clockwise in a y-up system. For example, (1,0) about (0,0) by
    // 90 becomes (0,1).
    float x = (float) (pos.x * Math.cos(angle * MathUtils.degreesToRadians) - pos.y * Math.sin(angle * MathUtils.degreesToRadians));
    float y = (float) (pos.x * Math.sin(angle * MathUtils.degreesToRadians) + pos.y * Math.cos(angle * MathUtils.degreesToRadians));

    pos.x = x + origX;
    pos.y = y + origY;
  }

  /**
   * Convert angle to range [0, 360]
   *
   * @param angle - Rotation angle
   * @return An equivalent rotation angle in the range [0, 360]
   */
  public static float normalizeAngle(float angle) {
    // Java's % keeps the sign of the dividend, so negative remainders still need +360. -30 gives
    // 330, -400 gives -40 and then 320, and 370 gives 10. Both 0 and 360 can come out: -360 gives
    // 0, and 360 stays 360.
    if (angle < 0) {
      if (angle < -360) angle %= 360f;
      angle += 360f;
    }
    else if (angle > 360f) {
      angle %= 360f;
    }
    return angle;
  }

  /**
   * Get the platform-specific file location for a file.
   *
   * @param pathname - Path to file formatted in a platform independent way
   *
   * @return A platform-specific file handle to a file
   */
  public static FileHandle resolveFile(String pathname) {
    FileHandle fh;

    // Select access depending on platform
    if (game.fileType.equals(Files.FileType.External)) {
      fh = Gdx.files.external("Glyphs Apprentice/" + pathname);
    }
    else {
      fh = Gdx.files.local(pathname);
    }

    return fh;
  }
}
