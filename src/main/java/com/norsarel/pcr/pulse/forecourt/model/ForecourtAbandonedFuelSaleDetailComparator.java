package com.norsarel.pcr.pulse.forecourt.model;

import android.content.Context;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Compares elements for <code>ForecourtEventDetailData</code> based on
 * column2
 *
 *
 *
 */
public class ForecourtAbandonedFuelSaleDetailComparator implements Comparator<ForecourtEventDetailData> {

	private final static String TAG = ForecourtAbandonedFuelSaleDetailComparator.class.getName();
	private final Context context;
	private final boolean isUp;

	// The parsed date
	private Date o1date = null;
	private Date o2date = null;
	private int eventCompare = 0;
	private int dateCompare = 0;

	/**
	 * Constructor
	 * @param context
	 * @param isUp
	 */
	public ForecourtAbandonedFuelSaleDetailComparator(Context context, boolean isUp) {
		this.context = context;
		this.isUp = isUp;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(ForecourtEventDetailData object1, ForecourtEventDetailData object2) {

		String o1string = object1.getColumn2();
		String o2string = object2.getColumn2();

		DateFormat format;

		// Use appropriate date format
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			// The pattern must match how the time text in column1 was written, so it follows the
			// device's 12/24-hour setting; it holds only weekday and time of day, with no calendar
			// date.
			format = new SimpleDateFormat("EEE HH:mm:ss");
		} else {
			format = new SimpleDateFormat("EEE hh:mm:ss a");
		}
		
		// Parse the date format for sorting within a data
		o1date = null;
		o2date = null;
		// A failure on either value leaves that date null, which sends the comparison to the final
		// branch.
		try {
			o1date = format.parse(object1.getColumn1());
			o2date = format.parse(object2.getColumn1());
		}catch(ParseException e) {
			PulseLog.getInstance().e(TAG, "Error", e);
		}
		
		// If either timestamp could not be parsed, the pair is reported as equal (0).
		if (o1date != null && o2date != null) {

			// compare the human readable text
			eventCompare = (isUp) ? o1string.compareToIgnoreCase(o2string) : o2string.compareToIgnoreCase(o1string);
			
			// compare the timestamps to tie it
			dateCompare = o1date.compareTo(o2date);
			
			// The timestamp is consulted only when the column2 texts match.
			if (eventCompare == 0) {
				
				// same event text - order by timestamp, reversed within the same day
				if (o1date.getDay() == o2date.getDay()) {
					return -dateCompare;
				}else {
					return dateCompare;
				}
			}else {
				return eventCompare;
			}
		}else {
			return 0;
		}
	}
}
