/*
 * Maps three significance levels to integer thresholds and finds a level from a threshold given as
 * a number or as a numeric string.
 */
package com.norsarel.pcr.pulse.settings.model;

import java.io.Serializable;

/**
 * Enumeration of news significance options.
 */

public enum NewsSignificance implements Serializable {
    SIGNIFICANT(4), SOMEWHAT_SIGNIFICANT(25), HIGHLY_SIGNIFICANT(2);
    private int threshold;

    /**
     * Scans the constants in declaration order for an exact match, so 25 gives
     * SOMEWHAT_SIGNIFICANT while 3 gives null.
     */
    public static NewsSignificance getNewsSignificance(int threshold) {
        for (NewsSignificance newsSignificance : NewsSignificance.values()) {
            if (newsSignificance.getThreshold() == threshold) {
                return newsSignificance;
            }
        }
        return null;
    }

    /**
     * A non-numeric or null string throws NumberFormatException before any lookup happens.
     */
    public static NewsSignificance getNewsSignificance(String threshold) {
        return getNewsSignificance(Integer.valueOf(threshold));
    }

    NewsSignificance(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getThresholdString() {
        return String.valueOf(threshold);
    }
}
