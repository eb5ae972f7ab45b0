/*
 * Translates each sound effect's 1-based value into the case number that SoundPlayer.playSound
 * switches on, filling the table once when the class is first used.
 */
package co.jalnevia.glyphs;

final class SoundEffectMap {
    static final int[] soundIndexMap = new int[SoundEffect.values().length];

    static {
        try {
            // Each entry sits in its own try, so a constant missing at run time only leaves its
            // slot at 0, which matches no case and plays nothing.
            soundIndexMap[SoundEffect.TAP - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.WARNING - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.SUCCESS - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.ERROR - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.COIN - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.BUTTON - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.FAST - 1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            soundIndexMap[SoundEffect.PAUSE - 1] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
