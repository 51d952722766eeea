/*
 * Orders fuel summary rows by count, ascending when isUp is set and descending otherwise. For
 * counts 2.0 and 7.0 the result is -1, which becomes 1 when isUp is false.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;

import java.util.Comparator;

public class ForecourtFuelSummaryComparator implements Comparator<ForecourtFuelSummaryData> {
    
    /**
     * Working values of the most recent compare call, held in fields instead of local variables.
     */
    private Double leftCount;
    private Double rightCount;
    int result;
    private boolean isUp;

    public ForecourtFuelSummaryComparator(boolean isUp) {
        this.isUp = isUp;
    }

    @Override
    public int compare(ForecourtFuelSummaryData lData, ForecourtFuelSummaryData rData) {
        leftCount = lData.getCount();
        rightCount = rData.getCount();
        // Unboxing a NaN count makes both tests false, so that count ties with every value.
        if (leftCount > rightCount) {
            result = 1;
        } else if (leftCount < rightCount) {
            result = -1;
        } else {
            result = 0;
        }
        if (!isUp) {
            return -result;
        }
        return result;
    }
}
