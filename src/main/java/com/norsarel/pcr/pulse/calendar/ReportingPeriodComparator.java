package com.norsarel.pcr.pulse.calendar;

import java.util.Comparator;
import java.util.Date;

/**
 * Keeps state in fields between calls, so one instance must not be shared across threads. Periods
 * with no start date sort after those that have one.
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
		} else if (o1date == o2date) {
		   result = 0;
		} else {
		   result = (o1date == null) ? -1 : 1;
		}
		
		// The sign is negated to sort newest first.
		return -result;
	}

}
