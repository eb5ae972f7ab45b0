package co.jalnevia.glyphs.util;

import java.nio.charset.StandardCharsets;

/**
 * Plain conversion between a string and its bytes, for XorCodec.
 */
public final class ByteStringCodec {

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
