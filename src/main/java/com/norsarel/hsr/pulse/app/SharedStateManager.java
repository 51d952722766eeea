package com.norsarel.hsr.pulse.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands lists of items from a list screen to the detail screen it starts (the detail pages look
 * their item up by position). The console clears everything when it is shown.
 */
public class SharedStateManager {

    /**
     * The kinds of item lists that are shared.
     */
    public enum EnumItem {
        NEWS
    }

    private final Map<EnumItem, List<?>> mLists = new HashMap<>();

    public static SharedStateManager createInstance() {
        return new SharedStateManager();
    }

    public synchronized void clearAll() {
        mLists.clear();
    }

    /**
     * The list last set for the kind, or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getList(EnumItem item) {
        // Unchecked: T must match the element type that was set. A mismatch shows only when an
        // element is read.
        return (List<T>) mLists.get(item);
    }

    public synchronized <T> void setItems(EnumItem item, List<T> items) {
        // The list itself is stored, so the caller's later changes to it are seen by readers.
        mLists.put(item, items);
    }
}
