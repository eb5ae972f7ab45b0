/*
 * Turns text into the SHA-1 digest of its UTF-8 bytes, which is 20 bytes long.
 */
package co.jalnevia.glyphs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests for the level signature.
 */
public final class HashUtil {

    public static byte[] hash(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as an unchecked one that keeps only its message.
            throw new GlyphRuntimeException(e.getMessage());
        }
    }
}
