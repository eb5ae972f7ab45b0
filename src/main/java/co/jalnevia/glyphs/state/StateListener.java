/*
 * Listener with paired start and stop notifications, neither carrying any data.
 */
package co.jalnevia.glyphs.state;

public interface StateListener {

	void onStart();
	
	void onStop();
}
