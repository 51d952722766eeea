package q1;

import org.apache.commons.lang3.StringUtils;

/**
 * Orders names for the sortable lists: case-insensitive, a null name before any other.
 */
public final class NameComparisonUtils {

    private NameComparisonUtils() {
    }

    /** Ascending order. */
    public static int compare(String lhs, String rhs) {
        // Negative when lhs sorts first; two nulls are equal, and "apple" sorts before "Banana".
        return StringUtils.compareIgnoreCase(lhs, rhs);
    }

    /**
     * Ascending, or descending (the whole order reversed, nulls then last) when {@code ascending}
     * is false.
     */
    public static int compare(String lhs, String rhs, boolean ascending) {
        // Swapping the arguments reverses the whole order, so equal names stay equal.
        return ascending ? compare(lhs, rhs) : compare(rhs, lhs);
    }
}
