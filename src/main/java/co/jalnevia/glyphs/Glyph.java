/*
 * Defines one puzzle glyph: an ordered group of fragments that unlock one after another, with its
 * selection-button sprites, a polygon for hit tests, a difficulty taken from its type and a small
 * JSON save that records whether it is complete. The static initAll builds all ten glyphs from
 * hard-coded fragment definitions, appends them to GameGlobals.history, and throws unless a
 * two-level hash over every fragment's level code matches a fixed value. Each glyph then goes
 * through loadTextures, createSprites and resize, which move loadState from NOT_LOADED to LOADING
 * to READY. layout and draw handle the selection button, drawFragments the fragment view, and
 * advance records a solved fragment, unlocks the next one and saves the glyph once its last
 * fragment is finished.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.Augmentor;
import co.jalnevia.glyphs.pieces.BinderPiece;
import co.jalnevia.glyphs.pieces.GeneratorPiece;
import co.jalnevia.glyphs.pieces.ShaperPiece;
import co.jalnevia.glyphs.pieces.TransmuterTile;
import co.jalnevia.glyphs.save.GlyphSave;
import co.jalnevia.glyphs.tutorial.EntityBuilder;
import co.jalnevia.glyphs.tutorial.PanelBuilder;
import co.jalnevia.glyphs.tutorial.TextPanel;
import co.jalnevia.glyphs.tutorial.TutorialItem;
import co.jalnevia.glyphs.tutorial.TutorialWindow;
import co.jalnevia.glyphs.util.Base64Util;
import co.jalnevia.glyphs.util.GlyphRuntimeException;
import co.jalnevia.glyphs.util.HashUtil;

import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.util.ArrayList;

/**
 * Instances come only from the private constructor, which buildGlyph calls. Fields without a
 * modifier are package-private and are read or set elsewhere in the package; border is one of
 * them, and since layout and draw both use it and this class never assigns it, it has to be set
 * before either runs.
 */
public final class Glyph
{
	/**
	 * Picks the difficulty in the constructor, supplies the id written into a new save, and stops
	 * draw from showing a button for MASTER_GLYPH.
	 */
	public GlyphType kind;
	/**
	 * Holds a LoadState constant: NOT_LOADED after construction, LOADING once loadTextures has
	 * queued the textures, and READY once resize has placed the sprites; createSprites leaves it
	 * unchanged.
	 */
	int loadState;
	/**
	 * List order is the unlock order: the constructor unlocks index 0, advance unlocks the entry
	 * after the selected one, and initAll hashes the fragments in this order.
	 */
	ArrayList<GlyphFragment> fragments;
	/**
	 * Directory prefix that ends in a slash, Glyphs/<folderName>/ as built by buildGlyph; the save
	 * file name and the blur texture path are both formed by appending to it.
	 */
	String folder;
	/**
	 * Holds the id and completion flag; the constructor parses it from the save file or creates
	 * it, and advance rewrites it when the glyph is completed.
	 */
	private GlyphSave saveData;
	/**
	 * Appended to folder to name the save file, so a folder of Glyphs/X/ gives Glyphs/X/Glyph for
	 * both reading and writing.
	 */
	private final String saveSuffix;
	/**
	 * Copied from the save at construction and set to true by advance when the last fragment is
	 * reached; draw uses it to choose the completed button face.
	 */
	boolean complete;
	/**
	 * Set from outside this class; when true, draw shows the selected face whatever complete says.
	 */
	boolean selected;
	boolean loaded;
	/**
	 * These three faces are alternatives: draw shows one per frame, and layout gives all of them
	 * the same origin, position and rotation so they stay in line with each other.
	 */
	private Sprite buttonBg;
	private Sprite buttonComplete;
	private Sprite buttonSelected;
	/**
	 * Drawn over whichever face is shown and placed by layout in the same way as the faces.
	 */
	Sprite border;
	/**
	 * Background of the fragment view, created in createSprites from folder + Blur.png and scaled
	 * and centred by resize along with the fragment sprites.
	 */
	private Sprite blur;
	/**
	 * Outline of the button's visible shape, used in place of the sprite rectangle for hit tests;
	 * built once here, then moved and rotated by layout together with the sprites.
	 */
	Polygon hitArea;
	/**
	 * Derived from kind in the constructor; it stays null for any GlyphType the switch does not
	 * list.
	 */
	Difficulty difficulty;

