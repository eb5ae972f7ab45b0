/*
 * Platform-neutral analytics contract covering plain and parameterised events, glyph fragment
 * events, exception reports and a close hook.
 */
package co.jalnevia.glyphs.analytics;

import co.jalnevia.glyphs.GlyphFragment;
import co.jalnevia.glyphs.Glyph;

import java.util.Map;

public interface AnalyticsTracker {
	void close();
	
	void logException(Throwable e);
	
	void logEvent(AnalyticsEvent event);

	void logEventWithParams(AnalyticsEvent event, Map params);

	void logFragmentEvent(AnalyticsEvent event, Glyph glyph, GlyphFragment fragment);
}
