/*
 * Five glyph outlines, each with the letter that starts a serialized glyph.
 */
package co.jalnevia.glyphs.model;

public enum Shape {
    CIRCLE("C"),
    SQUARE("S"),
    DIAMOND("D"),
    PENTAGON("P"),
    STAR("T");

    String symbol;

    Shape(String symbol) {
        this.symbol = symbol;
    }
}
