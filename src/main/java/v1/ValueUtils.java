package v1;

import java.util.Objects;

/**
 * Null-safe equality and hashing for equals()/hashCode() and change checks.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean isEqual(Object a, Object b) {
        // Never calls equals on a null, so a null may be either argument.
        return Objects.equals(a, b);
    }

    /** True when the values are not {@link #isEqual equal}. */
    public static boolean isChanged(Object oldValue, Object newValue) {
        return !isEqual(oldValue, newValue);
    }

    /** Hash of the values in the order given (as {@link java.util.Arrays#hashCode(Object[])}). */
    public static int hashOf(Object... values) {
        // The varargs array is hashed, not its lone value, so hashOf(x) is 31 + x.hashCode(); no
        // values give 1.
        return Objects.hash(values);
    }
}
