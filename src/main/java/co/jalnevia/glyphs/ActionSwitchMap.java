/*
 * Maps action kinds and load states to the case numbers 1 to 3 that FragmentSelectScreen switches
 * on, indexing each table by the constant's value minus one.
 */
package co.jalnevia.glyphs;

final class ActionSwitchMap
{
    static final int[] actionMap = new int[ActionKind.values().length];
    static final int[] stateMap;

    static
    {
        try
        {
            // A constant that cannot be resolved when this class initializes leaves its slot at 0,
            // which no case matches.
            actionMap[ActionKind.TAP - 1] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            actionMap[ActionKind.PAN - 1] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            actionMap[ActionKind.LONG_PRESS - 1] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        stateMap = new int[LoadState.values().length];

        try
        {
            stateMap[LoadState.UNLOADED - 1] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            stateMap[LoadState.LOADING - 1] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            stateMap[LoadState.LOADED - 1] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
