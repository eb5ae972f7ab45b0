package co.jalnevia.glyphs;

/**
 * Progress of a fragment, as saved in FragmentSaveData.
 */
final class FragmentState {
    static final int LOCKED = 0;
    /** The playable fragment */
    static final int UNLOCKED = 1;
    static final int COMPLETE = 2;

    static final int NOT_STARTED = LOCKED;
    static final int IN_PROGRESS = UNLOCKED;
    static final int CURRENT = UNLOCKED;
    static final int COMPLETED = COMPLETE;
}
