/*
 * Orders event rows by the text in their second column, case-insensitively, ascending when the
 * flag is true and descending otherwise. Rows with the same event are then ordered by the time in
 * their first column. That time is parsed with a pattern that matches the device's 12- or 24-hour
 * setting, which is read from the stored Context on each comparison.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Model for Custom Comparator for FuelStatusDetail.
 *
 */
public class ForecourtPumpEventDetailComparator implements Comparator<ForecourtEventDetailData> {
	
    private String o1event;
	private String o2event;
	private boolean isUp;
	private Context context;
	
	public ForecourtPumpEventDetailComparator(Context con, boolean up){
		this.context = con;
		this.isUp = up;
	}
	
	Date o1date = null;
	Date o2date = null;
	int eventCompare = 0;
	int dateCompare = 0;
	
	@Override
	public int compare(ForecourtEventDetailData w1, ForecourtEventDetailData w2) {
		
		this.o1event = w1.getColumn2();
		this.o2event = w2.getColumn2();
		SimpleDateFormat format1;
		// The first column is parsed as weekday plus time, for example Mon 14:05:00 in 24-hour
		// mode or Mon 02:05:00 PM in 12-hour mode.
		if(DateFormat.is24HourFormat(context)){
			format1 = new SimpleDateFormat("EEE HH:mm:ss");
		}else{
			format1 = new SimpleDateFormat("EEE hh:mm:ss a");
		}
		try {
			o1date = format1.parse(w1.getColumn1());
			o2date = format1.parse(w2.getColumn1());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When either parsed date is null, the two rows compare as equal.
		if(o1date!=null && o2date != null)
		{
		if(isUp){
			eventCompare = o1event.compareToIgnoreCase(o2event);
		}else{
			eventCompare = o2event.compareToIgnoreCase(o1event);
		}
		dateCompare = o1date.compareTo(o2date);
		// For the same event on the same weekday, the negated date order puts the later time
		// first, so Mon 10:00:00 sorts before Mon 09:00:00. The direction flag affects only the
		// event order, not this time order.
		if(eventCompare==0){
			if(o1date.getDay() == (o2date.getDay())){
				return -dateCompare;
			}else{
				return dateCompare;
			}
		}
		else
			return eventCompare;
		}
		else{
			return 0;
		}
	}
}
