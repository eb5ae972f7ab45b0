/*
 * Fixed set of analytics events, each holding the readable label that trackers send as the event
 * name.
 */
package co.jalnevia.glyphs.analytics;

public enum AnalyticsEvent {
	FRAGMENT_COMPLETED("Fragment completed"),
	FRAGMENT_ERROR("Fragment error"),
	FRAGMENT_RELOADED("Fragment reloaded"),
	FRAGMENT_RERUN("Fragment rerun"),
	PURCHASED("Purchased"),
	PURCHASE_CANCELLED("Purchase cancelled"),
	PURCHASE_FAILED("Purchase failed");

	public String label;

	AnalyticsEvent(String label) {
		this.label = label;
	}
}
