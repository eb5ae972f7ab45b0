/*
 * Tool kinds, each carrying an integer value that differs from its declaration position;
 * LAST_INDEX is the count minus one, here 12.
 */
package co.jalnevia.glyphs.tools;

public enum ToolType {

	ACTIVATE(3),
	BLANK(13),
	CW_TURN(7),
	CCW_TURN(8),
	CW_SPIN(9),
	CCW_SPIN(10),
	EXTEND(11),
	RETRACT(12),
	GRAB(6),
	DROP(2),
	PAUSE(1),
	INCREMENT(4),
	DECREMENT(5);
	

	public static final int LAST_INDEX = values().length - 1;

	public int value;
	
	private ToolType(int value) {
		this.value = value;
	}	
}
