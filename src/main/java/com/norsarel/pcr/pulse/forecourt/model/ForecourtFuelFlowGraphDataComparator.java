/*
 * Orders flow rate graph points by date, handing the whole decision to the compareTo of whatever
 * getDate returns.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFlowRateGraphData;

import java.util.Comparator;

public class ForecourtFuelFlowGraphDataComparator implements Comparator<ForecourtFlowRateGraphData> {
    
    @Override
    public int compare(ForecourtFlowRateGraphData lFlow, ForecourtFlowRateGraphData rFlow) {
        
        return lFlow.getDate().compareTo(rFlow.getDate());
    }
}
