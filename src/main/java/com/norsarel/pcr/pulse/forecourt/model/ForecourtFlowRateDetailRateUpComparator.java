/*
 * Orders fuel sale detail rows by flow rate from lowest to highest, with null rates before every
 * number and two nulls tying. Example: rates 5.0 and 3.0 give Double.compare(5.0, 3.0) = 1, so 3.0
 * comes first.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;

import java.util.Comparator;

public class ForecourtFlowRateDetailRateUpComparator implements Comparator<ForecourtFuelSaleDetailData> {

    @Override
    
    public int compare(ForecourtFuelSaleDetailData lsd, ForecourtFuelSaleDetailData rsd) {

        int result = 0;
        if (lsd.getFlowRate() == null && rsd.getFlowRate() == null) {
            result = 0;
        } else if (lsd.getFlowRate() == null && rsd.getFlowRate() != null) {
            result = -1;
        } else if (lsd.getFlowRate() != null && rsd.getFlowRate() == null) {
            result = 1;
        } else {
            result = Double.compare(lsd.getFlowRate(), rsd.getFlowRate());
        }

        return result;
    }
}
