/*
 * Orders check records for the transactions list by the column that sortSelected names, with isUp
 * choosing the direction. Column 1 sorts by reporting time and column 2 by id. Column 3 sorts by
 * terminal, and any other value sorts by total. Ties on terminal or total fall back to newest
 * first. The outcome is kept in a shared field, so each sort should use its own instance.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.norsarel.pcr.pulse.realtime.model.CheckData;
import com.norsarel.pcr.pulse.realtime.model.Realtime;

import java.util.Comparator;
import java.util.Date;

public class TransactionsByHourComparator implements Comparator<CheckData> {
	private boolean isUp = true; 
	/**
	 * Overwritten by every compare call, so it only ever holds the most recent comparison.
	 */
	int result;
	private int sortSelected;

	public TransactionsByHourComparator(int sortSelected, boolean isUp)
	{
		this.sortSelected = sortSelected;
		this.isUp = isUp;
	}
	
    @Override
    public int compare(CheckData first, CheckData second)
    {
		// Both the Up and Down values pick this branch; only isUp sets direction. With isUp false,
		// later times sort first, and isUp negates that to oldest first.
		if (sortSelected == Realtime.ListSortSelected.Column1UpSelected
				.getValue() || 
				sortSelected == Realtime.ListSortSelected.Column1DownSelected
				.getValue()) 
		{
			Date t1 = first.getreportingTimeDate();
			Date t2 = second.getreportingTimeDate();
			if (t1.before(t2)){
				result = 1;
			} else if (t1.after(t2)) {
				result = -1;
			} else {
				result = 0;
			}
			if(isUp){
				result = -result;				
			}
		} 
		else if (sortSelected == Realtime.ListSortSelected.Column2UpSelected
				.getValue() || 
				sortSelected == Realtime.ListSortSelected.Column2DownSelected
				.getValue()) 
		{
			int val1 = first.getId();
			int val2 = second.getId();
			// With isUp true, ids sort ascending: ids 5 and 9 give -1, so 5 comes first.
			if (val1 < val2){
				result = 1;
			} else if (val1 > val2) {
				result = -1;
			} else {
				result = 0;
			}
			if(isUp){
				result = -result;				
			}
		}
		else if (sortSelected == Realtime.ListSortSelected.Column3UpSelected
				.getValue() || 
				sortSelected == Realtime.ListSortSelected.Column3DownSelected
				.getValue()) 
		{
			int val1 =first.getTerminalId();
			int val2 = second.getTerminalId();
			// Here isUp true puts the higher terminal first: terminals 2 and 7 give 1, so 7 sorts
			// ahead.
			if (val1 < val2){
				result = isUp ? 1 : -1;
			} else if (val1 > val2) {
				result = isUp ? -1 : 1;
			} else {
				// ties fall back to newest first, regardless of direction
				Date t1 = first.getreportingTimeDate();
				Date t2 = second.getreportingTimeDate();
				if (t1.before(t2)){
					result = 1;
				} else if (t1.after(t2)) {
					result = -1;
				} else {
					result = 0;
				}
			}
		}
		else {
			// Totals are unboxed for the comparison. With isUp true they sort ascending: 10.0
			// against 25.0 gives -1.
			Double t1 = first.getTotal();
			Double t2 = second.getTotal();
			if (t1 < t2){
				result = isUp ? -1 : 1;
			} else if (t1 > t2) {
				result = isUp ? 1 : -1;
			} else {
				// ties fall back to newest first, regardless of direction
				Date time1 = first.getreportingTimeDate();
				Date time2 = second.getreportingTimeDate();
				if (time1.before(time2)){
					result = 1;
				} else if (time1.after(time2)) {
					result = -1;
				} else {
					result = 0;
				}
			}
		}
	return result;
    }
}
