package com.norsarel.pcr.pulse.forecourt.model;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Puts the earliest timestamp first, comparing the 12 hour "EEEE hh:mm a" form.
 */
public class ForecourtFlowRateDetailDateUpComparator implements Comparator<ForecourtFuelSaleDetailData> {

    @Override
    public int compare(ForecourtFuelSaleDetailData lsd, ForecourtFuelSaleDetailData rsd) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE hh:mm a");
        Date lstring = null;
        Date rstring = null;

        try {
            // Timestamps in 24 hour form will not parse with this pattern, and a failed parse
            // leaves the date null.
            lstring = sdf.parse(lsd.getTimeStamp());
            rstring = sdf.parse(rsd.getTimeStamp());

        } catch (ParseException e) {

            e.printStackTrace();
        }

        if (lstring.compareTo(rstring) > 0) {   
            return 1;
        } else if (lstring.compareTo(rstring) < 0) {

            return -1;
        } else {
            
            return 0;
        }
    }
}
