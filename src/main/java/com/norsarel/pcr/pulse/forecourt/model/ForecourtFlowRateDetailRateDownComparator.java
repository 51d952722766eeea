/*
 * Orders fuel sale detail rows by flow rate from highest to lowest, with null rates after every
 * number. Swapping the arguments to Double.compare reverses the order: rates 3.0 and 5.0 give
 * Double.compare(5.0, 3.0) = 1, so 5.0 comes first.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;

import java.util.Comparator;

public class ForecourtFlowRateDetailRateDownComparator implements Comparator<ForecourtFuelSaleDetailData> {
     
    @Override
    public int compare(ForecourtFuelSaleDetailData lsd, ForecourtFuelSaleDetailData rsd) {
     
        int result = 0;
        if (lsd.getFlowRate() == null && rsd.getFlowRate() == null) {
            result = 0;
        } else if (lsd.getFlowRate() == null && rsd.getFlowRate() != null) {
            result = 1;
        } else if (lsd.getFlowRate() != null && rsd.getFlowRate() == null) {
            result = -1;
        } else {
            result = Double.compare(rsd.getFlowRate(), lsd.getFlowRate());
        }

        return result;
    }
}
