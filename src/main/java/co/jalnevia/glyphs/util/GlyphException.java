/*
 * A checked exception with an optional message, adding nothing beyond Exception.
 */
package co.jalnevia.glyphs.util;

public final class GlyphException extends Exception {
    public GlyphException() { super(); }
    public GlyphException(String message) { super(message); }
}
