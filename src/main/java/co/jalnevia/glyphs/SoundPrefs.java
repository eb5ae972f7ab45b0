/*
 * Reads the shared mute flag, treating a missing muteSounds key as not muted; prefs must be
 * assigned first.
 */
package co.jalnevia.glyphs;

import com.badlogic.gdx.Preferences;

public final class SoundPrefs
{
	static Preferences prefs;

	public static boolean isSoundMuted()
	{
		if( prefs.contains( "muteSounds" ) )
		{
			return prefs.getBoolean( "muteSounds" );
		}

		return false;
	}
}
