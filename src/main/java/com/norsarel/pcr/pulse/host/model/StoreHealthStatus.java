/*
 * Store health states, each with a fixed integer code from 0 to 3 that matches its declaration
 * order.
 */
package com.norsarel.pcr.pulse.host.model;

public enum StoreHealthStatus {
    Offline(0),
    Online(1),
    ExportError(2),
    OfflineNoData(3);

    private StoreHealthStatus(int value) {
        setValue(value);
    }

    private int value;

    private void setValue(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
