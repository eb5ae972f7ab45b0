/*
 * Seven elements, each with the one-letter code that serialize writes after the level.
 */
package co.jalnevia.glyphs.model;

public enum Element {
    ENERGY("N"),
    AIR("A"),
    EARTH("E"),
    FIRE("F"),
    WATER("W"),
    LIFE("L"),
    DEATH("D");

    String symbol;

    Element(String symbol) {
        this.symbol = symbol;
    }
}
