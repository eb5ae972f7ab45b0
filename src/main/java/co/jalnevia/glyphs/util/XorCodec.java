/*
 * XORs the bytes decoded from a string with a repeating key, then encodes the result back into a
 * string with ByteStringCodec.
 */
package co.jalnevia.glyphs.util;

public final class XorCodec {

    public static String xorWithKey(String original, String key) {
        try {
            byte[] encrypted = ByteStringCodec.decode(original);
            // getBytes uses the platform's default charset.
            byte[] keyBytes = key.getBytes();
            byte[] decrypted = new byte[encrypted.length];;

            for(int i = 0; i < encrypted.length; i++) {
                // The key repeats: with a 3-byte key, byte 5 uses key byte 2.
                decrypted[i] = (byte) (encrypted[i] ^ keyBytes[i % keyBytes.length]);
            }
            return ByteStringCodec.encode(decrypted);
        } catch (Exception e) {
            throw new Error(e);
        }
    }
}
