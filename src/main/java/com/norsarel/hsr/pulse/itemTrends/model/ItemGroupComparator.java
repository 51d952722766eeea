package com.norsarel.hsr.pulse.itemTrends.model;

import java.util.Comparator;

/**
 * Comparator class for item groups
 */
public class ItemGroupComparator implements Comparator<ItemGroupData> {

    /**
     * compare data item groups alphabetically
     *
     * @param obj1
     * @param obj2
     * @return comparing output (non case sentitive)
     */
    @Override
    public int compare(ItemGroupData obj1, ItemGroupData obj2) {
        // Nulls sort after every non-null group, so two nulls are equal and one null is greater
        // than any group.
        if ((obj1 == null) && (obj2 == null)) {
            return 0;
        }
        if ((obj1 != null) && (obj2 != null)) {
            // Both group names must be non-null here; case is ignored, so names differing only in
            // case compare equal.
            return obj1.getGroupName().compareToIgnoreCase(obj2.getGroupName());
        } else {
            if (obj1 == null) {
                return 1;
            }
            return -1;
        }
    }
}
