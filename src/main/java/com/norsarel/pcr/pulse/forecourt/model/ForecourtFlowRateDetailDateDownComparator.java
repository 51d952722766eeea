package com.norsarel.pcr.pulse.forecourt.model;

import android.text.format.DateFormat;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Puts the latest timestamp first, comparing the "EEEE HH:mm" or "EEEE hh:mm a" form that the
 * device's 24 hour setting gives the timestamps.
 */
public class ForecourtFlowRateDetailDateDownComparator implements Comparator<ForecourtFuelSaleDetailData> {
     
    @Override
    public int compare(ForecourtFuelSaleDetailData lsd, ForecourtFuelSaleDetailData rsd) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.is24HourFormat(Pulse.sharedInstance()) ? "EEEE HH:mm" : "EEEE hh:mm a");
        Date lstring = null;
        Date rstring = null;

        try {
            // A failed parse leaves the date null.
            lstring = sdf.parse(lsd.getTimeStamp());
            rstring = sdf.parse(rsd.getTimeStamp());

        } catch (ParseException e) {

            e.printStackTrace();
        }

        if (lstring.compareTo(rstring) > 0) {   
            return -1;
        } else if (lstring.compareTo(rstring) < 0) {

            return 1;
        } else {
            
            return 0;
        }
    }
}
