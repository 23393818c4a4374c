/*
 * Equality checks where two nulls are equal and a null against a non-null is not; byte arrays
 * compare by content.
 */
package app.log;

import java.util.Arrays;
import java.util.Map;

/**
 * Null-safe equality checks.
 */
public class ValueUtil {

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static boolean isMapEqual(Map<String, String> a, Map<String, String> b) {
        return isEqual(a, b);
    }
}
