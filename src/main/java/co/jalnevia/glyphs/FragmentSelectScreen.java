package co.jalnevia.glyphs;

import co.jalnevia.glyphs.config.BuildConfig;
import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.SpriteButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;

/**
 * Screen for choosing a glyph fragment on the left and, in the right panel, either previewing it
 * for a new game or picking one of its saves. The showingPreview flag switches between the two
 * panel views. It also decides which of the load and create buttons is drawn and can be tapped.
 */
public final class FragmentSelectScreen extends BaseRenderer
{
    /** Background of the panel that shows the fragment preview or the glyph saves. */
    private NinePatch panelBackground;

    /** Button used to go back to the selection screen. */
    private SpriteButton backButton;

    /** Button used to start the currently selected game. Disabled while nothing can be started. */
    private SpriteButton startButton;

    /** The title shown at the top of the screen. */
    private Sprite titleSprite;

    /** The background of the list of fragments. */
    private NinePatch listBackground;

    /** Position and size of the fragment list. */
    private float listWidth, listHeight, listX, listY;

    /** Scissor area computed from listBounds. */
    private Rectangle listScissorArea;

    /** Area in which the fragment list items are visible. Used for scissoring and touch detection. */
    private Rectangle listBounds;

    /** Bounds of the glyph panel and the scissor areas used inside it. */
    private Rectangle panelBounds, glyphScissorArea, glyphScissorBounds;

    /** The center of the glyph panel, where the fragment preview is drawn. */
    private Vector2 panelCenter;

    /** True while the new game preview is shown, false while the list of existing saves is shown. */
    private boolean showingPreview = true;

    /** Scroll helpers for the fragment list and the glyph save list. */
    private RangedMover saveScroller, glyphScroller;

    /** The items of the fragment list. */
    private ArrayList<SaveListItem> saveItems;

    /** The items of the glyph save list. */
    private ArrayList<GlyphListItem> glyphItems;

    /** Whether the entire list of items needs to be rebuilt from scratch. */
    private boolean needsRebuild = true;

    /** The load button. It shows below the panel while showingPreview == true. */
    private Sprite loadButtonSprite;

    /** The button used to create a game. It shows below the panel while showingPreview == false. */
    private Sprite createGameButtonSprite;

    /** Background of the delete save dialog. */
    private NinePatch tabBarBackground;

    /** The dialog bounds to be centered on screen when deleting saves. */
    private Rectangle deleteDialogBounds;

    /** Sprites of the delete save dialog: title, confirm and cancel buttons. */
    private Sprite deleteSaveSprite, yesQuitSprite, noQuitSprite;

    /** Whether or not the delete save dialog is visible. */
    private boolean deleteDialogShown = false;

    public FragmentSelectScreen()
    {
        // Starts in continuous rendering so texture loading progresses every frame. The LOADED
        // state in draw switches this off.
        super(RenderingMode.CONTINUOUS);
    }

