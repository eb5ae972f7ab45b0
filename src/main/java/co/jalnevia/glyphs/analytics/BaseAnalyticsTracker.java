/*
 * Turns a fragment event into a parameterised one: the map holds a single "fragment" entry made of
 * the glyph kind number, a dot and the fragment type display name, so kind 3 with "Intro" gives
 * "3.Intro".
 */
package co.jalnevia.glyphs.analytics;

import co.jalnevia.glyphs.GlyphFragment;
import co.jalnevia.glyphs.Glyph;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAnalyticsTracker implements AnalyticsTracker {
	@Override
	public final void logFragmentEvent(AnalyticsEvent event, Glyph glyph, GlyphFragment fragment) {
		Map<String, String> params = new HashMap<>();

		String fragmentName = String.valueOf(glyph.kind.number) + "." + fragment.type.displayName;
		params.put("fragment", fragmentName);

		logEventWithParams(event, params);
	}
}
