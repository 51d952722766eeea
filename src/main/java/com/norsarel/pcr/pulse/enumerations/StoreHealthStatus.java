/*
 * Maps integer store health codes to named states and back. getStoreHealthStatus scans the
 * constants in declaration order and returns the one whose value equals the argument.
 */
package com.norsarel.pcr.pulse.enumerations;

public enum StoreHealthStatus
{
    StoreHealthStatusOffline (0),
    StoreHealthStatusOnline (1),
    StoreHealthStatusExportError (2),
    StoreHealthStatusOfflineNoData (3);

    private int value;

    StoreHealthStatus (int i)
    {
        setValue (i);
    }

    /**
     * Codes 0 to 3 resolve to a constant, while any other code such as 4 or -1 returns null, so
     * callers must check.
     */
    public static StoreHealthStatus getStoreHealthStatus(int storeStatusValue) {
        StoreHealthStatus result = null;
        for (StoreHealthStatus item : StoreHealthStatus.values()) {
            if (item.getValue() == (storeStatusValue)) {
                result = item;
                break;
            }
        }
        return result;
    }

    public int getValue ()
    {
        return value;
    }

    /**
     * The constant is shared, so changing its value here also changes later lookups by code.
     */
    public void setValue (int value)
    {
        this.value = value;
    }
}
