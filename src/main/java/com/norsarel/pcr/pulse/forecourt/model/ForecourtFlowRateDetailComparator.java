/*
 * Sorts fuel sale detail rows by time when column is 1 and by flow rate for any other column,
 * ascending when isUp is set and reversed otherwise. Times are parsed with a weekday-and-time
 * pattern chosen from the device's 24 hour setting, read through the stored Context. A new
 * formatter is built on every call.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import android.content.Context;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSaleDetailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ForecourtFlowRateDetailComparator implements Comparator<ForecourtFuelSaleDetailData> {
    private int column;
    private boolean isUp;
    private Context context;

    public ForecourtFlowRateDetailComparator(Context context, int column, boolean isUp) {
        this.context = context;
        this.column = column;
        this.isUp = isUp;
    }

    @Override
    public int compare(ForecourtFuelSaleDetailData lsd, ForecourtFuelSaleDetailData rsd) {
        int result = 0;
        if (column == 1) {
            
            SimpleDateFormat sdf;
            // The two patterns differ only in the hour field and in the trailing AM/PM marker of
            // the 12 hour form.
            if(android.text.format.DateFormat.is24HourFormat(context)){
                sdf = new SimpleDateFormat("EEEE HH:mm");
            }
            else{
                sdf = new SimpleDateFormat("EEEE hh:mm a");
            }

            Date leftstring = null;
            Date rightstring = null;
            try {
                leftstring = sdf.parse(lsd.getTimeStamp());
                rightstring = sdf.parse(rsd.getTimeStamp());
            } catch (ParseException e) {
                // The exception is only printed, and the comparison goes on with whatever dates
                // were parsed.
                e.printStackTrace();
            }
            
            if (leftstring.compareTo(rightstring) > 0) {
                result = 1;
            } else if (leftstring.compareTo(rightstring) < 0) {
                result = -1;
            }
            if (!isUp) {
                return -result;
            }
            return result;
        } else {
        
            // Two null rates return 0 before the direction is applied. A single null rate sorts
            // before any number when ascending and after it when descending.
            if (lsd.getFlowRate() == null && rsd.getFlowRate() == null) {
                return 0;
            } else if (lsd.getFlowRate() != null && rsd.getFlowRate() == null) {
                result = 1;
            } else if (lsd.getFlowRate() == null && rsd.getFlowRate() != null) {
                result = -1;
            } else {
                result = Double.compare(lsd.getFlowRate(), rsd.getFlowRate());
            }
            if (!isUp) {
                return -result;
            }
            return result;
        }
    }
}
