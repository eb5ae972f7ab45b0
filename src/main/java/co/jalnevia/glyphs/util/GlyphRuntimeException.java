/*
 * An unchecked exception with an optional message, adding nothing beyond RuntimeException.
 */
package co.jalnevia.glyphs.util;

public final class GlyphRuntimeException extends RuntimeException {
    public GlyphRuntimeException() { super(); }
    public GlyphRuntimeException(String message) { super(message); }
}
