package util;

/**
 * Null checks on values that are used no further.
 */
public final class Checks {
    /** Throws a NullPointerException when value is null. */
    public static void verify(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