    @Override
    public final void load()
    {
        Sprite backSprite;
        Sprite buttonSprite;
        Sprite buttonDisabled;
        // wSpace is the gap between the fragment list and the panel. Half of borderSize (10) is
        // used for each panel border.
        final float wSpace = 40, borderSize = 20;
        final int panelHeight = 720;

        // Load the panel backdrop.
        panelBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_BG.toString()),
                                                             (int) borderSize / 2, (int) borderSize / 2,
                                                             (int) borderSize / 2, (int) borderSize / 2);

        // Load the back button sprite and position the button at the bottom left
        backSprite = GameGlobals.uiAtlas.createSprite(UiTexture.BACK_BUTTON.toString());
        backButton = new SpriteButton(0, 0, backSprite);

        // Load the start button sprite and position the button at the bottom right (disabled by default)
        buttonSprite = GameGlobals.uiAtlas.createSprite(UiTexture.START_BUTTON.toString());
        buttonDisabled = GameGlobals.uiAtlas.createSprite(UiTexture.START_BUTTON_DISABLED.toString());

        // Anchors the start button to the right edge of the 1280 wide world.
        startButton = new SpriteButton(1280 - buttonSprite.getWidth(), 0,
                                       buttonSprite, buttonSprite, buttonDisabled);

        // setSelected(true) puts a SpriteButton into its disabled look. This inverted sense is
        // used everywhere the start button is updated.
        startButton.setSelected(true); // This disables the start button.

        // Load the title and position it at the top left
        titleSprite = GameGlobals.uiAtlas.createSprite(UiTexture.SELECT_FRAGMENT_TITLE.toString());
        titleSprite.setPosition(0, 720 - titleSprite.getHeight());

        // The background for the entire fragment list
        listBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.LIST_BG.toString()), 10, 10, 10, 10);

        // The list should be drawn below the title
        listWidth = 350;
        // Fills the 720 high screen between the title and the back button.
        listHeight = panelHeight - titleSprite.getHeight() - backSprite.getHeight();
        listX = 30;
        // Starts the list directly above the back button so the two never overlap.
        listY = backButton.sprite.getHeight();

        // Filled in every frame by ScissorStack.calculateScissors from listBounds.
        listScissorArea = new Rectangle();

        // Visible area of the fragment list.
        listBounds = new Rectangle(listX, listY + 10,
                                    listWidth, listHeight - 20);

        // Initialize the panel used to display the glyph items.
        panelBounds = new Rectangle(listX + listWidth + wSpace, backSprite.getHeight(),
                                    1240 - (listX + listWidth + wSpace),
                (panelHeight - titleSprite.getHeight()) - backSprite.getHeight());

        // Visible part of the panel, inset 10 at top and bottom like listBounds. Taps and scrolls
        // on the panel are also tested against it.
        glyphScissorBounds = new Rectangle(panelBounds.x, panelBounds.y + 10,
                                        panelBounds.width, panelBounds.height - 20);
        glyphScissorArea = new Rectangle();

        panelCenter = new Vector2();
        // Computed once in load. The fragment preview is resized around this point.
        panelBounds.getCenter(panelCenter);

        // Load the load button
        loadButtonSprite = GameGlobals.uiAtlas.createSprite(UiTexture.LOAD_BUTTON.toString());
        loadButtonSprite.setOriginCenter();
        // Sits below the panel but overlaps its bottom edge by 20.
        loadButtonSprite.setPosition(panelBounds.x, (panelBounds.y - loadButtonSprite.getHeight()) + 20);

        // Load the button which says Create Game
        createGameButtonSprite = GameGlobals.uiAtlas.createSprite(UiTexture.CREATE_GAME_BUTTON.toString());
        createGameButtonSprite.setOriginCenter();
        // Shares the load button's spot. Only one of the two is drawn or tested for taps at a
        // time.
        createGameButtonSprite.setPosition(loadButtonSprite.getX(), loadButtonSprite.getY());

        // The dialog shown when deleting a save.
        deleteDialogBounds = new Rectangle(390, 235, 500, 250);

        tabBarBackground = new NinePatch(GameGlobals.uiAtlas.findRegion(UiTexture.TAB_BAR.toString()),
                                        45, 45, 45, 45);

        deleteSaveSprite = GameGlobals.uiAtlas.createSprite(UiTexture.DELETE_SAVE.toString());
        // 640 is half the screen width. The title's center is half its height below the dialog
        // top, so its top edge meets the dialog top.
        deleteSaveSprite.setCenter(640, (deleteDialogBounds.getY() + deleteDialogBounds.getHeight() - (deleteSaveSprite.getHeight() / 2)));

        noQuitSprite = GameGlobals.uiAtlas.createSprite(UiTexture.NO_QUIT_BUTTON.toString());
        // Left button, 70 to the right of the dialog's left edge at 390.
        noQuitSprite.setPosition(460, 245);
        noQuitSprite.setColor(Color.GREEN);

        yesQuitSprite = GameGlobals.uiAtlas.createSprite(UiTexture.YES_QUIT_BUTTON.toString());
        // 890 is the dialog's right edge (390 + 500). Using the no button's width puts this button
        // 70 inside that edge only while both sprites are equally wide.
        yesQuitSprite.setPosition(890 - noQuitSprite.getWidth() - 70, 245);
        yesQuitSprite.setColor(Color.RED);
    }

    @Override
    public final void draw(final SpriteBatch batch)
    {
        // Clean the screen
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        // Clears to opaque black before the backdrop is drawn.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Begin rendering
        batch.begin();

            // Draw the backdrop of the screen
            GameGlobals.drawBackdrop(batch, 0.6f, GameGlobals.worldCamera.combined);

            // If the list of items needs to be updated then create it again.
            if (needsRebuild)
            {
                // Create one list item per fragment and remember whether one is already selected.
                final ArrayList<GlyphFragment> files = GameGlobals.selectedGlyph.fragments;
                SaveListItem item;
                boolean selectedFound = false;

                // A new list is built on every rebuild, so old items and their scroll offsets are
                // dropped.
                saveItems = new ArrayList<SaveListItem>();

                for (GlyphFragment it : files)
                {
                    // An item's vertical position comes from the fragment's own index, not its
                    // order in the loop.
                    item = new SaveListItem(this, listX, listY, listWidth, listHeight, it);
                    item.setSelected(it.selected);
                    // Stays true once any fragment already carries a selection from an earlier
                    // visit.
                    selectedFound = it.selected || selectedFound;
                    saveItems.add(item);
                }

                // Select the first current fragment if none is selected.
                do
                {
                    // do/while(false) works as a block that can be left early. When nothing was
                    // selected, only the first CURRENT fragment is selected. If there is no
                    // CURRENT fragment, nothing is.
                    if (selectedFound)
                    {
                        break;
                    }

                    for (SaveListItem it : saveItems)
                    {
                        if (it.fragment.state == FragmentState.CURRENT)
                        {
                            it.setSelected(true);
                            break;
                        }
                    }
                } while (false);

                // Initialize the vertical scroll helper that helps with the
                // displaying of the fragment items.
                float backgroundRange = (saveItems.get(0).itemY + saveItems.get(0).itemHeight) -
                        saveItems.get(saveItems.size() - 1).itemY - listBounds.getHeight();

                // The range is the list's total span minus the visible height. With 10 items the
                // span is 9 × 63 + 75 = 642. saveItems must not be empty here, because get(0)
                // throws on an empty fragment list.
                saveScroller = new RangedMover(backgroundRange);
                // Runs before the glyph list exists. rebuildGlyphItems calls it again afterwards
                // with the new items.
                updateStartButton();

                // Build the glyph items.
                rebuildGlyphItems();

                // Has been rebuilt so don't rebuild it again.
                needsRebuild = false;
            }

            // Draw the back button always
            backButton.draw(batch);

            // Show the title sprite
            titleSprite.draw(batch);

            // and the start button
            startButton.draw(batch);

            // Draw the list background.
            listBackground.draw(batch, listX, listY, listWidth, listHeight);

            // Draw the panel background
            panelBackground.draw(batch, panelBounds.x, panelBounds.y, panelBounds.getWidth(), panelBounds.getHeight());

            // Render the load button or the create game button below the panel.
            if (showingPreview)
            {
                loadButtonSprite.draw(batch);
            }
            else
            {
                createGameButtonSprite.draw(batch);
            }

            // Load the selected Glyph or draw the panel content once it has been loaded.
            switch (ActionSwitchMap.stateMap[GameGlobals.selectedGlyph.loadState - 1])
            {
                // LOADING. Advances the asset queue once per frame until it reports completion.
                case 2:
                {
                    // Once the Glyph textures have loaded then initialize the fragment
                    // sprites with said textures.
                    if (!GameGlobals.selectedGlyph.loaded)
                    {
                        // The textures are being loaded.
                        if (GameGlobals.assets.update())
                        {
                            // Once set, update() is no longer called for this glyph.
                            GameGlobals.selectedGlyph.loaded = true;
                        }
                    }

                    // Also runs in the same frame that loading finished. It repeats on every frame
                    // that finds this state with loaded set.
                    if (GameGlobals.selectedGlyph.loaded)
                    {
                        final float frameSize = (panelBounds.getHeight() - 20);
                        final float textureSize = 1024.0f;    // Size the texture used to do the drawing.
                        // Fits the 1024 texture into the panel height minus the 20 inset. For
                        // example, a 600 high panel gives 580 / 1024 ≈ 0.566.
                        final float scaleFactor = (frameSize / textureSize);


                        GameGlobals.selectedGlyph.createSprites();
                        GameGlobals.selectedGlyph.resize(panelCenter.x, panelCenter.y, scaleFactor);
                    }

                    break;
                }

                // UNLOADED. Queues the textures of the selected glyph.
                case 1:
                {
                    // Load the textures for the selected Glyph.
                    GameGlobals.selectedGlyph.loadTextures();

                    break;
                }


                // LOADED. From here on, frames are drawn only when rendering is requested, for
                // example by input.
                case 3:
                {
                    // The Glyph is loaded, continuous rendering is no longer needed.
                    if (Gdx.graphics.isContinuousRendering()) Gdx.graphics.setContinuousRendering(false);

                    // Draw all fragments on the screen while the user decides which glyph fragment
                    // should be assembled.
                    if (showingPreview)
                    {
                        // The break skips the save list entirely while the preview is shown.
                        GameGlobals.selectedGlyph.drawFragments(batch, 1);
                        break;
                    }


                    // Ending and restarting the batch flushes everything drawn so far. Without
                    // this, the scissor pushed below would clip it too.
                    batch.end();
                    batch.begin();

                    // Use Scissors when rendering the glyph-saves.
                    ScissorStack.calculateScissors(GameGlobals.worldCamera,
                        batch.getTransformMatrix(), glyphScissorBounds, glyphScissorArea);
                    // Clips the save items to glyphScissorBounds so scrolled items do not spill
                    // over the panel border.
                    ScissorStack.pushScissors(glyphScissorArea);

                    for(GlyphListItem item : glyphItems)
                    {
                        // Placeholders use the disabled background.
                        if (item.placeholder)
                        {
                            // Placeholders get no glows and no text.
                            item.disabledBackground.draw(batch, item.itemX, item.itemY,
                                item.itemWidth, item.itemHeight);
                        }
                        else if (item.selected)
                        {
                            item.highlightedBackground.draw(batch, item.itemX, item.itemY,
                                item.itemWidth, item.itemHeight);
                            // The selected state takes precedence over the plain look.
                            item.topGlowHighlighted.draw(batch);
                            item.bottomGlowHighlighted.draw(batch);
                        }
                        else
                        {
                            item.itemBackground.draw(batch, item.itemX, item.itemY,
                                item.itemWidth, item.itemHeight);
                            item.topGlow.draw(batch);
                            item.bottomGlow.draw(batch);
                        }

                        // Only draw the text if it's not a placeholder.
                        if (!item.placeholder)
                        {
                            // The shared font's color and scale are set per item, because the
                            // fragment list below changes them too.
                            GameGlobals.font.setColor(GameGlobals.highlightColor);
                            GameGlobals.font.getData().setScale(0.75f);

                            // Draw the name of the save on the item.
                            GameGlobals.font.draw(batch, item.glyphFile.getFormattedFileName(),
                                item.itemX + 20, (item.itemY + (item.itemHeight / 2)) +
                                item.nameBounds.height / 2);

                            // Magic and steps are drawn in fixed columns, 300 and 520 from the
                            // item's left edge. All three texts are centered on the file name's
                            // height.
                            GameGlobals.font.draw(batch, "Magic: " + item.glyphFile.getMagic(),
                                item.itemX + 300, (item.itemY + (item.itemHeight / 2)) +
                                item.nameBounds.height / 2);

                            GameGlobals.font.draw(batch, "Steps: " + item.glyphFile.getSteps(),
                                item.itemX + 520, (item.itemY + (item.itemHeight / 2)) +
                                item.nameBounds.height / 2);
                        }
                    }

                    // The batch is flushed while the scissor is still active, so the save items
                    // are actually clipped.
                    batch.end();

                    // Finish rendering the scissors so other groups don't get drawn at the wrong position.
                    ScissorStack.popScissors();

                    break;
                }
            }

        // Use Scissors when rendering the items.
        if (batch.isDrawing()) batch.end();
        // The batch may already have been ended by the LOADED branch. The isDrawing check avoids
        // ending it twice.
        batch.begin();

        // The list scissor is computed fresh each frame from listBounds.
        ScissorStack.calculateScissors(GameGlobals.worldCamera,
            batch.getTransformMatrix(), listBounds, listScissorArea);
        ScissorStack.pushScissors(listScissorArea);

        // Draw the fragment list items.
        for(SaveListItem item : saveItems)
        {
            // A selection wins over the fragment state. Otherwise locked, current and unlocked
            // items each get their own background.
            if (item.selected)
            {
                item.highlightedBackground.draw(batch, item.itemX, item.itemY, item.itemWidth, item.itemHeight);
                item.topGlowHighlighted.draw(batch);
                item.bottomGlowHighlighted.draw(batch);
            }
            else if (item.fragment.state == FragmentState.LOCKED)
            {
                item.disabledBackground.draw(batch, item.itemX, item.itemY, item.itemWidth, item.itemHeight);
                // Dims the shared highlight color for the locked item's label. The reset after the
                // text draw must stay, or every later text would be drawn half transparent.
                GameGlobals.highlightColor.a = 0.5f;
            }
            else if (item.fragment.state == FragmentState.CURRENT)
            {
                item.highlightedBackground.draw(batch, item.itemX, item.itemY, item.itemWidth, item.itemHeight);
                item.topGlow.draw(batch);
                item.bottomGlow.draw(batch);
            }
            else if (item.fragment.state == FragmentState.COMPLETE)
            {
                item.itemBackground.draw(batch, item.itemX, item.itemY, item.itemWidth, item.itemHeight);
                item.topGlow.draw(batch);
                item.bottomGlow.draw(batch);
            }

            // The measured height is used to center the label vertically on the item.
            GameGlobals.font.setColor(GameGlobals.highlightColor);
            GameGlobals.font.getData().setScale(0.75f);
            GlyphLayout bounds = new GlyphLayout(GameGlobals.font, item.fragment.type.displayName);

            // Draw the name of the fragment on the item.
            GameGlobals.font.draw(batch, item.fragment.type.displayName,
                item.itemX + 20, (item.itemY + (item.itemHeight / 2)) + bounds.height / 2);

            // Restores full opacity after every item, whatever branch was taken.
            GameGlobals.highlightColor.a = 1.0f;
        }

        // Flushes while the list scissor is active, then pops it.
        batch.end();

        // Finish rendering the scissors so other groups don't get drawn at the wrong position.
        ScissorStack.popScissors();

        // Whether or not to draw the delete save dialog.
        if (deleteDialogShown)
        {
            // The dialog is drawn last and outside any scissor, so it covers both lists.
            batch.begin();

            // Render the dialog background that contains the items that can be interacted with.
            tabBarBackground.draw(batch, deleteDialogBounds.x, deleteDialogBounds.y,
                deleteDialogBounds.getWidth(), deleteDialogBounds.getHeight());

            deleteSaveSprite.draw(batch);
            noQuitSprite.draw(batch);
            yesQuitSprite.draw(batch);

            batch.end();
        }
    }

    /**
     * Rebuilds the list of glyph items in the side panel based on the currently selected fragment.
     */
    private void rebuildGlyphItems()
    {
        // Items are numbered from itemIndex up to 8 inclusive. With no saves this gives 8
        // placeholders. With 3 saves, indices 1–3 are real and 4–8 are placeholders.
        final int visibleItemCount = 8;    // The minimum number of items in the list.
        GlyphListItem item;
        // Starts at 1, so the first save sits one 63 pixel step below the panel's top offset.
        int itemIndex = 1;

        // Build the glyph items.
        glyphItems = new ArrayList<GlyphListItem>();

        // Only load the saves of the selected fragment.
        if (GameGlobals.selectedGlyph.hasActiveFragment())
        {
            // Saves are matched to a fragment by its display name.
            final String activeSaveName = GameGlobals.selectedGlyph.getActiveFragment().type.displayName;
            final ArrayList<GlyphRecord> glyphList = GameGlobals.saveProfile.getSavesForFragment(activeSaveName);

            // Each record is checked again by fragment name, so only saves of the active fragment
            // become items.
            for (GlyphRecord it : glyphList)
            {
                // Only load saves of the active fragment.
                if (it.getFragmentName().equals(activeSaveName))
                {
                    // Add the item to the list, it will be placed at the appropriate height.
                    item = new GlyphListItem(this, panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height,
                                             it, itemIndex, false);
                    glyphItems.add(item);
                    itemIndex++;
                }
            }
        }

        // Add placeholder items so the number of items is at least `visibleItemCount`.
        if (visibleItemCount >= itemIndex)
        {
            // itemIndex keeps counting so the placeholders continue below the real saves.
            for (int index = itemIndex; index <= visibleItemCount; ++index, itemIndex++)
            {
                item = new GlyphListItem(this, panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height,
                                         null, itemIndex, true);
                glyphItems.add(item);
            }
        }

        // Initialize the vertical scroll helper that assists
        // displaying of the save items.
        float backgroundRange = (glyphItems.get(0).itemY + glyphItems.get(0).itemHeight) -
            glyphItems.get(glyphItems.size() - 1).itemY - glyphScissorBounds.getHeight();

        // glyphItems always holds at least one item here, so get(0) cannot fail.
        glyphScroller = new RangedMover(backgroundRange);
        // The new items all start unselected, so the start button state must be recomputed.
        updateStartButton();
    }

    /**
     * Handles every touch collected for this frame. The raw list is expected to hold TouchPoint
     * objects only.
     */
    @Override
    public final void onInput(final ArrayList touches)
    {
        // Check user action.
        for (TouchPoint touch : (ArrayList<TouchPoint>) touches)
        {
            // Back and Escape leave the screen. The same touch still goes through the action
            // switch below.
            if ((touch.keyCode == Input.Keys.BACK) || (touch.keyCode == Input.Keys.ESCAPE))
            {
                // Exit the current view.
                this.returnToSelection();
            }

            // The action type minus one indexes actionMap. Case 1 is a tap, 2 a scroll and 3 a
            // long press. Unmapped slots are 0 and match no case.
            switch (ActionSwitchMap.actionMap[touch.actionType - 1])
            {
                case 1:
                {
                    boolean selectedFound = false;

                    // While the dialog is shown, a tap only answers it. Any tap outside the yes
                    // button counts as cancel and clears the selection.
                    if (deleteDialogShown)
                    {
                        if (yesQuitSprite.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y))
                        {
                            // Determine the active item and use that item to delete the file
                            // from the saves. We'll also need to update the UI (the list).
                            for (GlyphListItem item : glyphItems)
                            {
                                // Only the first selected item is deleted. Placeholders can never
                                // be selected, so glyphFile is set here.
                                if (item.selected)
                                {
                                    SaveManager man = GameGlobals.saveProfile;
                                    final String itemFileName = item.glyphFile.getFileName();

                                    for (int index = 0; index < man.saves.size(); index++)
                                    {
                                        // Records are matched by file name. Only the first match
                                        // is removed.
                                        if (((GlyphRecord) man.saves.get(index)).getFileName().equals(itemFileName))
                                        {
                                            // Deleting the current save also deletes its file.
                                            if (man.currentSave != null && man.currentSave.getFileName().equals(itemFileName))
                                            {
                                                // If the deleted record is the current save, the
                                                // file named by currentName is deleted as
                                                // well and currentSave is cleared.
                                                GameGlobals.resolveFile(man.saveDir + man.currentName).delete();
                                                man.currentSave = null;
                                            }

                                            man.saves.remove(index);
                                            // Removes the save's own file after dropping it from
                                            // the in-memory list.
                                            GameGlobals.resolveFile(man.saveDir + itemFileName).delete();
                                            break;
                                        }
                                    }

                                    break;
                                }
                            }
                            
                            // The list needs to be rebuilt after deleting a save.
                            rebuildGlyphItems();
                        }
                        else
                        {
                            // Deselect all items.
                            for (GlyphListItem item : glyphItems)
                            {
                                item.selected = false;
                            }
                        }

                        // Disable the start button because nothing's selected any more.
                        startButton.setSelected(true);

                        // We're done deleting things around here.
                        deleteDialogShown = false;
                    }
                    else
                    {
                        // No dialog is shown, so buttons, the list and the panel are checked in
                        // that order.
                        if (backButton.contains(touch.worldPosition.x, touch.worldPosition.y))
                        {
                            returnToSelection();
                        }
                        else if (startButton.contains(touch.worldPosition.x, touch.worldPosition.y))
                        {
                            startGame();
                        }
                        else if (listBounds.contains(touch.worldPosition.x, touch.worldPosition.y))
                        {
                            // Only the first item that can be selected should be selected.
                            for (SaveListItem it : saveItems)
                            {
                                // Every item is deselected, including those after the hit. Only
                                // the first item under the touch is selected again.
                                it.setSelected(false);

                                if (selectedFound)
                                {
                                    continue;
                                }

                                // Locked fragments can only be selected in debug builds.
                                selectedFound = ((it.fragment.state != FragmentState.LOCKED) || BuildConfig.debug)
                                                && it.bounds.contains(touch.worldPosition.x, touch.worldPosition.y);

                                // Locked fragments are skipped unless it is a debug build.
                                if (selectedFound)
                                {
                                    it.setSelected(true);
                                    GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
                                }
                            }

                            // Enable or disable the start button, depending on whether or not a fragment has been selected.
                            updateStartButton();

                            // A fragment has been selected, so build a new list of glyphs.
                            rebuildGlyphItems();
                        }
                        else if (glyphScissorBounds.contains(touch.worldPosition.x, touch.worldPosition.y))
                        {
                            // The glyph item list can only be tapped if not shown as placeholders.
                            if (!showingPreview)
                            {
                                // Only the first item that can be selected should be selected.
                                for (GlyphListItem item : glyphItems)
                                {
                                    // The same rule as the fragment list: clear all, then select
                                    // only the first item under the touch.
                                    item.selected = false;

                                    if (selectedFound)
                                    {
                                        continue;
                                    }

                                    selectedFound = item.contains(touch.worldPosition.x, touch.worldPosition.y);

                                    if (selectedFound)
                                    {
                                        item.selected = true;
                                        GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
                                    }
                                }

                                // Enable or disable the start button, depending on whether or not a save has been selected.
                                updateStartButton();
                            }
                        }
                        else
                        {
                            // A touch outside both lists can only hit the load or the create
                            // button, whichever is visible.
                            if (showingPreview)
                            {
                                if (loadButtonSprite.getBoundingRectangle().contains(touch.worldPosition.x, touch.worldPosition.y))
                                {
                                    GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
                                    // Switches the panel to the save list of the active fragment.
                                    showingPreview = false;

                                    // Retain the selection after switching views.
                                    for (GlyphListItem glyph : glyphItems)
                                    {
                                        if (glyph.selected)
                                        {
                                            glyph.selected = true;
                                        }
                                    }

                                    updateStartButton();
                                }
                            }
                            else
                            {
                                if (!showingPreview)
                                {
                                    // Switch back to the new game preview.
                                    if (createGameButtonSprite.getBoundingRectangle().contains(touch.worldPosition.x,
                                        touch.worldPosition.y))
                                    {
                                        GameGlobals.soundPlayer.playSound(SoundEffect.CLICK);
                                        // Returns the panel to the new game preview.
                                        showingPreview = true;

                                        updateStartButton();
                                    }
                                }
                            }
                        }
                    }

                    break;
                }

                case 2:
                {
                    // Each list scrolls only while the touch is inside its visible area.
                    if (listBounds.contains(touch.worldPosition.x, touch.worldPosition.y))
                    {
                        // Update item position, moving them in the opposite direction of the marker movement
                        // if any.
                        float backgroundTranslate = saveScroller.move(-1 * touch.deltaY);

                        // Moving is only necessary whenever the elements are beyond the viewport.
                        if (backgroundTranslate != 0)
                        {
                            // itemY, all four glows and the touch bounds are shifted by the same
                            // amount. Otherwise drawing and hit testing would drift apart.
                            for (SaveListItem it : saveItems)
                            {
                                it.itemY += backgroundTranslate;
                                it.topGlowHighlighted.translateY(backgroundTranslate);
                                it.bottomGlowHighlighted.translateY(backgroundTranslate);
                                it.topGlow.translateY(backgroundTranslate);
                                it.bottomGlow.translateY(backgroundTranslate);
                                it.bounds.set(it.bounds.getX(), it.bounds.getY() + backgroundTranslate,
                                    it.bounds.getWidth(), it.bounds.getHeight());
                            }
                        }
                    }
                    else if (glyphScissorBounds.contains(touch.worldPosition.x, touch.worldPosition.y))
                    {
                        // Update item position, moving them in the opposite direction of the marker movement
                        // if any.
                        float backgroundTranslate = glyphScroller.move(-1 * touch.deltaY);

                        // Moving is only necessary whenever the elements are beyond the viewport.
                        if (backgroundTranslate != 0)
                        {
                            // The same shift is applied to the save items, placeholders included.
                            for (GlyphListItem it : glyphItems)
                            {
                                it.itemY += backgroundTranslate;
                                it.topGlowHighlighted.translateY(backgroundTranslate);
                                it.bottomGlowHighlighted.translateY(backgroundTranslate);
                                it.topGlow.translateY(backgroundTranslate);
                                it.bottomGlow.translateY(backgroundTranslate);
                                it.bounds.set(it.bounds.getX(), it.bounds.getY() + backgroundTranslate,
                                        it.bounds.getWidth(), it.bounds.getHeight());
                            }
                        }
                    }

                    break;
                }

                case 3:
                {
                    // Selecting a save to delete is only possible
                    // while the list of saves is shown.
                    if (glyphScissorBounds.contains(touch.worldPosition.x, touch.worldPosition.y) && !showingPreview)
                    {
                        // A long press only selects a real save. Placeholders never match
                        // contains.
                        boolean selectedFound = false;

                        // Only the first item that can be selected should be selected.
                        for (GlyphListItem item : glyphItems)
                        {
                            item.selected = false;

                            if (selectedFound)
                            {
                                continue;
                            }

                            selectedFound = item.contains(touch.worldPosition.x, touch.worldPosition.y);

                            if (selectedFound)
                            {
                                item.selected = true;
                            }
                        }

                        // The delete dialog opens only when a save was hit.
                        if (selectedFound)
                        {
                            updateStartButton();

                            deleteDialogShown = true;
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Enables the start button in preview mode when a fragment is active. In save list mode it is
     * enabled only when a save is also selected. With no active fragment in save list mode, the
     * button is disabled.
     */
    private void updateStartButton()
    {
        // Update the button whenever an item is selected or deselected
        if (showingPreview)
        {
            // A null selectedGlyph is treated as no active fragment.
            if ((GameGlobals.selectedGlyph != null) && (GameGlobals.selectedGlyph.hasActiveFragment()))
            {
                // A fragment was selected, so enable the start button
                startButton.setSelected(false);
            }
            else
            {
                // No fragment selected, so disable the start button
                startButton.setSelected(true);
            }
        }
        else // The glyph item list should be enabled.
        {
            if ((GameGlobals.selectedGlyph != null) && (GameGlobals.selectedGlyph.hasActiveFragment()))
            {
                boolean enable = false;

                // Only the first selected item matters for enabling the button.
                for (GlyphListItem it : glyphItems)
                {
                    if (it.selected)
                    {
                        enable = true;
                        break;
                    }
                }

                // Enable the start button only if a save is selected
                startButton.setSelected(!enable);
            }
            else
            {
                // No fragment is active, so disable the start button
                startButton.setSelected(true);
            }
        }
    }

    /**
     * Starts a new game, or the selected save item if the list of saves is shown.
     */
    private void startGame()
    {
        // A new game gets a fresh record with an empty tools state and an empty file name.
        // currentSave is cleared for it.
        if (showingPreview)
        {
            SaveManager man = GameGlobals.saveProfile;
            // The active fragment is required here. The start button is only enabled when one
            // exists.
            final String levelName = GameGlobals.selectedGlyph.kind.glyphName, fragmentName =
                GameGlobals.selectedGlyph.getActiveFragment().type.displayName;

            // Create a new Glyph when `showingPreview` is set to true.
            man.tempSave = new GlyphRecord(levelName, fragmentName, "");
            man.tempSave.setFileName("");
            man.currentSave = null;
        }
        else
        {
            // Loaded save. Find the selected item and locate the matching serialized
            // GlyphRecord to be loaded and set as the current save.
            for (GlyphListItem item : glyphItems)
            {
                // Only items marked selected are looked up in the saves.
                if (item.selected)
                {
                    // Loop through all GlyphRecords and use the first that matches the file name.
                    final String itemFileName = item.glyphFile.getFileName();
                    SaveManager man = GameGlobals.saveProfile;

                    for (GlyphRecord record : (ArrayList<GlyphRecord>) man.saves)
                    {
                        // The first record with the same file name is used.
                        if (record.getFileName().equals(itemFileName))
                        {
                            // Make a copy of it.
                            GlyphRecord clone = new GlyphRecord(record.getGlyphName(), record.getFragmentName(), record.getToolState());
                            clone.setFileName(record.getFileName());
                            // tempSave and currentSave each take the result of a separate deepCopy
                            // call on the clone.
                            man.tempSave = (GlyphRecord) GameGlobals.deepCopy(clone);
                            man.currentSave = (GlyphRecord) GameGlobals.deepCopy(clone);

                            break;
                        }
                    }

                    // Analytics
                    GameGlobals.game.tracker.logFragmentEvent(AnalyticsEvent.FRAGMENT_RELOADED, GameGlobals.selectedGlyph, GameGlobals.selectedGlyph.getActiveFragment());
                }
            }
        }

        // The lists are rebuilt the next time this screen is shown.
        needsRebuild = true;
        // Resets the screen so it opens again in the preview with rebuilt lists.
        showingPreview = true;

        // The screen is changed first, then the start sound is played.
        GameGlobals.game.changeScreen(ScreenType.GAME);
        GameGlobals.soundPlayer.playSound(SoundEffect.START);
    }

    /**
     * Enables the previous screen, that is the selection screen.
     */
    private void returnToSelection()
    {
        // Forces both lists to be rebuilt from the selected glyph on the next visit.
        needsRebuild = true;
        showingPreview = true;

        GameGlobals.game.changeScreen(ScreenType.SELECTION);
        GameGlobals.soundPlayer.playSound(SoundEffect.BACK);
    }
}
