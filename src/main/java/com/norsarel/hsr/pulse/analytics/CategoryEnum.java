/*
 * Fixed analytics events, each carrying the category, action, label and numeric value that
 * PulseAnalytics.sendEvent copies into an App Center event.
 */
package com.norsarel.hsr.pulse.analytics;

/**
 * Category enum contains possible values supported for custom event category call.
 */
public enum CategoryEnum {

    //Custom Events
    REALTIME_WIDGET_ADDED("Realtime", "Widget", "Added", 1),
    REALTIME_WIDGET_REMOVED("Realtime", "Widget", "Removed", 1),

    APP_STORAGE_CLEARED("App", "Storage", "Cleared", 1),
    APP_STORAGE_NOT_CLEARED("App", "Storage", "Untouched", 0);


    /**
     * Read directly by PulseAnalytics in the same package, so there are no getters.
     */
    protected String category;
    protected String action;
    protected String label;
    protected long value;

    CategoryEnum(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