	/**
	 * The order of steps matters: the button sprites must exist before the hit area is built,
	 * because it reads buttonBg's position and height, and folder and fragments must be stored
	 * before the save file is resolved and the fragment states are checked. Both the selection
	 * atlas and file access must be ready, because the constructor creates sprites and may write a
	 * save file.
	 */
	private Glyph(GlyphType kind, String folder, ArrayList<GlyphFragment> fragments)
	{
		complete = false;
		selected = false;
		this.kind = kind;
		switch(kind)
		{
		case TUTORIAL:
		case ACOLYTE:
		case MYSTIC:
			difficulty = Difficulty.EASY;
			break;
		case ILLUMENTIS:
		case AENWYNS_FIRE:
		case SINNAFAIN:
			difficulty = Difficulty.MEDIUM;
			break;
		case WYVERNS_STONE:
		case ARCANIM:
		case ELYIRIATH:
			difficulty = Difficulty.HARD;
			break;
		case MASTER_GLYPH:
			difficulty = Difficulty.MASTER;
		default:
			break;
		}
		// Each glyph gets its own sprites from the selection atlas, so layout can place every
		// glyph's button on its own without moving the others.
		buttonBg = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH_BUTTON_BG.toString());
		buttonComplete = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH_BUTTON_COMPLETE.toString());
		buttonSelected = GameGlobals.selectionAtlas.createSprite(GlyphTexture.GLYPH_BUTTON_SELECTED.toString());

		// Fourteen x,y pairs, given as offsets from buttonBg's left edge and from its top edge
		// counting downwards. In order they run along an upper curve from (20,-84) up through
		// (127,-18) and (159,-18) and back down to (263,-84), then right to left along a lower
		// curve through (209,-116), (130,-82) and (74,-116). The closed shape is a curved band
		// rather than the full sprite rectangle.
		final float[] hitAreaVertices = new float[28];
		final float x = buttonBg.getX();
		// A sprite's position is its bottom-left corner, so adding the height gives the top edge
		// that the negative y offsets below are measured from.
		final float y = buttonBg.getY() + buttonBg.getHeight();
		hitAreaVertices[0] = x + 20;
		hitAreaVertices[1] = y - 84;
		hitAreaVertices[2] = x + 44;
		hitAreaVertices[3] = y - 53;
		hitAreaVertices[4] = x + 82;
		hitAreaVertices[5] = y - 31;
		hitAreaVertices[6] = x + 127;
		hitAreaVertices[7] = y - 18;
		hitAreaVertices[8] = x + 159;
		hitAreaVertices[9] = y - 18;
		hitAreaVertices[10] = x + 202;
		hitAreaVertices[11] = y - 31;
		hitAreaVertices[12] = x + 238;
		hitAreaVertices[13] = y - 53;
		hitAreaVertices[14] = x + 263;
		hitAreaVertices[15] = y - 84;
		hitAreaVertices[16] = x + 209;
		hitAreaVertices[17] = y - 116;
		hitAreaVertices[18] = x + 194;
		hitAreaVertices[19] = y - 100;
		hitAreaVertices[20] = x + 155;
		hitAreaVertices[21] = y - 82;
		hitAreaVertices[22] = x + 130;
		hitAreaVertices[23] = y - 82;
		hitAreaVertices[24] = x + 89;
		hitAreaVertices[25] = y - 100;
		hitAreaVertices[26] = x + 74;
		hitAreaVertices[27] = y - 116;

		// Polygon keeps these as local vertices; setPosition and setRotation in layout change only
		// the transform applied to them, so the array is never rewritten.
		hitArea = new Polygon(hitAreaVertices);
		// Pivot at the bottom centre of the outline, the same point layout gives the sprites. The
		// x span is 263 - 20 = 243, so originX is 20 + 121.5 = 141.5, half the button's width.
		final float originX = hitAreaVertices[0] + hitArea.getBoundingRectangle().getWidth() / 2.0f;
		hitArea.setOrigin(originX, 0.0f);

		loaded = false;
		loadState = LoadState.NOT_LOADED;
		this.folder = folder;
		saveSuffix = "Glyph";
		this.fragments = fragments;
		// The same OutputType.json setting is used when advance rewrites the file, so both writers
		// produce the same format for the reader here.
		final Json json = new Json(OutputType.json);
		// An existing save takes priority: its completion flag replaces the false set at the top.
		// With no save, a new record holding this type's id and complete false is written straight
		// away, so the file exists from the first run on.
		final FileHandle saveFile = GameGlobals.resolveFile(this.folder + this.saveSuffix);
		if(saveFile.exists())
		{
			// The file is logged before it is parsed, so the log already names the file if
			// fromJson fails on it.
			GameGlobals.logFile(saveFile);
			saveData = json.fromJson(GlyphSave.class, saveFile);
			complete = saveData.isComplete();
		}
		else
		{
			saveData = new GlyphSave();
			saveData.setId(this.kind.id);
			saveData.setComplete(complete);
			// Append is false, so any earlier content is replaced; prettyPrint writes indented
			// JSON.
			saveFile.writeString(json.prettyPrint(saveData), false);
			GameGlobals.game.assetStore.handle(saveFile);
		}
		// Decides whether play needs a starting point. The loop stops at the first UNLOCKED
		// fragment, so isNotStarted stays true only when no fragment is UNLOCKED, and
		// isAllComplete becomes false at the first LOCKED fragment seen.
		boolean isNotStarted = true;
		boolean isAllComplete = true;
		for(final GlyphFragment glyphFragment : this.fragments)
		{
			if(glyphFragment.state == FragmentState.LOCKED)
			{
				isAllComplete = false;
			}
			if(glyphFragment.state == FragmentState.UNLOCKED)
			{
				isNotStarted = false;
				break;
			}
		}
		// Example: states LOCKED, LOCKED, LOCKED leave isNotStarted true and isAllComplete false,
		// so fragment 0 is unlocked. COMPLETE, UNLOCKED, LOCKED stops at index 1 and changes
		// nothing. All COMPLETE leaves both flags true and changes nothing. An empty list also
		// leaves both true, so get(0) is never reached.
		if(isNotStarted && !isAllComplete)
		{
			this.fragments.get(0).setState(FragmentState.UNLOCKED);
		}
	}

	/**
	 * Places the faces, border and hit area so that the bottom centre of the button sits at (x, y)
	 * and the button turns about that point. rotation is negated; libGDX counts positive degrees
	 * counterclockwise, so a positive value here turns the button clockwise. Example: a 200-wide
	 * buttonBg at x = 500 gets origin (100, 0) and position 400, which puts its bottom centre on
	 * 500. buttonBg's width sets every origin, so the other sprites line up only while they are as
	 * wide as buttonBg.
	 */
	public final void layout(final float x, final float y, final float rotation)
	{
		buttonBg.setOrigin(buttonBg.getWidth() / 2.0f, 0);
		buttonBg.setPosition(x - buttonBg.getOriginX(), y);
		buttonBg.setRotation(rotation * -1);
		buttonComplete.setOrigin(buttonBg.getWidth() / 2.0f, 0);
		buttonComplete.setPosition(x - buttonBg.getOriginX(), y);
		buttonComplete.setRotation(rotation * -1);
		buttonSelected.setOrigin(buttonBg.getWidth() / 2.0f, 0);
		buttonSelected.setPosition(x - buttonBg.getOriginX(), y);
		buttonSelected.setRotation(rotation * -1);
		border.setOrigin(buttonBg.getWidth() / 2.0f, 0);
		border.setPosition(x - buttonBg.getOriginX(), y);
		border.setRotation(rotation * -1);
		// The hit area uses its own origin (the middle of its outline), which is the sprite's too.
		hitArea.setPosition(x - hitArea.getOriginX(), y);
		hitArea.setRotation(rotation * -1);
	}

	/**
	 * Draws nothing for MASTER_GLYPH. Otherwise one face is drawn, with selected taking priority
	 * over complete and the plain background as the fallback, and border is drawn last so it lies
	 * on top. As with any SpriteBatch drawing, batch.begin() must already have been called.
	 */
	public final void draw(final SpriteBatch batch)
	{
		if(kind != GlyphType.MASTER_GLYPH)
		{
			if(selected)
			{
				buttonSelected.draw(batch);
			}
			else
			{
				if(complete)
				{
					buttonComplete.draw(batch);
				}
				else
				{
					buttonBg.draw(batch);
				}
			}
			border.draw(batch);
		}
	}

	/**
	 * Draws the blur, then every unselected fragment with alphaMod as the alpha multiplier, and
	 * keeps the selected fragment back to draw it last at full alpha, so it sits above the others
	 * and stays opaque while they fade. Example: alphaMod 0.3 draws the blur and the idle
	 * fragments at 30 percent and the active one at 100 percent. blur is null until createSprites
	 * runs, so this must not be called before then.
	 */
	public final void drawFragments(final SpriteBatch batch, final float alphaMod)
	{
		blur.draw(batch, alphaMod);
		GlyphFragment active = null;
		for(final GlyphFragment glyphFragment : fragments)
		{
			if(glyphFragment.selected)
				active = glyphFragment;
			else
				glyphFragment.draw(batch, alphaMod);
		}
		if(active != null)
			active.draw(batch, 1.0f);
	}

	/**
	 * Only queues the textures, which is why loadState becomes LOADING rather than READY. The
	 * paths built here must match the ones createSprites looks up: folder + Blur.png for the blur
	 * and each fragment's folder + imageName + .png. Mipmaps are generated because the
	 * MipMapLinearNearest min filter samples them when a sprite is drawn smaller than its texture;
	 * enlarged sprites use Nearest.
	 */
	public final void loadTextures()
	{
		final TextureParameter blurParam = new TextureParameter();
		blurParam.minFilter = TextureFilter.MipMapLinearNearest;
		blurParam.magFilter = TextureFilter.Nearest;
		blurParam.genMipMaps = true;
		GameGlobals.assets.load(folder + "Blur.png", Texture.class, blurParam);
		for(final GlyphFragment glyphFragment : fragments)
		{
			// A new parameter object for each fragment texture, with the same settings as the
			// blur's.
			final TextureParameter param = new TextureParameter();
			param.minFilter = TextureFilter.MipMapLinearNearest;
			param.magFilter = TextureFilter.Nearest;
			param.genMipMaps = true;
			GameGlobals.assets.load(glyphFragment.folder + glyphFragment.imageName + ".png", Texture.class, param);
		}
		loadState = LoadState.LOADING;
	}

	/**
	 * Must run after the textures queued by loadTextures have finished loading, and it looks them
	 * up by the same paths. Setting each origin to the centre makes the scale applied in resize
	 * grow or shrink each image about its middle.
	 */
	public final void createSprites()
	{
		blur = new Sprite(GameGlobals.assets.get(folder + "Blur.png", Texture.class));
		blur.setOriginCenter();
		for(final GlyphFragment glyphFragment : fragments)
		{
			glyphFragment.sprite = new Sprite(
					GameGlobals.assets.get(glyphFragment.folder + glyphFragment.imageName + ".png", Texture.class));
			glyphFragment.sprite.setOriginCenter();
		}
	}

	/**
	 * Scales the blur and every fragment sprite by the same factor and centres them on one point.
	 * This is the step that marks the glyph READY.
	 */
	public final void resize(final float centerX, final float centerY, final float scale)
	{
		// setCenter works from the unscaled size, and with the origin at the centre the scale
		// grows the image about that point, so the visible centre stays at (centerX, centerY) at
		// any scale. Example: a 1024-wide texture at scale 0.5 is shown 512 wide, with its centre
		// still on centerX. createSprites must have run first.
		blur.setScale(scale);
		blur.setCenter(centerX, centerY);
		for(final GlyphFragment glyphFragment : fragments)
		{
			glyphFragment.sprite.setScale(scale);
			glyphFragment.sprite.setCenter(centerX, centerY);
		}
		loadState = LoadState.READY;
	}

	/**
	 * Stops at the first selected fragment; the result always equals getActiveFragment() != null.
	 */
	public final boolean hasActiveFragment()
	{
		boolean result = false;
		for(final GlyphFragment glyphFragment : fragments)
		{
			if(glyphFragment.selected)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first fragment in list order whose selected flag is set, or null when none is.
	 * advance and getTutorial depend on this being the fragment the player is working on.
	 */
	public final GlyphFragment getActiveFragment()
	{
		GlyphFragment result = null;
		for(final GlyphFragment glyphFragment : fragments)
		{
			if(glyphFragment.selected)
			{
				result = glyphFragment;
				break;
			}
		}
		return result;
	}

	/**
	 * Called once the selected fragment's puzzle is solved. A first solve (state UNLOCKED) marks
	 * it COMPLETE, clears its selection and logs a completion; solving a fragment that is already
	 * finished only logs a rerun and leaves it selected. activeIndex stops at the selected
	 * fragment's position, and that decides the next step below.
	 */
	public final void advance()
	{
		int activeIndex = 0;
		for(final GlyphFragment glyphFragment : fragments)
		{
			if(glyphFragment.selected)
			{
				if(glyphFragment.state == FragmentState.UNLOCKED)
				{
					glyphFragment.setState(FragmentState.COMPLETE);
					glyphFragment.selected = false;
					GameGlobals.game.tracker.logFragmentEvent(AnalyticsEvent.FRAGMENT_COMPLETED, this, glyphFragment);
					break;
				}
				GameGlobals.game.tracker.logFragmentEvent(AnalyticsEvent.FRAGMENT_RERUN, this, glyphFragment);
				break;
			}
			activeIndex++;
		}
		// If the selected fragment is not the last, the next one is unlocked and selected only
		// while it is still LOCKED. Example: with 7 fragments and index 2 selected, 7 != 3, so
		// index 3 is checked. With index 6 selected, 7 == 7, so the glyph is marked complete and
		// saved; a rerun of the last fragment takes this path too and writes the same true flag
		// again.
		if(fragments.size() != activeIndex + 1)
		{
			if(fragments.get(activeIndex + 1).state == FragmentState.LOCKED)
			{
				fragments.get(activeIndex + 1).setState(FragmentState.UNLOCKED);
				fragments.get(activeIndex + 1).selected = true;
			}
		}
		else
		{
			// The save goes to the same path with the same JSON settings as in the constructor, so
			// the next construction reads complete as true and draw shows the completed face.
			complete = true;
			saveData.setComplete(complete);
			final Json json = new Json(OutputType.json);
			final FileHandle saveFile = GameGlobals.resolveFile(folder + saveSuffix);
			saveFile.writeString(json.prettyPrint(saveData), false);
			GameGlobals.game.assetStore.handle(saveFile);
		}
	}

	/**
	 * Returns the selected fragment's tutorial window. It throws a NullPointerException when no
	 * fragment is selected. Fragments built with no tutorial, every fragment outside TUTORIAL,
	 * return an empty window.
	 */
	public final TutorialWindow getTutorial()
	{
		return getActiveFragment().tutorial;
	}

	// PUZZLES
	public static void initAll()
	{
		// The add order sets both where each glyph sits in history and the order in which their
		// hashes are joined below, so reordering these lines changes the computed signature.
		GameGlobals.history.add(buildGlyph(GlyphType.TUTORIAL));
		GameGlobals.history.add(buildGlyph(GlyphType.ACOLYTE));
		GameGlobals.history.add(buildGlyph(GlyphType.MYSTIC));
		GameGlobals.history.add(buildGlyph(GlyphType.ILLUMENTIS));
		GameGlobals.history.add(buildGlyph(GlyphType.AENWYNS_FIRE));
		GameGlobals.history.add(buildGlyph(GlyphType.SINNAFAIN));
		GameGlobals.history.add(buildGlyph(GlyphType.WYVERNS_STONE));
		GameGlobals.history.add(buildGlyph(GlyphType.ARCANIM));
		GameGlobals.history.add(buildGlyph(GlyphType.ELYIRIATH));
		GameGlobals.history.add(buildGlyph(GlyphType.MASTER_GLYPH));
		// The signature is built in two levels. Each fragment's model.levelCode is hashed and
		// Base64-encoded, and the encodings of one glyph are joined in list order. That joined
		// text is hashed and encoded again to give one segment per glyph, and the ten segments are
		// concatenated in history order. Example: a glyph with six fragments contributes one
		// segment, computed from its six fragment encodings joined together.
		String allFragments = "";
		for(final Glyph glyph : (ArrayList<Glyph>) GameGlobals.history)
		{
			final StringBuilder fragmentInfo = new StringBuilder();
			for(final GlyphFragment fragment : glyph.fragments)
			{
				fragmentInfo.append(Base64Util.encode(HashUtil.hash(fragment.model.levelCode)));
			}
			allFragments += Base64Util.encode(HashUtil.hash(fragmentInfo.toString()));
		}
		// The value is logged and the log flushed before the comparison, so the computed string
		// reaches the log even when the check below throws.
		GameGlobals.logLine("Glyphs hash: " + allFragments);
		GameGlobals.flushLog();
		// The hashes of all fragment definitions must match the expected value
		if(!allFragments.equals(
				"piiRqyoTIc6vgDImkPXOEgoYC10=v5jbeJxip4SiuLKTucCAH2wUprs=Vm8iHL0d7//h+vHc6+qdhipDmYw=Q59cyVBhZa9vfkvwYzqHL0OtojY=x8p2WoMrCb7bnMY3wmCiZhH+/xc=Tv"
						+ "T7u4XNF3NqJWnv7oQ0SoJIsR0=zkYb1qE3n56RW5Qx9jNVHjuRISM=Xh4oPQ6WXmceWqo5oqiS6gD8Y80=Vq1gTrmYeIL4AWhFom9M0wDcj4M=jIdjXVCx+dy72UH9cFRvEQmsOiU="))
		{
			throw new GlyphRuntimeException("Invalid signature");
		}
	}

	/**
	 * Collects the fragments for one type, all under the same directory, and passes them and that
	 * directory to the constructor. Each GlyphFragment gets its FragmentType, the directory, an
	 * image name, a definition string, a running number starting at 1 in add order, and a tutorial
	 * window or null. A type with no case returns null.
	 */
	private static Glyph buildGlyph(final GlyphType glyphType)
	{
		Glyph result = null;
		final ArrayList<GlyphFragment> fragments = new ArrayList<>();
		// For a folderName of X this gives Glyphs/X/; the constructor appends Glyph to it for the
		// save file, and loadTextures appends Blur.png for the blur texture.
		final String directory = "Glyphs/" + glyphType.folderName + "/";
		switch(glyphType)
		{
		// The only case that builds tutorial windows. Each of its seven fragments gets a
		// TutorialWindow built from a steps list and a bookmarks list. Both are raw ArrayLists, so
		// nothing checks the element types when they are built here.
		case TUTORIAL:
		{
			// Fragment 01
			final ArrayList bookmarks1 = new ArrayList();
			// Some items pass a TutorialSection as a second argument and others pass text alone;
			// the list order is the order the items are given to the window.
			bookmarks1.add(new TutorialItem(
					"Each tutorial starts with an introduction that explains the concepts you need to know. Drag the screen to the left or right to continue reading the rest of the tutorial."));
			bookmarks1.add(new TutorialItem(
					"If you want the back story for Glyphs Apprentice or you are looking for in-depth tutorial information go to our website at puzzle-studio.example"));
			bookmarks1.add(new TutorialItem(
					"Glyphs Apprentice is a puzzle game where you have to take raw magical energy (seen below)...",
					TutorialSection.RAW_ENERGY));
			bookmarks1.add(new TutorialItem("and change it using the following tools...", TutorialSection.ALL_TOOLS));
			bookmarks1.add(new TutorialItem(
					"to create different energy patterns. This is an example of an energy pattern.",
					TutorialSection.ENERGY_PATTERN));
			bookmarks1.add(new TutorialItem(
					"The first tool to learn about is the Generator. It creates the raw magical energy you saw previously.",
					TutorialSection.GENERATOR));
			bookmarks1.add(new TutorialItem(
					"The next tool is called the Accumulator. It shows the energy pattern you need to create.",
					TutorialSection.ACCUMULATOR));
			bookmarks1.add(new TutorialItem(
					"When you are finished building your energy pattern, you need to place it on top of the Accumulator's energy pattern in the exact orientation shown by the Accumulator."));
			bookmarks1.add(new TutorialItem(
					"You must accumulate 8 patterns to finish each puzzle. To see the number of patterns you have created look at the top of the game screen. Below is an example of the progress indicator.",
					TutorialSection.SCORE));
			bookmarks1.add(new TutorialItem(
					"The Arm is the tool you will use the most.", TutorialSection.ARM));
			bookmarks1.add(new TutorialItem(
					"This tool picks up and moves the raw energy around. By giving it instructions you can make it grab, drop, turn, spin an energy pattern, or even tell other tools to activate themselves."));
			bookmarks1.add(new TutorialItem(
					"Now that you have all the basic concepts, you can start to learn how to give the Arm tool instructions. Tap the exit button at the top right to go back to the game screen where you will continue the tutorial."));

			// The steps mix plain TextPanel entries with panels made by PanelBuilder, in the order
			// they are to be shown.
			final ArrayList steps1 = new ArrayList();
			steps1.add(new TextPanel(
					"This window shows the steps to complete the tutorial. Tap the right arrow at the bottom of this window to see the next step."));
			steps1.add(new TextPanel("If you need to go back and relearn something, tap the left arrow."));
			// PanelBuilder takes the text; each addImage or addEntity call returns the builder so
			// the calls chain, and the panel field read at the end of the chain is what goes into
			// the list.
			steps1.add(new PanelBuilder(
					"Tapping the Tutorial button at the bottom left of the screen will show/hide the tutorial window.")
					.addImage(UiTexture.TUTORIAL_BUTTON).panel);
			steps1.add(new TextPanel(
					"The dark tiles with the the glowing pattern around them is the game area. You can move it around by tapping on it and dragging."));
			steps1.add(new TextPanel("You can also pinch zoom on the game area to zoom in and out."));
			steps1.add(new TextPanel(
					"This tutorial window can be moved out of the way by dragging it. You will need to do this in the next step."));
			// Entity coordinates are whole multiples of PuzzleBoard.tileSize, so every preview
			// stays on the tile grid if the tile size changes.
			steps1.add(new PanelBuilder(
					"Drag the Generator tool from the bottom of the game area up to the translucent image of the Generator. Place it exactly on top of the translucent image.")
					.addEntity(new EntityBuilder(GeneratorPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize)).panel);
			steps1.add(new PanelBuilder("Tap the Add Tool button on the left of the screen to display the Add Tool panel.")
					.addImage(UiTexture.CREATE_BUTTON).panel);
			steps1.add(new PanelBuilder(
					"Drag an Arm tool onto the game area and place it over the translucent Arm image. Make sure you place it EXACTLY on the image shown.")
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize)).panel);
			steps1.add(new TextPanel(
					"Select the Arm by tapping it once. Notice how the Toolbar on the right side of the screen opens up."));
			steps1.add(new PanelBuilder(
					"Turn the Arm 90° clockwise by tapping the Turn Clockwise button ONCE.")
					.addImage(UiTexture.CW_BUTTON).panel);
			// The image is added twice to match the two taps the text asks for; throughout these
			// steps the number of repeated images follows the repeat count in the wording.
			steps1.add(new PanelBuilder("Tap TWICE on the Retract button.").addImage(UiTexture.RETRACT_BUTTON)
					.addImage(UiTexture.RETRACT_BUTTON).panel);
			steps1.add(new TextPanel("Now you need to give the Arm its instructions."));
			steps1.add(new PanelBuilder("In the Toolbar find the Instruction button and tap it.").addImage(
					UiTexture.PROGRAM_BUTTON).panel);
			steps1.add(new TextPanel(
					"All of these buttons will be explained later. The Instruction Window is a lot easier to understand than it looks; so don't worry. :-)"));
			steps1.add(new PanelBuilder("If you make a mistake while entering instructions then hit the delete button.")
					.addImage(UiTexture.DELETE_BUTTON_SELECTED).panel);
			steps1.add(new PanelBuilder(
					"Let's start giving the Arm that you selected some instructions. Tap the Grab button on the right side of the screen.")
					.addImage(UiTexture.GRAB_BUTTON).panel);
			// Two counter-clockwise images for the TWICE in the text, like the two retract images
			// above.
			steps1.add(new PanelBuilder("Now tap the Turn Counter Clockwise button TWICE.")
					.addImage(UiTexture.CCW_BUTTON).addImage(UiTexture.CCW_BUTTON).panel);
			steps1.add(new PanelBuilder("Tap the Drop button.").addImage(UiTexture.DROP_BUTTON).panel);
			steps1.add(new PanelBuilder("Tap the Activate button.").addImage(UiTexture.ACTIVATE_BUTTON).panel);
			steps1.add(new PanelBuilder("Tap TWICE on the Turn Clockwise button.").addImage(UiTexture.CW_BUTTON)
					.addImage(UiTexture.CW_BUTTON).panel);
			// This summary must list the slot images in the order the steps above entered them:
			// grab, two counter-clockwise turns, drop, activate and two clockwise turns. Editing
			// one of those steps means editing this panel too.
			steps1.add(new PanelBuilder("Now you should have a set of instructions in the following order.")
					.addImage(UiTexture.GRAB_SLOT).addImage(UiTexture.CCW_SLOT).addImage(UiTexture.CCW_SLOT)
					.addImage(UiTexture.DROP_SLOT).addImage(UiTexture.ACTIVATE_SLOT).addImage(UiTexture.CW_SLOT)
					.addImage(UiTexture.CW_SLOT).panel);
			steps1.add(new TextPanel(
					"If not, use the Delete button to remove the instructions in error and enter the correct instructions."));
			steps1.add(new TextPanel(
					"What you have done is tell the Arm to grab raw magical energy, turn 90° counter clockwise twice, and drop the energy on the Accumulator's energy pattern."));
			steps1.add(new TextPanel(
					"Then the Arm activates the Accumulator, which checks if the correct pattern has been placed on it. Finally you tell the Arm to turn back to its starting position."));
			steps1.add(new TextPanel(
					"When the Arm gets to the end of its instruction list, it will loop back to the start of the instructions and begin again."));
			steps1.add(new PanelBuilder("Once the instructions are correct, press the Save button.").addImage(
					UiTexture.SAVE_BUTTON).panel);
			steps1.add(new TextPanel(
					"Now that you have all the instructions set and the tools in the right locations, you need to run your design and see if it can solve the puzzle."));
			steps1.add(new PanelBuilder(
					"If there are errors when testing your design, tap the Stop button on the next screen and this tutorial window will appear again.")
					.addImage(UiTexture.STOP_BUTTON).panel);
			steps1.add(new PanelBuilder("Tap the Run button now. It's on the left side of the screen.").addImage(
					UiTexture.PLAY_BUTTON).panel);
			// The constructor takes the steps first and the bookmarks second, the same as for
			// every tutorial fragment below.
			final TutorialWindow f1 = new TutorialWindow(steps1, bookmarks1);

			// In this case the image names do not follow the fragment types: F02 is given F03, F03
			// is given F02, F04 is given F05, F05 is given F04, F06 is given F07 and F07 is given
			// F08, and no fragment here uses F06.
			fragments.add(new GlyphFragment(FragmentType.F01, directory, "F01",
					"0,0,N1C,0|0|0|0/", 1, f1));

			// Fragment 02
			final ArrayList bookmarks2 = new ArrayList();
			// Each tool introduction pairs the tool with its own TutorialSection, while RAW_ENERGY
			// comes back for both the Shaper and the Transmuter explanations.
			bookmarks2.add(new TutorialItem(
					"This is the Shaper tool. Notice the different shapes around the edge.",
					TutorialSection.SHAPER));
			bookmarks2.add(new TutorialItem(
					"Raw magical energy has a circle around it. A Shaper changes the circle into other shapes.",
					TutorialSection.RAW_ENERGY));
			bookmarks2.add(new TutorialItem(
					"When you send an Increment instruction to a Shaper, it will change the energy shape to the next one in a clockwise direction.",
					TutorialSection.SHAPER_DESCRIPTION));
			bookmarks2.add(new TutorialItem(
					"Likewise when you send a Decrement instruction, it will change the energy shape in a counter clockwise direction."));
			bookmarks2.add(new TutorialItem(
					"To use the Shaper you tell an Arm tool to grab an energy, move it over the Shaper, and then send either an Increment or Decrement instruction."));
			bookmarks2.add(new TutorialItem(
					"This is the Transmuter tool. Notice the symbols on the edge.",
					TutorialSection.TRANSMUTER));
			bookmarks2.add(new TutorialItem(
					"The Transmute tool functions like the Shaper tool however it changes the symbol on the inside of the energy.",
					TutorialSection.RAW_ENERGY));
			bookmarks2.add(new TutorialItem(
					"When incrementing, the Transmute tool will change the symbol to the next one in a clockwise direction.",
					TutorialSection.TRANSMUTER_DESCRIPTION));
			bookmarks2.add(new TutorialItem(
					"When decrementing, the Transmute tool will change the symbol to the next one in a counter clockwise direction."));
			bookmarks2.add(new TutorialItem("Tap the exit button at the top right to continue."));

			// The steps place a Generator, a Shaper, a Transmuter and three Arms, and then explain
			// the three Arms in the order they were built.
			final ArrayList steps2 = new ArrayList();
			steps2.add(new TextPanel(
					"Now you start getting into some fun. You will be using multiple tools with this puzzle, but don't worry everything will be explained clearly."));
			steps2.add(new PanelBuilder("Drag the Generator up to the spot shown.")
					.addEntity(new EntityBuilder(GeneratorPiece.class, 10 * PuzzleBoard.tileSize, 9 * PuzzleBoard.tileSize)).panel);
			steps2.add(new PanelBuilder("Open up the Add Tool panel by hitting the Add Tool button.").addImage(
					UiTexture.CREATE_BUTTON).panel);
			steps2.add(new PanelBuilder("Drag a Shaper tool to the game area and place on the spot shown.")
					.addEntity(new EntityBuilder(ShaperPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize))
					.panel);
			steps2.add(new PanelBuilder("Then drag an Arm tool and place it on the spot shown.")
					.addEntity(new EntityBuilder(ArmEntity.class, 10 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize)).panel);
			steps2.add(new TextPanel("Now tap the Arm to select it."));
			// One clockwise image and two retract images stand for the Turn and Retract taps named
			// in the text.
			steps2.add(new PanelBuilder(
					"In the Toolbar which opens up, tap the Turn and Retract buttons to place the end of the Arm over the center of the Generator.")
					.addImage(UiTexture.CW_BUTTON).addImage(UiTexture.RETRACT_BUTTON)
					.addImage(UiTexture.RETRACT_BUTTON).panel);
			steps2.add(new PanelBuilder("Tap the Instructions button.").addImage(UiTexture.PROGRAM_BUTTON).panel);
			steps2.add(new PanelBuilder("Enter the following instructions: Grab, Turn Clockwise, Drop, ...")
					.addImage(UiTexture.GRAB_BUTTON).addImage(UiTexture.CW_BUTTON).addImage(UiTexture.DROP_BUTTON)
					.panel);
			steps2.add(new PanelBuilder(
					"Now tap the Increment button which will activate the Shaper tool and change the shape of the energy to a square.")
					.addImage(UiTexture.INCREMENT_BUTTON).panel);
			steps2.add(new PanelBuilder("Then tap the Turn Counter Clockwise button.")
					.addImage(UiTexture.CCW_BUTTON).panel);
			// This summary must match the five instructions entered in the three steps above it,
			// in the same order.
			steps2.add(new PanelBuilder("Now you should have the following instructions.")
					.addImage(UiTexture.GRAB_SLOT).addImage(UiTexture.CW_SLOT).addImage(UiTexture.DROP_SLOT)
					.addImage(UiTexture.INCREMENT_SLOT).addImage(UiTexture.CCW_SLOT).panel);
			steps2.add(new PanelBuilder("Hit the Save button when done.").addImage(UiTexture.SAVE_BUTTON).panel);
			steps2.add(new PanelBuilder("Open the Add Tool panel again.").addImage(UiTexture.CREATE_BUTTON).panel);
			steps2.add(new PanelBuilder("Drag a Transmuter tool to the spot shown.")
					.addEntity(new EntityBuilder(TransmuterTile.class, 10 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.panel);
			steps2.add(new PanelBuilder("Then drag an Arm tool to the spot shown.")
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize)).panel);
			steps2.add(new PanelBuilder("Tap the Arm to select it and tap the retract button twice.")
					.addImage(UiTexture.RETRACT_BUTTON).addImage(UiTexture.RETRACT_BUTTON).panel);
			steps2.add(new PanelBuilder("In the Toolbar tap the Instruction button.").addImage(
					UiTexture.PROGRAM_BUTTON).panel);
			steps2.add(new PanelBuilder(
					"Tap the Decrement button which will activate the Transmute tool and change the inner symbol.")
					.addImage(UiTexture.DECREMENT_BUTTON).panel);
			steps2.add(new PanelBuilder(
					"Now enter the following instructions: Turn Clockwise, Grab, Turn Counter Clockwise and Drop.")
					.addImage(UiTexture.CW_BUTTON).addImage(UiTexture.GRAB_BUTTON)
					.addImage(UiTexture.CCW_BUTTON).addImage(UiTexture.DROP_BUTTON).panel);
			// The summary begins with decrement because that button is tapped before the other
			// four instructions are entered.
			steps2.add(new PanelBuilder("You should have these instructions.").addImage(UiTexture.DECREMENT_SLOT)
					.addImage(UiTexture.CW_SLOT).addImage(UiTexture.GRAB_SLOT).addImage(UiTexture.CCW_SLOT)
					.addImage(UiTexture.DROP_SLOT).panel);
			steps2.add(new PanelBuilder("Tap the Save button.").addImage(UiTexture.SAVE_BUTTON).panel);
			// rotateLeft and stepBack chain on the EntityBuilder, and addEntity receives the
			// result of the whole chain, so the preview Arm is placed, turned and stepped back
			// before it is shown.
			steps2.add(new PanelBuilder(
					"Open the Add Tool panel again and drag out another Arm tool. Place, rotate, and retract the Arm tool as shown.")
					.addImage(UiTexture.CW_BUTTON).addImage(UiTexture.RETRACT_BUTTON)
					.addImage(UiTexture.RETRACT_BUTTON)
					.addEntity(
							new EntityBuilder(ArmEntity.class, 10 * PuzzleBoard.tileSize, 15 * PuzzleBoard.tileSize).rotateLeft()
									.stepBack().stepBack()).panel);
			steps2.add(new PanelBuilder("Select the Arm and tap the Instructions button.").addImage(
					UiTexture.PROGRAM_BUTTON).panel);
			steps2.add(new PanelBuilder(
					"Enter the following instructions: Grab, Turn Clockwise, Drop, Activate and Turn Counter Clockwise.")
					.addImage(UiTexture.GRAB_BUTTON).addImage(UiTexture.CW_BUTTON)
					.addImage(UiTexture.DROP_BUTTON).addImage(UiTexture.ACTIVATE_BUTTON)
					.addImage(UiTexture.CCW_BUTTON).panel);
			steps2.add(new PanelBuilder("Tap the Save button.").addImage(UiTexture.SAVE_BUTTON).panel);
			steps2.add(new TextPanel(
					"What you have done is tell the bottom arm to move energy up to the Shaper tool and send an Increment instruction so that the energy's shape is changed to a square."));
			steps2.add(new TextPanel(
					"Then the second arm moves the energy up to the Transmuter tool and sends a Decrement instruction so that the energy's symbol is changed to the Death symbol."));
			steps2.add(new TextPanel(
					"Lastly the third arm moves the completed energy to the Accumulator and sends the Activate instruction to tell the Accumulator to check that the pattern is correct."));
			steps2.add(new PanelBuilder("Now tap the Run button and watch the magic happen ;-).").addImage(
					UiTexture.PLAY_BUTTON).panel);
			final TutorialWindow f2 = new TutorialWindow(steps2, bookmarks2);

			fragments.add(new GlyphFragment(FragmentType.F02, directory, "F03",
					"0,0,D1S,0|0|0|0/", 2, f2));

			// Fragment 03
			final ArrayList bookmarks3 = new ArrayList();
			// The bookmarks explain binding, the speed controls and the timing between several
			// Arms that the steps go on to build.
			bookmarks3.add(new TutorialItem(
					"This is the Binder tool. It is very important since it converts magical energy into more complex patterns. You will use this tool a lot.",
					TutorialSection.BINDER));
			bookmarks3.add(new TutorialItem(
					"Take two or more Binder tools and place them next to each other. Then place an energy on each Binder. When an Arm activates one of the Binders, then all the energies are bound together."));
			bookmarks3.add(new TutorialItem(
					"Here is an example showing two binders with energies waiting to be bound.",
					TutorialSection.BINDER_EXAMPLE));
			bookmarks3.add(new TutorialItem(
					"Remember that you can place Binders in many different configurations and as long as they are beside each other (no diagonals allowed) then one command will bind all the energies placed over them."));
			bookmarks3.add(new TutorialItem("The maximum number of times two energies can be bound is three."));
			// Unlike the other items, this one passes a UiTexture rather than a TutorialSection as
			// its second argument.
			bookmarks3.add(new TutorialItem(
					"When you run your design you can speed things up by tapping the fast-forward button.",
					UiTexture.FAST_FORWARD_BUTTON));
			bookmarks3.add(new TutorialItem("You can also go slower, pause, resume or stop using the other controls."));
			bookmarks3.add(new TutorialItem(
					"In the previous tutorial you worked with multiple arm tools which were following simple instructions. This time things will be a little more complex."));
			bookmarks3.add(new TutorialItem(
					"You will have to contend with timing issues as some arms will be able to complete their tasks before others. Don't worry though; you will be shown how to take care of this."));

			// The first Arm preview is stepped back once, while the later Arms are turned and
			// stepped back twice.
			final ArrayList steps3 = new ArrayList();
			steps3.add(new PanelBuilder(
					"Drag an Arm to the game area, then place and retract it as shown.")
					.addEntity(new EntityBuilder(ArmEntity.class, 5 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize).stepBack()).panel);
			steps3.add(new PanelBuilder(
					"Now give it the following instructions: Grab, Retract, Turn Counter Clockwise, Drop, Turn Clockwise and Extend.")
					.addImage(UiTexture.GRAB_BUTTON).addImage(UiTexture.RETRACT_BUTTON)
					.addImage(UiTexture.CCW_BUTTON).addImage(UiTexture.DROP_BUTTON)
					.addImage(UiTexture.CW_BUTTON).addImage(UiTexture.EXTEND_BUTTON).panel);
			// The count of six is repeated later for the second Arm; the count in these texts must
			// stay equal to the instructions actually listed.
			steps3.add(new TextPanel(
					"Notice there are 6 instructions. This will be important later."));
			steps3.add(new TextPanel("Now tap the Save button."));
			steps3.add(new PanelBuilder(
					"Drag a second Arm to the game area, then place, rotate, and retract as shown.")
					.addEntity(
							new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize).rotateLeft().rotateLeft()
									.stepBack().stepBack()).panel);
			steps3.add(new PanelBuilder("Give this Arm the following instructions: Increment, Turn Counter Clockwise then...")
					.addImage(UiTexture.INCREMENT_BUTTON).addImage(UiTexture.CCW_BUTTON).panel);
			steps3.add(new PanelBuilder(
					"Tap the Pause button which tells the arm tool to stop for one step.")
					.addImage(UiTexture.PAUSE_BUTTON).panel);
			steps3.add(new PanelBuilder("Finally enter these instructions: Grab, Turn Clockwise and Drop.")
					.addImage(UiTexture.GRAB_BUTTON).addImage(UiTexture.CW_BUTTON).addImage(UiTexture.DROP_BUTTON)
					.panel);
			// Six slot images, the same count as the first Arm's six instructions, which is the
			// point the next three panels make.
			steps3.add(new PanelBuilder("You should have these instructions.")
					.addImage(UiTexture.INCREMENT_SLOT).addImage(UiTexture.CCW_SLOT)
					.addImage(UiTexture.PAUSE_SLOT).addImage(UiTexture.GRAB_SLOT).addImage(UiTexture.CW_SLOT)
					.addImage(UiTexture.DROP_SLOT).panel);
			steps3.add(new TextPanel(
					"Notice the number of instructions: 6 again. The Pause instruction was used to take care of timing issues."));
			steps3.add(new TextPanel(
					"If you didn't have the Pause, then each time the Arms ran through their instructions this Arm would finish sooner and would be out of sync with the other Arms."));
			steps3.add(new TextPanel(
					"So keep the number of instructions per Arm the same, or have the number of instructions be a multiple of each other. This will help you greatly."));
			steps3.add(new TextPanel("Tap the Save button."));
			steps3.add(new PanelBuilder(
					"Drag another Arm to the game area, then place, rotate, and retract as shown.")
					.addEntity(
							new EntityBuilder(ArmEntity.class, 6 * PuzzleBoard.tileSize, 15 * PuzzleBoard.tileSize).rotateLeft().stepBack()
									.stepBack()).panel);
			steps3.add(new PanelBuilder("Give the Arm the following instructions: Grab, Turn Counter Clockwise then...")
					.addImage(UiTexture.GRAB_BUTTON).addImage(UiTexture.CCW_BUTTON).panel);
			steps3.add(new PanelBuilder("Tap the Spin Counter Clockwise button.").addImage(
					UiTexture.SPIN_CCW_BUTTON).panel);
			steps3.add(new PanelBuilder("Finally enter these instructions: Drop, Activate, Turn Clockwise.")
					.addImage(UiTexture.DROP_BUTTON).addImage(UiTexture.ACTIVATE_BUTTON)
					.addImage(UiTexture.CW_BUTTON).panel);
			steps3.add(new PanelBuilder("You should have these instructions.").addImage(UiTexture.GRAB_SLOT)
					.addImage(UiTexture.CCW_SLOT).addImage(UiTexture.SPIN_CCW_SLOT)
					.addImage(UiTexture.DROP_SLOT).addImage(UiTexture.ACTIVATE_SLOT)
					.addImage(UiTexture.CW_SLOT).panel);
			steps3.add(new TextPanel("Now hit the Save button."));
			steps3.add(new PanelBuilder("Drag the Generator tool to the spot shown.")
					.addEntity(new EntityBuilder(GeneratorPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize))
					.panel);
			// The two Binder previews are one tile apart on the same row, at 5 and 6 times
			// tileSize, which fits the bookmark rule that Binders must sit side by side and not on
			// diagonals.
			steps3.add(new PanelBuilder("Drag two Binder tools to the game area and place them as shown.")
					.addEntity(new EntityBuilder(BinderPiece.class, 5 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(BinderPiece.class, 6 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.panel);
			steps3.add(new TextPanel(
					"Let's review what you have done. The bottom Arm moves energy to the left Binder tool, while the middle Arm moves energy to the right Binder tool and tells the Binder tools to bind the energies together."));
			steps3.add(new TextPanel(
					"The top Arm moves the whole energy pattern to the Accumulator. However, the energy pattern is not oriented correctly."));
			steps3.add(new TextPanel(
					"So the Arm must spin the energy pattern first before dropping it. Then it tells the Accumulator to activate and check if it has received the correct energy pattern."));
			steps3.add(new TextPanel("Now tap the Play button."));
			final TutorialWindow f3 = new TutorialWindow(steps3, bookmarks3);

			// This definition string has two '/'-separated entries where the earlier tutorial
			// fragments have one.
			fragments
					.add(new GlyphFragment(FragmentType.F03, directory, "F02",
							"0,0,N1C,0|1|0|0/1,0,N1C,0|0|0|1/", 3, f3));

			// Fragment 04
			final ArrayList bookmarks4 = new ArrayList();
			// These bookmarks spell the tool both Augmenter and Augmentor; the preview entity
			// class is Augmentor.
			bookmarks4.add(new TutorialItem(
					"The final way in which magical energy can be changed is with the Augmenter tool.",
					TutorialSection.AUGMENTER));
			bookmarks4.add(new TutorialItem(
					"However, this tool is a little different than the Shaper and Transmuter tools as the Augmentor consumes one energy while changing a second energy."));
			bookmarks4.add(new TutorialItem(
					"The left side of the Augmentor is where you place the energy to be consumed. The right side with the symbols is where you place the energy to be augmented."));
			bookmarks4.add(new TutorialItem(
					"This is what augmented energy looks like.",
					TutorialSection.AUGMENTED_ENERGY));
			bookmarks4.add(new TutorialItem(
					"The one on the left has been augmented once while the one on the right has been augmented twice which is the maximum."));

			final ArrayList steps4 = new ArrayList();
			steps4.add(new PanelBuilder("Drag an Arm to the game area and configure as shown.")
					.addEntity(new EntityBuilder(ArmEntity.class, 5 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize).stepBack())
					.panel);
			steps4.add(new TextPanel(
					"Give the Arm the following instructions:\n \u00A7 Grab\n"
							+ "\u00A7 Retract\n\u00A7 Turn Counter Clockwise\n"
							+ "\u00A7 Drop\n\u00A7 Turn Clockwise\n\u00A7 Extend"));
			steps4.add(new TextPanel("Tap the Save button."));
			steps4.add(new PanelBuilder("Drag another Arm to the game area and configure as shown.")
					.addEntity(
							new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize).rotateLeft().rotateLeft()
									.stepBack().stepBack()).panel);
			// Six instructions, the same count as the first and third Arms, so the three loops
			// stay in step as the fragment 03 panels explain.
			steps4.add(new TextPanel(
					"Give the Arm the following instructions:\n"
							+ "\u00A7 Increment\n\u00A7 Turn Counter Clockwise\n\u00A7 Pause\n"
							+ "\u00A7 Grab\n\u00A7 Turn Clockwise\n\u00A7 Drop"));
			steps4.add(new TextPanel("Tap the Save button."));
			steps4.add(new PanelBuilder("Drag another Arm tool to the game area and configure as shown.")
					.addEntity(
							new EntityBuilder(ArmEntity.class, 6 * PuzzleBoard.tileSize, 15 * PuzzleBoard.tileSize).rotateLeft().stepBack()
									.stepBack()).panel);
			steps4.add(new TextPanel(
					"Give the Arm the following instructions:\n"
							+ "\u00A7 Grab\n\u00A7 Turn Counter Clockwise\n\u00A7 Drop\n"
							+ "\u00A7 Activate\n\u00A7 Turn Clockwise\n\u00A7 Pause"));
			steps4.add(new TextPanel(
					"What you are doing here is similar to the pattern used in the previous tutorial except you are Augmenting the energy, not binding it."));
			steps4.add(new TextPanel("Tap the Save button."));
			steps4.add(new PanelBuilder("Drag the Generator to the spot shown.")
					.addEntity(new EntityBuilder(GeneratorPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize))
					.panel);
			steps4.add(new PanelBuilder("Drag an Augmentor tool to the game area and place as shown.")
					.addEntity(new EntityBuilder(Augmentor.class, 6 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.panel);
			steps4.add(new TextPanel(
					"Let's review the design. The two bottom Arms move energies to the Augmentor tool, while the top Arm moves the augmented energy to the Accumulator."));
			steps4.add(new TextPanel("Now tap the Play button."));
			final TutorialWindow f4 = new TutorialWindow(steps4, bookmarks4);

			// The image name is F05, following the swapped pairing noted at fragment 01.
			fragments.add(new GlyphFragment(FragmentType.F04, directory, "F05", "0,0,N2C,0|0|0|0/", 4, f4));

			// Fragment 05
			final ArrayList bookmarks5 = new ArrayList();
			// Several bookmarks here describe the Magic, Steps and Progress bar that the score
			// rules depend on.
			bookmarks5.add(new TutorialItem(
					"In this tutorial, you will put to use everything that you have learned so far."));
			bookmarks5.add(new TutorialItem(
					"You must change the shape of the energy with a Shaper, change the symbol with a Transmuter and augment the energy once."));
			bookmarks5.add(new TutorialItem(
					"One thing you may have noticed is that certain tools turn red when you activate them. This is to show they are recharging."));
			bookmarks5.add(new TutorialItem("Tools recharge faster when you move energy off of them."));
			bookmarks5.add(new TutorialItem(
					"When a tool is recharging, it cannot be activated again until it stops recharging. You have to take that into account when designing your solution."));
			bookmarks5.add(new TutorialItem(
					"At the top of the game area is a bar with the words Magic, Steps, and Progress."));
			bookmarks5.add(new TutorialItem("The goal is to have your magic and steps scores be as low as possible."));
			bookmarks5.add(new TutorialItem(
					"Your magic score comes from the number of tools you use. Every tool is worth a certain amount of magic. A more efficient design uses fewer tools and has a lower magic score."));
			bookmarks5.add(new TutorialItem(
					"Your steps score is the number of instruction cycles it takes to deliver 8 energy patterns to the Accumulator. A more efficient design takes fewer instructions and has a lower steps score."));
			bookmarks5.add(new TutorialItem(
					"The progress counter tells you how many patterns you have delivered to the Accumulator."));
			bookmarks5.add(new TutorialItem(
					"You have all the necessary knowledge to complete this Fragment. So take it slow and break the problem up into smaller parts."));

			final ArrayList steps5 = new ArrayList();
			steps5.add(new TextPanel(
					"There are multiple ways to solve this puzzle. Some designs use less magic, others require fewer steps."));
			// Seven previews: one Generator, Augmentor, Shaper and Transmuter, and three Arms.
			steps5.add(new PanelBuilder(
					"The tool layout shown in the game area optimizes magic by using fewer tools.")
					.addEntity(new EntityBuilder(GeneratorPiece.class, 8 * PuzzleBoard.tileSize, 7 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(Augmentor.class, 6 * PuzzleBoard.tileSize, 9 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 9 * PuzzleBoard.tileSize).rotateLeft()
							.stepBack().stepBack())
					.addEntity(new EntityBuilder(ArmEntity.class, 6 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize).rotateLeft()
							.stepBack().stepBack())
					.addEntity(new EntityBuilder(ShaperPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(TransmuterTile.class, 6 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize).rotateLeft()
							.stepBack().stepBack()).panel);
			// Eleven previews: one Generator, Augmentor and Transmuter, two Shapers and six Arms,
			// which is the larger layout that the text says uses more magic for fewer steps.
			steps5.add(new PanelBuilder(
					"And this design requires fewer steps but uses more magic.")
					.addEntity(new EntityBuilder(ArmEntity.class, 7 * PuzzleBoard.tileSize, 5 * PuzzleBoard.tileSize).stepBack())
					.addEntity(new EntityBuilder(GeneratorPiece.class, 10 * PuzzleBoard.tileSize, 5 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(Augmentor.class, 8 * PuzzleBoard.tileSize, 7 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ArmEntity.class, 10 * PuzzleBoard.tileSize, 7 * PuzzleBoard.tileSize).rotateLeft()
							.rotateLeft().stepBack().stepBack())
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 9 * PuzzleBoard.tileSize).rotateLeft()
							.stepBack().stepBack())
					.addEntity(new EntityBuilder(ShaperPiece.class, 10 * PuzzleBoard.tileSize, 9 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ShaperPiece.class, 8 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ArmEntity.class, 10 * PuzzleBoard.tileSize, 11 * PuzzleBoard.tileSize).rotateLeft()
							.rotateLeft().stepBack().stepBack())
					.addEntity(new EntityBuilder(ArmEntity.class, 8 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize).rotateLeft()
							.stepBack().stepBack())
					.addEntity(new EntityBuilder(TransmuterTile.class, 10 * PuzzleBoard.tileSize, 13 * PuzzleBoard.tileSize))
					.addEntity(new EntityBuilder(ArmEntity.class, 10 * PuzzleBoard.tileSize, 15 * PuzzleBoard.tileSize).rotateLeft()
							.rotateLeft().stepBack().stepBack()).panel);
			steps5.add(new TextPanel(
					"Decide which design you want to build, or make up a design of your own. :-)"));
			steps5.add(new TextPanel(
					"Don't be afraid to try new and different things. This game is all about exploring new ideas and being creative. So be bold and have fun!"));
			steps5.add(new TextPanel(
					"Remember you need to use the Shaper tool twice, the Transmuter tool once, and the Augmenter tool once."));
			steps5.add(new TextPanel(
					"TIP: Run your design often while you are working on it. This will help you see where you are going wrong and what you are doing right."));
			steps5.add(new TextPanel(
					"So now hide the tutorial window with the Tutorial button in the bottom left and solve this puzzle."));
			final TutorialWindow f5 = new TutorialWindow(steps5, bookmarks5);

			// The image name is F04, following the swapped pairing noted at fragment 01.
			fragments
					.add(new GlyphFragment(FragmentType.F05, directory, "F04",
							"0,0,A2D,0|0|0|0/", 5, f5));

			// Fragment 06
			final ArrayList bookmarks6 = new ArrayList();
			// These bookmarks introduce the Doubler and the rules for the Accumulator and for
			// collisions before the first unguided puzzle.
			bookmarks6.add(new TutorialItem("Now it's your turn to solve a puzzle on your own!"));
			bookmarks6.add(new TutorialItem(
					"There are a few final things to learn before you get started on this puzzle."));
			bookmarks6.add(new TutorialItem(
					"You only get one Accumulator and you cannot create or delete it. It is provided for you automatically and placed at the top of the game area."));
			bookmarks6.add(new TutorialItem(
					"You can move the Accumulator around, but it will always stay on the edge of the game area."));
			bookmarks6.add(new TutorialItem(
					"You may have noticed that the game stops when energies collide. Arms can pass through each other, but energies cannot."));
			bookmarks6.add(new TutorialItem(
					"An Arm can move energies outside of the game area, but cannot drop them there."));
			bookmarks6.add(new TutorialItem(
					"The final tool to learn about is the Doubler tool. This tool makes an exact copy of an energy.",
					TutorialSection.DOUBLER));
			bookmarks6.add(new TutorialItem(
					"If a pattern requires multiple energies that are identical, you only need to transform the energy once. Then you use a Doubler to make one or more copies."));
			bookmarks6.add(new TutorialItem("The Doubler will copy all the changes you have made to an energy."));
			bookmarks6.add(new TutorialItem(
					"To use the Doubler place an energy on one side or the other. Then activate it with an Arm. The other side of the Doubler will now contain a copy of the first energy."));
			bookmarks6.add(new TutorialItem(
					"You now know how to use all the tools and have some advanced knowledge to help you on your journey to build magic spells."));

			// These steps are only text panels and show no layout preview.
			final ArrayList steps6 = new ArrayList();
			steps6.add(new TextPanel("Try moving the Accumulator now and observe its behaviour..."));
			steps6.add(new TextPanel("With this puzzle you need to bind two energies together with three levels of binding."));
			steps6.add(new TextPanel("You can do this using either one pair of Binders or multiple pairs of Binders. Both solutions have their strengths."));
			steps6.add(new TextPanel("It is also better to use a Doubler instead of a second Generator. A Doubler has a lower magic score than a Generator."));
			steps6.add(new TextPanel("So now hide the Tutorial window and solve this puzzle. Be creative and have fun!"));
			final TutorialWindow f6 = new TutorialWindow(steps6, bookmarks6);

			// The definition string has two '/'-separated entries, the same as fragment 03's.
			fragments.add(new GlyphFragment(FragmentType.F06, directory, "F07",
					"0,0,A1S,0|3|0|0/1,0,A1S,0|0|0|3", 6, f6));

			// Fragment 07
			final ArrayList steps7 = new ArrayList();
			// Fragment 07 is the only tutorial fragment whose window gets a null bookmarks list.
			steps7.add(new TextPanel("Congratulations on making it through the previous tutorials!"));
			steps7.add(new TextPanel("You can find the back story and much more knowledge at puzzle-studio.example"));
			steps7.add(new TextPanel("After solving this final puzzle you will become an Apprentice in the Circle of Magi and have all the knowledge you need to complete other more complex spells."));
			steps7.add(new TextPanel("It is now entirely up to you to decide how to build this puzzle. From here on in you are on your own."));
			steps7.add(new TextPanel("And as always: be bold, be creative, have fun."));
			final TutorialWindow f7 = new TutorialWindow(steps7, null);

			fragments.add(new GlyphFragment(FragmentType.F07, directory, "F08",
					"0,0,F1D,0|1|0|0/1,0,W1P,0|0|0|1", 7, f7));

			// The seven tutorial fragments go in in add order, which becomes their unlock order in
			// advance.
			result = new Glyph(glyphType, directory, fragments);
			break;
		}
		// The non-tutorial glyphs pass null for the tutorial window, so getTutorial returns an empty
		// window for them. Every definition string here is part of the initAll signature.
		case ACOLYTE:
			// Fragment 09
			fragments.add(new GlyphFragment(FragmentType.F09, directory, "F01",
					"-1,0,F1C,0|1|0|0/0,0,F1C,0|1|0|1/1,0,F1C,0|0|0|1", 1, null));
			// Fragment 10
			fragments.add(new GlyphFragment(FragmentType.F10, directory, "F02",
					"-1,0,E1T,0|1|0|0/0,0,E1T,0|0|1|1/0,1,E1T,1|0|0|0", 2, null));
			// Fragment 11
			fragments
					.add(new GlyphFragment(FragmentType.F11, directory, "F03",
							"-1,0,A1S,0|1|0|0/0,0,A1S,0|1|0|1/1,0,A1S,0|1|0|1/2,0,A1S,0|0|0|1",
							3, null));
			// Fragment 12
			fragments
					.add(new GlyphFragment(FragmentType.F12, directory, "F04",
							"0,0,E1T,0|1|0|0/1,0,E1T,0|0|0|1", 4, null));
			// Fragment 13
			fragments
					.add(new GlyphFragment(FragmentType.F13, directory, "F05",
							"0,0,N1P,0|0|2|0/0,1,N1P,2|0|2|0/0,2,N1P,2|0|2|0/0,3,N1P,2|0|0|0", 5,
							null));
			// Fragment 14
			fragments.add(new GlyphFragment(FragmentType.F14, directory, "F06",
					"0,0,W3D,0|0|0|0", 6, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			// ACOLYTE ends here with six fragments, F09 to F14, image names F01 to F06 and numbers
			// 1 to 6. In every case that does not build a tutorial, image names and numbers
			// restart at 1 for each glyph, while FragmentType keeps counting from the previous
			// glyph.
			break;
		// Six fragments, F15 to F20, with image names F01 to F06; like TUTORIAL and ACOLYTE, the
		// constructor gives this glyph EASY difficulty.
		case MYSTIC:
			// Fragment 15
			fragments
					.add(new GlyphFragment(FragmentType.F15, directory, "F01",
							"-1,0,F1C,0|2|0|0/0,0,N1S,0|0|1|2/0,1,N1S,1|0|0|2/-1,1,F1C,0|2|0|0",
							1, null));
			// Fragment 16
			fragments.add(new GlyphFragment(FragmentType.F16, directory, "F02",
					"0,0,N2C,0|3|0|0/1,0,N2C,0|0|0|3", 2, null));
			// Fragment 17
			fragments
					.add(new GlyphFragment(FragmentType.F17, directory, "F03",
							"-1,0,A1C,0|2|0|0/0,0,A1S,0|3|0|2/1,0,A1S,0|2|0|3/2,0,A1C,0|0|0|2",
							3, null));
			// Fragment 18
			fragments
					.add(new GlyphFragment(FragmentType.F18, directory, "F04",
							"-1,0,N1T,0|2|2|0/0,0,N1T,0|0|2|2/0,1,N1T,2|0|0|2/-1,1,N1T,2|2|0|0",
							4, null));
			// Fragment 19
			fragments.add(new GlyphFragment(FragmentType.F19, directory, "F05",
					"0,0,F1D,0|0|1|0/0,1,N1S,1|1|0|1/-1,1,N1S,0|1|0|0/1,1,N1S,0|0|0|1", 5,
					null));
			// Fragment 20
			fragments
					.add(new GlyphFragment(FragmentType.F20, directory, "F06",
							"0,0,E3T,0|0|2|0/0,1,E3T,2|0|2|0/0,2,E3T,2|0|0|0", 6, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			// Each break matters: without it the next case would add its fragments to the same
			// list and construct a second Glyph, and result would end up holding the later one.
			break;
		// Seven fragments, F21 to F27, with image names F01 to F07; the first of the three MEDIUM
		// glyphs.
		case ILLUMENTIS:
			// Fragment 21
			fragments
					.add(new GlyphFragment(FragmentType.F21, directory, "F01",
							"0,0,D1S,0|2|0|0/1,0,D1S,0|0|2|2/1,1,D1S,2|0|0|2/0,1,D1S,0|2|0|0",
							1, null));
			// Fragment 22
			fragments.add(new GlyphFragment(FragmentType.F22, directory, "F02",
					"-1,0,L1D,0|1|0|0/0,0,L1D,0|1|0|1/1,0,L1D,0|0|1|1/1,1,L1D,1|0|0|0", 2,
					null));
			// Fragment 23
			fragments.add(new GlyphFragment(FragmentType.F23, directory, "F03",
					"0,0,W1P,0|3|3|0/1,0,W1P,0|0|3|3/1,1,W1P,3|0|0|3/0,1,W1P,3|3|0|0", 3,
					null));
			// Fragment 24
			fragments
					.add(new GlyphFragment(FragmentType.F24, directory, "F04",
							"-1,0,N1D,0|1|0|0/0,0,N1D,0|0|2|1/0,1,N1D,2|1|0|0/1,1,N1D,0|0|0|1",
							4, null));
			// Fragment 25
			fragments
					.add(new GlyphFragment(FragmentType.F25, directory, "F05",
							"0,0,E1D,0|0|1|0/0,1,D1S,1|1|1|1/-1,1,E1D,0|1|0|0/1,1,E1D,0|0|0|1/0,2,E1D,1|0|0|0",
							5, null));
			// Fragment 26
			fragments
					.add(new GlyphFragment(FragmentType.F26, directory, "F06",
							"0,0,E1S,0|1|2|1/-1,0,A1C,0|1|0|0/1,0,A1C,0|0|0|1/0,1,E1S,2|1|0|1/-1,1,A1C,0|1|0|0/1,1,A1C,0|0|0|1/",
							6, null));
			// Fragment 27
			fragments
					.add(new GlyphFragment(FragmentType.F27, directory, "F07",
							"0,0,F3S,0|1|1|0/1,0,F3S,0|0|1|1/1,1,F3S,1|0|0|1/0,1,F3S,1|1|0|0",
							7, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Nine fragments, F28 to F36, with image names F01 to F09, the most of any glyph except
		// the master glyph; MEDIUM difficulty.
		case AENWYNS_FIRE:
			// Fragment 28
			fragments
					.add(new GlyphFragment(FragmentType.F28, directory, "F01",
							"0,0,F1D,0|1|1|1/-1,0,L1S,0|1|0|0/1,0,L1S,0|0|0|1/0,1,N1C,1|0|0|0",
							1, null));
			// Fragment 29
			fragments.add(new GlyphFragment(FragmentType.F29, directory, "F02",
					"0,0,E1S,0|2|2|0/1,0,E1S,0|0|2|2/0,1,E1S,2|2|0|1/1,1,E1S,2|0|0|2/-1,1,F1T,0|1|0|0",
					2, null));
			// Fragment 30
			fragments.add(new GlyphFragment(FragmentType.F30, directory, "F03",
					"0,0,L1P,0|0|2|2/-1,0,L1P,0|2|0|0/0,1,L1P,2|2|0|0/1,1,L1P,0|0|0|2", 3,
					null));
			// Fragment 31
			fragments
					.add(new GlyphFragment(FragmentType.F31, directory, "F04",
							"0,0,L1C,0|3|1|3/-1,0,L1C,0|3|0|0/1,0,L1C,0|0|0|3/0,1,F1C,1|0|1|0/0,2,F1C,1|0|0|0",
							4, null));
			// Fragment 32
			fragments
					.add(new GlyphFragment(FragmentType.F32, directory, "F05",
							"0,0,A1C,0|0|1|0/0,1,F1S,1|3|0|3/-1,1,D1S,0|3|0|0/1,1,F1S,0|3|1|3/2,1,D1S,0|0|0|3/1,2,A1C,1|0|0|0",
							5, null));
			// Fragment 33
			fragments
					.add(new GlyphFragment(FragmentType.F33, directory, "F06",
							"0,0,N1P,0|0|2|0/0,1,W2C,2|2|2|2/-1,1,N1P,0|2|0|0/1,1,N1P,0|0|0|2/0,2,N1P,2|0|0|0",
							6, null));
			// Fragment 34
			fragments
					.add(new GlyphFragment(FragmentType.F34, directory, "F07",
							"0,0,A1T,0|0|1|2/-1,0,A1T,0|2|0|0/0,1,A1T,1|2|0|0/1,1,A1T,0|0|1|2/1,2,A1T,1|2|0|0/2,2,A1T,0|0|0|2",
							7, null));
			// Fragment 35
			fragments
					.add(new GlyphFragment(FragmentType.F35, directory, "F08",
							"0,0,N2D,0|1|0|1/-1,0,F1C,0|1|2|0/-1,1,F1C,2|0|0|0/1,0,F1C,0|0|2|1/1,1,F1C,2|0|0|0",
							8, null));
			// Fragment 36
			fragments.add(new GlyphFragment(FragmentType.F36, directory, "F09",
					"0,0,L1D,0|2|3|2/-1,0,F1P,0|2|0|0/1,0,F1P,0|0|0|2/0,1,N1D,3|0|0|0/0,3,N1D,0|0|3|0/0,4,L1D,3|2|0|2/-1,4,F1P,0|2|0|0/1,4,F1P,0|0|0|2",
					9, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Eight fragments, F37 to F44, MEDIUM difficulty. F38's definition string is character for
		// character the same as ELYIRIATH's F58; each one is hashed on its own in initAll, so both
		// count toward the signature.
		case SINNAFAIN:
			// Fragment 37
			fragments
					.add(new GlyphFragment(FragmentType.F37, directory, "F01",
							"0,0,E1C,0|2|1|2/1,0,E1C,0|0|0|2/-1,0,E1C,0|2|1|2/-2,0,E1C,0|2|0|0/-1,1,A2D,1|0|0|0/0,1,A2D,1|0|0|0",
							1, null));
			// Fragment 38
			fragments.add(new GlyphFragment(FragmentType.F38, directory, "F02",
					"0,0,A1S,0|0|1|0/-1,1,W1S,0|1|0|0/1,1,F1S,0|0|0|1/0,2,E1S,1|0|0|0/0,1,N3C,1|1|1|1",
					2, null));
			// Fragment 39
			fragments.add(new GlyphFragment(FragmentType.F39, directory, "F03",
					"0,0,F1C,0|3|3|0/1,0,F1C,0|1|3|3/1,1,F1C,3|0|0|3/0,1,F1C,3|3|0|1/-1,1,A1T,0|1|0|0/2,0,A1T,0|0|0|1",
					3, null));
			// Fragment 40
			fragments
					.add(new GlyphFragment(FragmentType.F40, directory, "F04",
							"0,0,A1C,0|1|0|1/-1,0,F1C,0|1|0|0/-1,1,E1C,0|1|0|0/0,1,W1C,0|1|0|1/1,0,L1S,0|0|3|1/1,1,D1S,3|0|0|1/",
							4, null));
			// Fragment 41
			fragments
					.add(new GlyphFragment(FragmentType.F41, directory, "F05",
							"-5,0,A1T,0|0|2|2/-5,1,A1T,2|0|0|2/-6,1,A1T,2|2|0|0/-6,0,A1T,0|2|2|0/5,0,A1T,0|2|2|0/5,1,A1T,2|2|0|0/6,1,A1T,2|0|0|2/6,0,A1T,0|0|2|2",
							5, null));
			// Fragment 42
			fragments
					.add(new GlyphFragment(FragmentType.F42, directory, "F06",
							"0,0,D1S,0|0|1|0/0,1,L1S,1|2|1|2/-1,1,E1C,0|2|0|0/1,1,E1C,0|0|0|2/0,2,L1S,1|2|1|2/-1,2,E1C,0|2|0|0/1,2,E1C,0|0|0|2/0,3,D1S,1|0|0|0",
							6, null));
			// Fragment 43
			fragments
					.add(new GlyphFragment(FragmentType.F43, directory, "F07",
							"0,0,A1C,0|0|1|3/-1,0,A1C,0|3|0|0/0,1,W1P,1|1|1|0/1,1,E1P,0|0|0|1/0,2,A1C,1|0|0|3/-1,2,A1C,0|3|0|0",
							7, null));
			// Fragment 44
			fragments.add(new GlyphFragment(FragmentType.F44, directory, "F08",
					"0,0,A1S,0|2|0|2/1,0,F1C,0|0|2|2/1,1,A1S,2|0|2|0/1,2,F1C,2|0|0|2/0,2,N1S,0|2|0|2/-1,2,F1C,2|2|0|0/-1,1,A1S,2|0|2|0/-1,0,F1C,0|2|2|0",
					8, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Six fragments, F45 to F50, the first of the three HARD glyphs.
		case WYVERNS_STONE:
			// Fragment 45
			fragments
					.add(new GlyphFragment(FragmentType.F45, directory, "F01",
							"0,0,F1T,0|2|0|2/-1,0,D2P,0|2|3|0/-1,1,L2P,3|0|0|0/1,0,D2P,0|0|3|2/1,1,L2P,3|0|0|0",
							1, null));
			// Fragment 46
			fragments.add(new GlyphFragment(FragmentType.F46, directory, "F02",
					"0,0,E1D,0|3|2|3/-1,0,L1D,0|3|0|0/1,0,L1D,0|0|0|3/0,1,F2P,2|0|2|0/0,2,A2P,2|0|0|0",
					2, null));
			// Fragment 47
			fragments.add(new GlyphFragment(FragmentType.F47, directory, "F03",
					"0,0,F1N,0|0|3|0/0,1,L2S,3|2|3|2/0,2,L2S,3|2|0|2/-1,1,F1P,0|2|0|0/-1,2,F1P,0|2|0|0/1,1,F1P,0|0|0|2/1,2,F1P,0|0|0|2",
					3, null));
			// Fragment 48
			fragments
					.add(new GlyphFragment(FragmentType.F48, directory, "F04",
							"0,0,F2T,0|0|2|0/0,1,F2T,2|2|0|2/-1,1,W1S,0|2|3|0/-1,2,W1S,3|0|0|0/1,1,W1S,0|0|3|2/1,2,W1S,3|0|0|0",
							4, null));
			// Fragment 49
			fragments
					.add(new GlyphFragment(FragmentType.F49, directory, "F05",
							"0,0,E1P,0|3|3|0/1,0,F1P,0|2|3|3/1,1,E1P,3|0|0|3/0,1,F1P,3|3|0|2/-1,1,L2N,0|2|0|0/2,0,L2N,0|0|0|2",
							5, null));
			// Fragment 50
			fragments
					.add(new GlyphFragment(FragmentType.F50, directory, "F06",
							"0,0,L1S,0|0|1|0/1,0,F1S,0|0|1|0/0,1,E1T,1|2|1|2/1,1,E1T,1|2|1|2/0,2,F1S,1|0|0|0/1,2,L1S,1|0|0|0/-1,1,W1P,0|2|0|0/2,1,W1P,0|0|0|2",
							6, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Seven fragments, F51 to F57, HARD difficulty; several definitions here are much longer
		// than elsewhere, with many '/'-separated entries.
		case ARCANIM:
			// Fragment 51
			fragments
					.add(new GlyphFragment(FragmentType.F51, directory, "F01",
							"7,0,N1C,0|0|2|0/7,1,L1S,2|0|1|0/7,2,N1C,1|0|2|0/7,3,L1S,2|0|1|0/7,4,N1C,1|0|2|0/7,5,L1S,2|0|1|0/7,6,N1C,1|0|2|0/7,7,L1S,2|0|1|0/7,8,N1C,1|0|2|0/7,9,L1S,2|0|1|0/7,10,N1C,1|0|2|0/7,11,L1S,2|0|0|0",
							1, null));
			// Fragment 52
			fragments
					.add(new GlyphFragment(FragmentType.F52, directory, "F02",
							"0,0,L2S,0|0|3|1/0,1,D2S,3|0|0|1/-1,0,A1C,0|1|0|1/-2,0,F1C,0|1|0|0/-1,1,W1C,0|1|0|1/-2,1,E1C,0|1|0|0",
							2, null));
			// Fragment 53
			fragments
					.add(new GlyphFragment(FragmentType.F53, directory, "F03",
							"7,0,D1C,0|0|2|0/7,1,L1S,2|0|1|0/7,2,D1C,1|0|2|0/7,3,L1S,2|0|1|0/7,4,D1C,1|0|2|0/7,5,L1S,2|0|1|0/7,6,D1C,1|0|2|0/7,7,L1S,2|0|1|0/7,8,D1C,1|0|2|0/7,9,L1S,2|0|1|0/7,10,D1C,1|0|2|0/7,11,L1S,2|0|0|0/-7,0,D1C,0|0|2|0/-7,1,L1S,2|0|1|0/-7,2,D1C,1|0|2|0/-7,3,L1S,2|0|1|0/-7,4,D1C,1|0|2|0/-7,5,L1S,2|0|1|0/-7,6,D1C,1|0|2|0/-7,7,L1S,2|0|1|0/-7,8,D1C,1|0|2|0/-7,9,L1S,2|0|1|0/-7,10,D1C,1|0|2|0/-7,11,L1S,2|0|0|0",
							3, null));
			// Fragment 54
			fragments
					.add(new GlyphFragment(FragmentType.F54, directory, "F04",
							"5,0,L2T,0|2|0|0/6,0,N2C,0|2|1|2/7,0,L2T,0|0|0|2/5,1,L2T,0|2|0|0/6,1,N2C,1|2|1|2/7,1,L2T,0|0|0|2/5,2,L2T,0|2|0|0/6,2,N2C,1|2|1|2/7,2,L2T,0|0|0|2/5,3,L2T,0|2|0|0/6,3,N2C,1|2|1|2/7,3,L2T,0|0|0|2/5,4,L2T,0|2|0|0/6,4,N2C,1|2|1|2/7,4,L2T,0|0|0|2/5,5,L2T,0|2|0|0/6,5,N2C,1|2|1|2/7,5,L2T,0|0|0|2/5,6,L2T,0|2|0|0/6,6,N2C,1|2|1|2/7,6,L2T,0|0|0|2/5,7,L2T,0|2|0|0/6,7,N2C,1|2|1|2/7,7,L2T,0|0|0|2/5,8,L2T,0|2|0|0/6,8,N2C,1|2|1|2/7,8,L2T,0|0|0|2/5,9,L2T,0|2|0|0/6,9,N2C,1|2|1|2/7,9,L2T,0|0|0|2/5,10,L2T,0|2|0|0/6,10,N2C,1|2|0|2/7,10,L2T,0|0|0|2",
							4, null));
			// Fragment 55
			fragments
					.add(new GlyphFragment(FragmentType.F55, directory, "F05",
							"0,0,F1P,0|0|2|0/0,1,E1S,2|3|0|3/1,1,E1S,0|3|2|3/-1,1,W2T,0|3|0|0/2,1,W2T,0|0|0|3/1,2,F1P,2|0|0|0",
							5, null));
			// Fragment 56
			fragments
					.add(new GlyphFragment(FragmentType.F56, directory, "F06",
							"-7,0,L1C,0|0|0|0/7,0,L1C,0|0|0|0/7,14,L1C,0|0|0|0/-7,14,L1C,0|0|0|0/0,6,L1C,0|1|1|0/1,6,L1C,0|0|1|1/1,7,L1C,1|0|0|1/0,7,L1C,1|1|0|0",
							6, null));
			// Fragment 57
			fragments
					.add(new GlyphFragment(FragmentType.F57, directory, "F07",
							"6,0,N1C,0|1|0|0/7,0,W1T,0|0|1|1/7,1,N1C,1|0|0|0/7,13,N1C,0|0|1|0/7,14,W1T,1|0|0|1/6,14,N1C,0|1|0|0/-6,14,N1C,0|0|0|1/-7,14,W1T,1|1|0|0/-7,13,N1C,0|0|1|0/-6,0,N1C,0|0|0|1/-7,0,W1T,0|1|1|0/-7,1,N1C,1|0|0|0/",
							7, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Seven fragments, F58 to F64, HARD difficulty; its first definition repeats SINNAFAIN's
		// F38.
		case ELYIRIATH:
			// Fragment 58
			fragments.add(new GlyphFragment(FragmentType.F58, directory, "F01",
					"0,0,A1S,0|0|1|0/-1,1,W1S,0|1|0|0/1,1,F1S,0|0|0|1/0,2,E1S,1|0|0|0/0,1,N3C,1|1|1|1", 1,
					null));
			// Fragment 59
			fragments
					.add(new GlyphFragment(FragmentType.F59, directory, "F02",
							"0,0,D1S,0|0|1|0/0,1,L1S,1|2|1|2/-1,1,F1C,0|2|0|0/1,1,F1C,0|0|0|2/0,2,L1S,1|2|1|2/-1,2,W1C,0|2|0|0/1,2,W1C,0|0|0|2/0,3,D1S,1|0|0|0",
							2, null));
			// Fragment 60
			fragments
					.add(new GlyphFragment(FragmentType.F60, directory, "F03",
							"0,0,E2P,0|0|1|2/-1,0,W2S,0|2|0|0/0,1,W2S,1|2|0|0/1,1,E2P,0|0|1|2/1,2,W2S,1|2|0|0/2,2,E2P,0|0|0|2",
							3, null));
			// Fragment 61
			fragments
					.add(new GlyphFragment(FragmentType.F61, directory, "F04",
							"0,0,F1S,0|0|1|3/-1,0,E1C,0|3|0|0/0,1,W1P,1|1|1|0/1,1,E1P,0|0|0|1/0,2,F1S,1|0|0|3/-1,2,E1C,0|3|0|0",
							4, null));
			// Fragment 62
			fragments
					.add(new GlyphFragment(FragmentType.F62, directory, "F05",
							"0,0,L1T,0|1|0|1/-1,0,E1S,0|1|2|0/-1,1,A3S,2|0|0|0/1,0,E1S,0|0|2|1/1,1,A3S,2|0|0|0",
							5, null));
			// Fragment 63
			fragments
					.add(new GlyphFragment(FragmentType.F63, directory, "F06",
							"0,0,L3C,0|3|1|3/-1,0,W1C,0|3|0|0/1,0,W1C,0|0|0|3/0,1,A1P,1|0|1|0/0,2,F1P,1|0|1|0/0,3,A1P,1|0|0|0",
							6, null));
			// Fragment 64
			fragments
					.add(new GlyphFragment(FragmentType.F64, directory, "F07",
							"0,0,L3T,0|1|3|1/-1,0,W1P,0|1|0|1/1,0,W1P,0|1|0|1/-2,0,A1C,0|1|0|0/2,0,A1C,0|0|0|1/0,1,L3T,3|1|0|1/-1,1,W1P,0|1|0|1/1,1,W1P,0|1|0|1/-2,1,A1C,0|1|0|0/2,1,A1C,0|0|0|1",
							7, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Ten fragments, F65 to F74, with image names up to F10; MASTER difficulty. draw never
		// shows a button for this glyph, but its fragments are loaded, drawn and advanced like any
		// other glyph's.
		case MASTER_GLYPH:
			// Fragment 65
			fragments.add(new GlyphFragment(FragmentType.F65, directory, "F01",
					"0,0,L1S,0|0|3|0/-1,1,W1T,0|1|0|0/0,1,W1T,3|1|3|1/1,1,W1T,0|0|0|1/0,2,N1S,3|0|3|0/-1,3,W1T,0|1|0|0/0,3,W1T,3|1|3|1/1,3,W1T,0|0|0|1/0,4,D1S,3|0|0|0",
					1, null));
			// Fragment 66
			fragments.add(new GlyphFragment(FragmentType.F66, directory, "F02",
					"0,0,E2C,0|2|1|2/1,0,E2C,0|2|1|2/-1,0,F1P,0|2|0|0/2,0,F1P,0|0|0|2/0,1,W3S,1|0|0|0/1,1,W3S,1|0|0|0",
					2, null));
			// Fragment 67
			fragments
					.add(new GlyphFragment(FragmentType.F67, directory, "F03",
							"0,0,A1T,0|0|2|2/-1,0,D1S,0|2|2|0/-1,1,A1T,2|2|0|0/0,1,D1S,2|2|2|2/1,1,A1T,0|0|2|2/0,2,A1T,2|2|0|0/1,2,D1S,2|0|0|2",
							3, null));
			// Fragment 68
			fragments
					.add(new GlyphFragment(FragmentType.F68, directory, "F04",
							"0,0,D3T,0|1|0|1/-1,0,L3C,0|1|3|0/1,0,L3C,0|0|3|1/-1,1,L3C,3|0|0|0/1,1,L3C,3|0|0|0",
							4, null));
			// Fragment 69
			fragments
					.add(new GlyphFragment(FragmentType.F69, directory, "F05",
							"0,0,E1P,0|0|2|0/0,1,W1P,2|2|0|2/-1,1,A2C,0|2|3|0/1,1,A2C,0|0|3|2/-1,2,W2S,3|0|0|0/1,2,W2S,3|0|0|0",
							5, null));
			// Fragment 70
			fragments
					.add(new GlyphFragment(FragmentType.F70, directory, "F06",
							"0,0,A3C,0|3|1|3/-1,0,F1T,0|3|0|0/1,0,F1T,0|0|0|3/0,1,A3C,1|0|1|0/0,2,A3C,1|3|0|3/-1,2,F1T,0|3|0|0/1,2,F1T,0|0|0|3/",
							6, null));
			// Fragment 71
			fragments
					.add(new GlyphFragment(FragmentType.F71, directory, "F07",
							"0,0,D2D,0|2|3|2/-1,0,L1P,0|2|0|2/1,0,L1P,0|2|0|2/-2,0,F1P,0|2|0|0/2,0,F1P,0|0|0|2/0,1,D2D,3|2|0|2/-1,1,L1P,0|2|0|2/1,1,L1P,0|2|0|2/-2,1,F1P,0|2|0|0/2,1,F1P,0|0|0|2/",
							7, null));
			// Fragment 72
			fragments
					.add(new GlyphFragment(FragmentType.F72, directory, "F08",
							"0,0,L1C,0|0|1|0/0,1,F2T,1|3|1|0/0,2,L1C,1|0|0|0/1,1,D1S,0|3|0|3/2,1,D1S,0|3|0|3/3,0,L1C,0|0|1|0/3,1,F2T,1|0|1|3/3,2,L1C,1|0|0|0",
							8, null));
			// Fragment 73
			fragments
					.add(new GlyphFragment(FragmentType.F73, directory, "F09",
							"0,0,N1C,0|1|0|1/-1,0,L2T,0|1|0|2/1,0,L2T,0|2|0|1/-2,0,D2C,0|2|2|0/2,0,D2C,0|0|2|2/-2,1,A1P,2|1|0|0/-1,1,F1P,0|0|0|1/1,1,F1P,0|1|0|0/2,1,A1P,2|0|0|1",
							9, null));
			// Fragment 74
			fragments.add(new GlyphFragment(FragmentType.F74, directory, "F10",
					"0,0,A1C,0|2|1|2/1,1,F1C,2|0|2|1/0,2,E1C,1|2|0|2/-1,1,W1C,2|1|2|0/1,0,N1C,0|0|2|2/1,2,N1C,2|0|0|2/-1,2,N1C,2|2|0|0/-1,0,N1C,0|2|2|0/0,1,L3C,1|1|1|1",
					10, null));
			// Create the Glyph
			result = new Glyph(glyphType, directory, fragments);
			break;
		// Reached by any GlyphType without a case; no glyph is constructed and result stays null.
		default:
			break;
		}
		// By the time this returns, the constructor has already read or written the glyph's save
		// file and unlocked its first fragment if needed.
		return result;
	}
}
