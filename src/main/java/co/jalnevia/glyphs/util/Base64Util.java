package co.jalnevia.glyphs.util;

import java.util.Base64;

/**
 * Standard, padded Base64 text of a digest.
 */
public final class Base64Util {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
