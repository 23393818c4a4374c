/*
 * Encodes a byte array to Base64 text with the given android.util.Base64 flags; a null input gives
 * null.
 */
package app.log;

import android.util.Base64;

public class Base64Helper {
    public static String encodeBase64(byte[] input, int flags) throws Exception {
        if (null == input) {
            return null;
        }
        byte[] base64 = Base64.encode(input, flags);
        return new String(base64);
    }
}
