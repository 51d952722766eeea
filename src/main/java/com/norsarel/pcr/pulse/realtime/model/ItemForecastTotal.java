package com.norsarel.pcr.pulse.realtime.model;

import java.io.Serializable;

/**
 * One entry of a store detail's ItemForecastTotals list. No value of it is read yet, so Jackson
 * skips its keys (unknown properties are ignored).
 */
public class ItemForecastTotal implements Serializable {

    /**
     * Fixed so that serialized entries stay readable while the class has no fields.
     */
    private static final long serialVersionUID = 1L;
}
