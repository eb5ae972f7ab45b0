package co.jalnevia.glyphs.pieces;

/**
 * The reach of an arm: its tip is 2, 3 or 4 tiles out. stepForward goes LOW, MID, HIGH and
 * stepBack the other way.
 */
public enum ArmPose {
	LOW,
	MID,
	HIGH
}
