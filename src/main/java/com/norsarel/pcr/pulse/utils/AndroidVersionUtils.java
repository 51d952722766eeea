package com.norsarel.pcr.pulse.utils;

import android.os.Build;

/**
 * Tells whether the device runs at least a given Android release.
 */
public final class AndroidVersionUtils {

    /**
     * Only static checks; the class is never instantiated.
     */
    private AndroidVersionUtils() {
    }

    /** Android 4.1 (API 16) or later. */
    public static boolean isJellyBean() {
        // SDK_INT is the level of the device the app runs on, so each answer is decided at run
        // time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Android 5.0 (API 21) or later. */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Android 6.0 (API 23) or later. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
