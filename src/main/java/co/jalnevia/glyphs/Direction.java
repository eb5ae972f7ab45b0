/*
 * Gives each compass direction an angle in degrees, counterclockwise from east.
 */
package co.jalnevia.glyphs;

public enum Direction {

    NORTH(90),
    SOUTH(-90),
    EAST(0),
    WEST(180);

    public int degrees;

    Direction(int dir) {
        this.degrees = dir;
    }
}
