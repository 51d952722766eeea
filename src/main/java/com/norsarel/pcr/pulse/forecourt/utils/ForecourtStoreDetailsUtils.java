package com.norsarel.pcr.pulse.forecourt.utils;

import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.model.FuelingPoints;
import com.norsarel.pcr.pulse.forecourt.model.Topology;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.security.InvalidParameterException;
import java.util.SortedMap;
import java.util.TreeMap;

public class ForecourtStoreDetailsUtils {
    private static final String TAG = ForecourtStoreDetailsUtils.class.getName();

    /**
     * Throws only the first failed check: null store detail, then null topology, then null fueling
     * points.
     */
    private static void checkForecourtStoreDetail(ForecourtStoreDetail forecourtStoreDetail) {
        IllegalArgumentException exception = null;
        if (forecourtStoreDetail == null) {
            exception = new IllegalArgumentException("Store detail null");
        } else if (forecourtStoreDetail.getTopology() == null) {
            exception = new IllegalArgumentException("Topology null");
        } else if (forecourtStoreDetail.getTopology().getFuelingPoints() == null) {
            exception = new IllegalArgumentException("Fueling points null");
        }
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Creates a sorted dictionary of objects from a class definition using the pump numbers as the keys.
     * The object must have an empty constructor and each object is created separately.
     * @param forecourtStoreDetail the store detail containing the topology
     * @param clazz The class of the object to be created.
     * @return sorted dictionary of objects using the pump number as key.
     */
    public static <T> SortedMap<Integer, T> createPumpTopology(ForecourtStoreDetail forecourtStoreDetail, Class clazz) {
        PulseLog.getInstance().enter(TAG);
        Topology topology;
        TreeMap<Integer, T> dictionary = null;
        try {
            checkForecourtStoreDetail(forecourtStoreDetail);
            if (clazz == null) {
                // InvalidParameterException extends IllegalArgumentException, so the catch below
                // handles it as well.
                throw new InvalidParameterException("Class parameter was null!");
            }
            topology = forecourtStoreDetail.getTopology();
            dictionary = new TreeMap<Integer, T>();
            for (FuelingPoints fueling: topology.getFuelingPoints()) {
                PulseLog.getInstance().d(TAG, "Creating class: " + clazz.getName());
                @SuppressWarnings("unchecked")
                T t = (T)clazz.newInstance();
                // Duplicate fueling point numbers keep only the last instance created.
                dictionary.put(fueling.getFuelingPointNumber(), t);
            }
            PulseLog.getInstance().d(TAG, "Finished creating topology");
        } catch (IllegalArgumentException | InstantiationException | IllegalAccessException e) {
            String errMsg = String.format("Error creating class: %s", (clazz != null ? clazz.getName() : "null class"));
            PulseLog.getInstance().e(TAG, errMsg, e);
            // callers list the pumps of the map: a store without a topology has none
            dictionary = new TreeMap<Integer, T>();
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
        return dictionary;
    }
}
