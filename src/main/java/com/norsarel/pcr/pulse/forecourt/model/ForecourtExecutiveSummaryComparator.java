/*
 * Orders store rows on the forecourt summary pages either by store name or by a number picked from
 * the sort type and the current page. For both stores, compare takes the column value, passes it
 * through getResultForStatus, compares the two numbers and negates the result for descending
 * sorts. Equal numbers fall back to a name comparison that ignores the sort direction. Name
 * columns and unknown sort types go straight to a name comparison that is told the direction.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.data.SortType;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;

import java.util.Comparator;

import q1.NameComparisonUtils;

public class ForecourtExecutiveSummaryComparator implements Comparator<ForecourtStoreItem>{

    /**
     * These defaults are replaced by the public constructor, the only way to build an instance
     * from outside.
     */
    private SortType sortType = SortType.ASC_COL1;
    // 1001 = pump summary page, 1002 = POS summary page, 1003 = car wash summary page
    private int currentPage = PC.FORECOURT_PUMP_STATUS_PAGE;

    private ForecourtExecutiveSummaryComparator() { }

    @Override
    public int compare(ForecourtStoreItem lValue, ForecourtStoreItem rValue) {
        String lName = ForecourtStoreItem.getStoreName(lValue);
        String rName = ForecourtStoreItem.getStoreName(rValue);

        int result;
        int lStatus, rStatus;
        boolean compareName = false;
        // The outer switch picks the column, and for columns 3 and 4 the inner switch picks the
        // count for the current page.
        switch(sortType) {
            // Store Name
            case ASC_COL1:
            case DESC_COL1:
                lStatus = rStatus = 0;
                compareName = true;
                break;
            case ASC_COL2:
            case DESC_COL2:
                lStatus = getResultForStatus(lValue, ForecourtStoreItem.getPumpCount(lValue));
                rStatus = getResultForStatus(rValue, ForecourtStoreItem.getPumpCount(rValue));
                break;
            case ASC_COL3:
            case DESC_COL3:
                switch (currentPage) {
                    case PC.FORECOURT_PUMP_STATUS_PAGE:
                        lStatus = getResultForStatus(lValue, ForecourtStoreItem.getFuelingPointErrorCount(lValue));
                        rStatus = getResultForStatus(rValue, ForecourtStoreItem.getFuelingPointErrorCount(rValue));
                        break;
                    case PC.FORECOURT_DEVICE_ERROR_PAGE:
                        lStatus = getResultForStatus(lValue, ForecourtStoreItem.getTotalCardReadErrors(lValue));
                        rStatus = getResultForStatus(rValue, ForecourtStoreItem.getTotalCardReadErrors(rValue));
                        break;
                    // The car wash page and any other unlisted page land here, so every pair ties
                    // at 0 and only the names decide.
                    default:
                        lStatus = rStatus = 0;
                        break;
                }
                break;
            case ASC_COL4:
            case DESC_COL4:
                switch (currentPage) {
                    case PC.FORECOURT_PUMP_STATUS_PAGE:
                        lStatus = getResultForStatus(lValue, ForecourtStoreItem.getFuelingPointPrinterErrorCount(lValue));
                        rStatus = getResultForStatus(rValue, ForecourtStoreItem.getFuelingPointPrinterErrorCount(rValue));
                        break;
                    case PC.FORECOURT_DEVICE_ERROR_PAGE:
                        lStatus = getResultForStatus(lValue, ForecourtStoreItem.getTotalAbandonedTrasactions(lValue));
                        rStatus = getResultForStatus(rValue, ForecourtStoreItem.getTotalAbandonedTrasactions(rValue));
                        break;
                    case PC.FORECOURT_CAR_WASH_PAGE:
                        lStatus = getResultForStatus(lValue, getCarWashValue(lValue));
                        rStatus = getResultForStatus(rValue, getCarWashValue(rValue));
                        break;
                    default:
                        lStatus = rStatus = 0;
                        break;
                }
                break;
            // Any sort type outside the four column pairs sorts by name, as column 1 does.
            default:
                lStatus = rStatus = 0;
                compareName = true;
                break;
        }
        if(compareName)
            result = NameComparisonUtils.compare(lName, rName, sortType.isAscending());
        else {
            // Example: DESC_COL2 with store A online with 5 pumps and store B not online: 5
            // against -1 gives 1, negated to -1, so A comes first.
            result = Integer.compare(lStatus, rStatus);
            // Only a non-zero result is negated, so tied rows keep the same name order in both
            // directions.
            if(result == 0)
                result = NameComparisonUtils.compare(lName, rName);
            else if(!sortType.isAscending())
                result *= -1;
        }
        return result;
    }

    public ForecourtExecutiveSummaryComparator(SortType sortType, int currentPage) {
        this();
        this.currentPage = currentPage;
        this.sortType = sortType;
    }

    /**
     * Ranks car wash state as 1 when the store is not online, 2 when online with no controller, 3
     * when online without a controller error and 4 when online with one.
     */
    private int getCarWashValue(ForecourtStoreItem storeItem) {
        int result;
        StoreHealthStatus healthStatus = StoreHealthStatus.getStoreHealthStatus(storeItem.getHealthStatus());
        if (healthStatus == StoreHealthStatus.StoreHealthStatusOnline) {
            if(storeItem.getCarwashControllerCount() < 1)
                result = 2;
            else
                result = (!storeItem.getCarWashControllerError() ? 3 : 4);
        }
        else
            result = 1;
        return result;
    }

    /**
     * Any store whose status is not online scores -1, so in ascending order it comes before online
     * stores whose value is 0 or more.
     */
    private int getResultForStatus(ForecourtStoreItem item, int value) {
        StoreHealthStatus healthStatus = getStoreHealthStatus(item);
        if(healthStatus != StoreHealthStatus.StoreHealthStatusOnline)
            return -1;
        else
            return value;
    }

    private StoreHealthStatus getStoreHealthStatus(ForecourtStoreItem item) {
        // A null item counts as offline instead of being dereferenced.
        return item != null ? StoreHealthStatus.getStoreHealthStatus(item.getHealthStatus()) : StoreHealthStatus.StoreHealthStatusOffline;
    }
}
