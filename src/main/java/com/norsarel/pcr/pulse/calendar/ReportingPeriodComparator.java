package com.norsarel.pcr.pulse.calendar;

import java.util.Comparator;
import java.util.Date;

/**
 * Keeps state in fields between calls, so one instance must not be shared across threads. If
 * either start date is null, the result of the previous comparison is returned again.
 */
public class ReportingPeriodComparator implements Comparator<GlobalCalendar.ReportingPeriodData> {
	Date o1date = null;
	Date o2date = null;
	
	int result = 0;

	@Override
	public int compare(GlobalCalendar.ReportingPeriodData o1, GlobalCalendar.ReportingPeriodData o2) {
		o1date = o1.getStartDate();
		o2date = o2.getStartDate();

		if ((o1date != null) && (o2date != null)) {
		   result = o1date.compareTo(o2date);
		}
		
		// The sign is negated to sort newest first.
		return -result;
	}

}
