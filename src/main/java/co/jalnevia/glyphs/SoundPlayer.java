/*
 * Plays one of eight sound clips for a sound effect value unless sound is muted, routing the value
 * through SoundEffectMap to pick the clip.
 */
package co.jalnevia.glyphs;

import com.badlogic.gdx.audio.Sound;

public final class SoundPlayer {
    Sound tapSound;
    Sound warningSound;
    Sound successSound;
    Sound errorSound;
    Sound coinSound;
    Sound buttonSound;
    Sound pauseSound;
    Sound fastSound;


    /**
     * Call to actually hear a sound effect
     *
     * @param clip The sound effect to play
     */
    public final void playSound(int clip) {
        // The mute check comes first, so while muted neither the map nor any clip is touched.
        if (!SoundPrefs.isSoundMuted()) {
            // A clip value of 1 reads slot 0, and a slot left at 0 matches no case, so nothing
            // plays.
            switch (SoundEffectMap.soundIndexMap[clip - 1]) {
                case 1: // TAP
                    tapSound.play();
                    break;
                case 2: // WARNING
                    warningSound.play();
                    break;
                case 3: // SUCCESS
                    successSound.play();
                    break;
                case 4: // ERROR
                    errorSound.play();
                    break;
                case 5: // COIN
                    coinSound.play();
                    break;
                case 6: // BUTTON
                    buttonSound.play();
                    break;
                case 7: // FAST
                    // Only this clip passes a volume, a quarter of full, while the rest play at
                    // the default.
                    fastSound.play(0.25f);
                    break;
                case 8: // PAUSE
                    pauseSound.play();
                    break;
            }
        }
    }
}
