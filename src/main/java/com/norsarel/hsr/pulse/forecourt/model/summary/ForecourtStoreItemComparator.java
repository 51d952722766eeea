/*
 * Compares forecourt store items by region name or by group name, chosen once at construction,
 * using case-sensitive order that places null names after non-null ones.
 */
package com.norsarel.hsr.pulse.forecourt.model.summary;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public class ForecourtStoreItemComparator implements Comparator<ForecourtStoreItem> {

    private CompareType compareType;

    /**
     * Returns 0 when areNull reports that the pair cannot be compared, and otherwise the string
     * comparison of the chosen names.
     */
    @Override public int compare(ForecourtStoreItem lhs, ForecourtStoreItem rhs) {
        String lhsGroupName,rhsGroupName;

        if (!areNull(lhs, rhs)) {
            // Any mode other than GROUP, which here can only be REGION, compares RegionName.
            switch (compareType) {
                case GROUP:
                    lhsGroupName = lhs.Group.name;
                    rhsGroupName = rhs.Group.name;
                    break;

                default:
                    lhsGroupName = lhs.RegionName;
                    rhsGroupName = rhs.RegionName;
                    break;
            }
            // With nullIsLess false, a null name sorts after any non-null name, e.g. (null,
            // "East") gives a positive result.
            return StringUtils.compare(lhsGroupName, rhsGroupName,false);
        }
        return 0;
    }

    public ForecourtStoreItemComparator(CompareType compareType) {
        this.compareType = compareType;
    }

    /**
     * In GROUP mode a missing Group on either side makes the pair equal, since its name cannot be
     * read.
     */
    private boolean areNull(ForecourtStoreItem lhs, ForecourtStoreItem rhs) {
        if (lhs == null || rhs == null) {
            return true;
        }

        switch (compareType) {
            case GROUP:
                return lhs.Group == null || rhs.Group == null;

            default:
                // In REGION mode only the case where both names are null is treated as equal; a
                // single null name is passed on to StringUtils.compare.
                return lhs.RegionName == null && rhs.RegionName == null;
        }
    }

    public enum CompareType {
        REGION,
        GROUP
    }
}
