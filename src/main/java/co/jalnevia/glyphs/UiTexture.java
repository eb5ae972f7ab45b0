/*
 * Maps UI images to the name strings used to look them up; CreditsScreen, for one, passes
 * BACK_BUTTON.toString() to createSprite on the UI atlas. The constants cover menus, list items,
 * program-editor buttons and slots, playback controls, titles, and tutorial and purchase dialogs.
 * Many buttons come as a pair with a _DISABLED constant. Because toString returns the asset
 * string, printing a constant shows that string, not the enum name.
 */
package co.jalnevia.glyphs;

public enum UiTexture {

    MAIN_CENTER_BG("MainBG"),
    MAIN_PLAY_BUTTON("MainPlayButton"),
    SELECT_GLYPH("SelectGlyphButton"),
    QUIT_BUTTON("QuitButton"),
    YES_QUIT_BUTTON("YesButton"),
    NO_QUIT_BUTTON("NoButton"),
    LOAD_BUTTON("LoadButton"),
    CREATE_GAME_BUTTON("CreateGameButton"),
    BACK_BUTTON("BackButton"),
    SELECT_GLYPH_TITLE("SelectGlyphTitle"),
    /**
     * The string differs from the constant name, so search for CreditsSettingsButton when matching
     * assets.
     */
    CREDITS("CreditsSettingsButton"),
    SETTINGS("Settings"),
    SELECTED_BUTTON("SelectedButton"),
    /**
     * The string is matched exactly as written, including the capital S in UnSelectedButton.
     */
    UNSELECTED_BUTTON("UnSelectedButton"),
    /**
     * The mute setting title maps to MuteLabel, not to a Title name.
     */
    MUTE_SOUND_TITLE("MuteLabel"),
    SELECT_GLYPH_PACK_TITLE("SelectGlyphPackTitle"),
    LIST_BG("ListBG"),
    /**
     * The normal item background is named ListItemNormal, not ListItemBG.
     */
    LIST_ITEM_BG("ListItemNormal"),
    LIST_ITEM_HIGHLIGHTED_BG("ListItemHighlighted"),
    LIST_ITEM_DISABLED_BG("ListItemDisabled"),
    LIST_ITEM_TOP_GLOW("TopGlowNormal"),
    LIST_ITEM_BOTTOM_GLOW("BottomGlowNormal"),
    LIST_ITEM_TOP_GLOW_HIGHLIGHTED("TopGlowHighlighted"),
    LIST_ITEM_BOTTOM_GLOW_HIGHLIGHTED("BottomGlowHighlighted"),
    SELECT_FRAGMENT_TITLE("SelectFragmentTitle"),
    START_BUTTON("StartButton"),
    /**
     * Unlike the other disabled variants, this string has an underscore: StartButton_Disabled.
     */
    START_BUTTON_DISABLED("StartButton_Disabled"),
    TAB_BAR("TabBar"),
    TUTORIAL_BUTTON("TutorialButton"),
    TUTORIAL_BUTTON_DISABLED("TutorialButtonDisabled"),
    CREATE_BUTTON("CreateButton"),
    CREATE_BUTTON_DISABLED("CreateButtonDisabled"),
    DELETE_BUTTON("DeleteButton"),
    DELETE_BUTTON_SELECTED("DeleteButtonSelected"),
    DELETE_BUTTON_DISABLED("DeleteButtonDisabled"),
    DELETE_ALL_BUTTON("DeleteAllButton"),
    MENU_BUTTON("MenuButton"),
    MENU_BUTTON_DISABLED("MenuButtonDisabled"),
    EXIT_GAME_BUTTON("ExitGameButton"),
    SAVE_GAME_BUTTON("SaveGameButton"),
    /**
     * CW and CCW each have a disabled variant, while SPIN_CW_BUTTON and SPIN_CCW_BUTTON do not.
     */
    CW_BUTTON("CWButton"),
    CCW_BUTTON("CCWButton"),
    CW_BUTTON_DISABLED("CWButtonDisabled"),
    CCW_BUTTON_DISABLED("CCWButtonDisabled"),
    PROGRAM_BUTTON("ProgramButton"),
    PROGRAM_BUTTON_DISABLED("ProgramButtonDisabled"),
    SPIN_CW_BUTTON("SpinCWButton"),
    SPIN_CCW_BUTTON("SpinCCWButton"),
    EXTEND_BUTTON("ExtendButton"),
    EXTEND_BUTTON_DISABLED("ExtendButtonDisabled"),
    RETRACT_BUTTON("RetractButton"),
    RETRACT_BUTTON_DISABLED("RetractButtonDisabled"),
    PAUSE_BUTTON("PauseButton"),
    PAUSE_BUTTON_DISABLED("PauseButtonDisabled"),
    INCREMENT_BUTTON("IncrementButton"),
    DECREMENT_BUTTON("DecrementButton"),
    GRAB_BUTTON("GrabButton"),
    DROP_BUTTON("DropButton"),
    SAVE_BUTTON("SaveButton"),
    CYCLE_LEFT_BUTTON("LeftCycleButton"),
    CYCLE_RIGHT_BUTTON("RightCycleButton"),
    CANCEL_BUTTON("CancelButton"),
    ACTIVATE_BUTTON("ActivateButton"),
    ACTIVATE_SLOT("ActivateSlot"),
    CW_SLOT("CWSlot"),
    CCW_SLOT("CCWSlot"),
    SPIN_CW_SLOT("SpinCWSlot"),
    SPIN_CCW_SLOT("SpinCCWSlot"),
    EXTEND_SLOT("ExtendSlot"),
    RETRACT_SLOT("RetractSlot"),
    GRAB_SLOT("GrabSlot"),
    DROP_SLOT("DropSlot"),
    INCREMENT_SLOT("IncrementSlot"),
    DECREMENT_SLOT("DecrementSlot"),
    PAUSE_SLOT("PauseSlot"),
    BLANK_SLOT("BlankSlot"),
    BLANK_HIGHLIGHTED_SLOT("BlankSlotHighlighted"),
    /**
     * PROGRAM_SLOT_BG maps to ProgramSlots, the plural name.
     */
    PROGRAM_SLOT_BG("ProgramSlots"),
    PLAY_BUTTON("PlayButton"),
    PLAY_BUTTON_DISABLED("PlayButtonDisabled"),
    STOP_BUTTON("StopButton"),
    FAST_FORWARD_BUTTON("FastForwardButton"),
    FAST_FORWARD_BUTTON_DISABLED("FastForwardButtonDisabled"),
    SLOW_DOWN_BUTTON("SlowDownButton"),
    SLOW_DOWN_BUTTON_DISABLED("SlowDownButtonDisabled"),
    SCORE_DISPLAY("ScoreDisplay"),
    MINI_PROGRESSBAR_LEFT("MiniProgressbarLeft"),
    MINI_PROGRESSBAR_RIGHT("MiniProgressbarRight"),
    FRAGMENT_COMPLETE_FINAL("FragmentCompleteFinal"),
    FRAGMENT_COMPLETE_GLOW("FragmentCompleteGlow"),
    TRANSMUTER_TITLE("TransmuterTitle"),
    SHAPER_TITLE("ShaperTitle"),
    /**
     * AUGMENTOR_TITLE maps to AugmentTitle, which is shorter than the constant name.
     */
    AUGMENTOR_TITLE("AugmentTitle"),
    BINDER_TITLE("BinderTitle"),
    DOUBLER_TITLE("DoublerTitle"),
    ARM_TITLE("ArmTitle"),
    GENERATOR_TITLE("GeneratorTitle"),
    DELETE_SAVE("DeleteSaveTitle"),
    NAME_LABEL("NameLabel"),
    DIFFICULTY_LABEL("DifficultyLabel"),
    DESCRIPTION_LABEL("DescriptionLabel"),
    CONTINUE_BUTTON("ContinueButton"),
    CONTINUE_BUTTON_DISABLED("ContinueButtonDisabled"),
    TUTORIAL_WINDOW_TITLE("TutorialWindow"),
    YES_BUTTON_TUTORIAL("YesButtonTutorial"),
    NO_BUTTON_TUTORIAL("NoButtonTutorial"),
    /**
     * CLOSE_BUTTON maps to the tutorial close image, CloseButtonTutorial.
     */
    CLOSE_BUTTON("CloseButtonTutorial"),
    PREVIOUS_BUTTON_TUTORIAL("PreviousButtonTutorial"),
    NEXT_BUTTON_TUTORIAL("NextButtonTutorial"),
    LEAVE_TUTORIAL_BUTTON("LeaveTutorialButton"),
    TUTORIAL_SCREEN_TITLE("TutorialScreenTitle"),
    /**
     * YES_B and NO_B map to the YesBlue and NoBlue images, distinct from YES_QUIT_BUTTON and the
     * tutorial yes and no buttons.
     */
    YES_B("YesBlue"),
    NO_B("NoBlue"),
    OK_BLUE("OkBlue"),
    /**
     * The last four constants are purchase and store dialog images.
     */
    REQUEST_PURCHASE("RequestPurchase"),
    GOOGLE_PLAY_NOT_AVAILABLE("GooglePlayNotAvailable"),
    PURCHASE_FAILED("PurchaseFailed"),
    PURCHASE_THANK_YOU("PurchaseThankYou");

    /**
     * Set once by the constructor and returned by toString.
     */
    private String textureName;

    private UiTexture(String texture) {
        this.textureName = texture;
    }

    @Override
    public final String toString() {
        return this.textureName;
    }
}
