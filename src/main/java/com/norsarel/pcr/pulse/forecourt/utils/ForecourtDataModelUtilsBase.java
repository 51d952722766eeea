/*
 * Shared static helpers for forecourt list building: copying an integer-keyed map into an array,
 * and reading a sorted map without failing on null.
 */
package com.norsarel.pcr.pulse.forecourt.utils;

import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Map;
import java.util.SortedMap;

public class ForecourtDataModelUtilsBase {
	private static final String TAG = ForecourtDataModelUtilsBase.class.getName();

    /**
     * Fills dest in the map's key iteration order, which is ascending for a TreeMap. dest needs at
     * least src.size() slots or an ArrayIndexOutOfBoundsException is thrown; extra slots stay
     * untouched.
     */
    public static <V> void copyToArray(Map<Integer, V> src, final V[] dest) {
        if (src == null || dest == null) {
            PulseLog.getInstance().e(TAG, "src or dest parameters null");
            throw new IllegalArgumentException("src or dest parameters null");
        }
        PulseLog.getInstance().d(TAG, String.format("src size = %d, dest size = %d", src.size(), dest.length));
        int i = 0;
        for (Integer key: src.keySet()) {
            V value = src.get(key);
            dest[i++] = value;
        }
    }

    /**
     * Returns null for a null map and for an absent key alike.
     */
    public static <T> T getValue(final SortedMap<Integer, T> map, final Integer key) {
        T retVal = null;
        if (map != null && map.containsKey(key)) {
            retVal = map.get(key);
        }
        return retVal;
    }
}
