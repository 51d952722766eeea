package v1;

import org.apache.commons.lang3.StringUtils;

/**
 * Null-safe string tests and look-ups used across the app; each one hands on to commons-lang3's
 * {@link StringUtils}.
 */
public final class StringMatchUtils {

    private StringMatchUtils() {
    }

    /** True when both are null or both hold the same characters. */
    public static boolean matches(CharSequence cs1, CharSequence cs2) {
        return StringUtils.equals(cs1, cs2);
    }

    /** As {@link #matches}, ignoring case. */
    public static boolean matchesLoosely(CharSequence cs1, CharSequence cs2) {
        return StringUtils.equalsIgnoreCase(cs1, cs2);
    }

    /** True when the text holds a character other than white space. */
    public static boolean hasText(CharSequence cs) {
        return StringUtils.isNotBlank(cs);
    }

    /**
     * True only for null or length 0; "  " is not empty (see hasText).
     */
    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        // True for "  ", which hasText rejects.
        return StringUtils.isNotEmpty(cs);
    }

    /** True when the text is made of digits only (not empty, no sign or point). */
    public static boolean isNumeric(CharSequence cs) {
        return StringUtils.isNumeric(cs);
    }

    /**
     * False when either one is null; an empty search text is found in any non-null text.
     */
    public static boolean contains(CharSequence seq, CharSequence searchSeq) {
        return StringUtils.contains(seq, searchSeq);
    }

    /**
     * False when either one is null.
     */
    public static boolean containsIgnoreCase(CharSequence str, CharSequence searchStr) {
        return StringUtils.containsIgnoreCase(str, searchStr);
    }

    public static boolean startsWith(CharSequence str, CharSequence prefix) {
        // A null prefix matches only a null text.
        return StringUtils.startsWith(str, prefix);
    }

    public static boolean startsWithIgnoreCase(CharSequence str, CharSequence prefix) {
        return StringUtils.startsWithIgnoreCase(str, prefix);
    }

    public static boolean endsWith(CharSequence str, CharSequence suffix) {
        return StringUtils.endsWith(str, suffix);
    }

    public static boolean endsWithIgnoreCase(CharSequence str, CharSequence suffix) {
        return StringUtils.endsWithIgnoreCase(str, suffix);
    }

    /** Index of the first occurrence, or -1 (also for null input). */
    public static int indexOf(CharSequence seq, CharSequence searchSeq) {
        return StringUtils.indexOf(seq, searchSeq);
    }

    /**
     * -1 for a null or empty text.
     */
    public static int indexOf(CharSequence seq, char searchChar) {
        return StringUtils.indexOf(seq, searchChar);
    }

    public static int indexOfIgnoreCase(CharSequence str, CharSequence searchStr) {
        return StringUtils.indexOfIgnoreCase(str, searchStr);
    }

    public static int lastIndexOf(CharSequence seq, CharSequence searchSeq) {
        // Start of the last occurrence; -1 when it is absent or either argument is null.
        return StringUtils.lastIndexOf(seq, searchSeq);
    }

    public static int lastIndexOfIgnoreCase(CharSequence str, CharSequence searchStr) {
        return StringUtils.lastIndexOfIgnoreCase(str, searchStr);
    }

    /** Splits on white space; null gives null. */
    public static String[] split(String str) {
        return StringUtils.split(str);
    }

    /**
     * Negative indices count from the end and out-of-range ones are clamped, e.g. ("hello", 1, -1)
     * gives "ell"; null gives null.
     */
    public static String substring(String str, int start, int end) {
        return StringUtils.substring(str, start, end);
    }

    /** Length, 0 for null. */
    public static int length(CharSequence cs) {
        // Counts UTF-16 chars, so a character outside the BMP counts as 2.
        return StringUtils.length(cs);
    }

    /** Trims and collapses inner white space to single blanks; null gives null. */
    public static String normalize(String str) {
        return StringUtils.normalizeSpace(str);
    }
}
