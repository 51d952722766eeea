/*
 * Orders ByHourData rows by the column held in a ListSortSelected value: column 1 by hour date, 2
 * by current sales, 3 by change, and anything else by weather condition. The base order puts
 * larger values and later dates first, with ties on sales, change or weather broken by hour date.
 * The constructor works out once whether the selection is an "Up" variant, and compare negates its
 * base result in that case.
 */
package com.norsarel.pcr.pulse.data;

import com.norsarel.pcr.pulse.realtime.model.Realtime.ListSortSelected;

import java.util.Comparator;
import java.util.Date;

/**
* Sorts HOURLY data List
*/
public class ByDayComparator implements Comparator<ByHourData>
{

	private final int sortSelected;
	private final boolean isUp;

	private enum CompareBy {DATE, DOUBLE, WEATHER}

	public ByDayComparator(int sortSelected)
	{
		this.sortSelected = sortSelected;
		// Only the four Up values set this; every other value, including unknown ones, keeps the
		// base order.
		this.isUp = sortSelected == ListSortSelected.Column1UpSelected.getValue()
				|| sortSelected == ListSortSelected.Column2UpSelected.getValue()
				|| sortSelected == ListSortSelected.Column3UpSelected.getValue()
				|| sortSelected == ListSortSelected.Column4UpSelected.getValue();
	}

	@Override
	public int compare(final ByHourData lhs, final ByHourData rhs)
	{
		CompareBy compareBy;
		int compareResult = -1;
		Date thisDate = null;
		Date thatDate = null;
		double valThis = 0;
		double valRhs = 0;
		int weatherVal1 = 0;
		int weatherVal2 = 0;

		if(this.sortSelected == ListSortSelected.Column1UpSelected.getValue() || this.sortSelected == ListSortSelected.Column1DownSelected.getValue())					// hour
		{
			thisDate = lhs.getHourDate();
			thatDate = rhs.getHourDate();
			compareBy = CompareBy.DATE;

		} else if(this.sortSelected == ListSortSelected.Column2UpSelected.getValue() || this.sortSelected == ListSortSelected.Column2DownSelected.getValue())			// current sales
		{
			valThis = this.getDouble( lhs.getCurrentSales() );
			valRhs = this.getDouble( rhs.getCurrentSales() );
			compareBy = CompareBy.DOUBLE;

		} else if(this.sortSelected == ListSortSelected.Column3UpSelected.getValue() || this.sortSelected == ListSortSelected.Column3DownSelected.getValue())			// different than forecast
		{
			valThis =this.getDouble( lhs.getChange() );
			valRhs = this.getDouble( rhs.getChange() );
			compareBy = CompareBy.DOUBLE;

		}else			// weather
		{
			// Any selection not matching columns 1 to 3 lands here, so an unrecognised value sorts
			// by weather.
			weatherVal1 = lhs.getWeatherCondition();
			weatherVal2 = rhs.getWeatherCondition();
			compareBy = CompareBy.WEATHER;
		}

		switch(compareBy)
		{
		case DATE:
			compareResult = compareByHourDate(thisDate, thatDate);
			break;

		case DOUBLE:
			// Equal values fall back to the hour date so rows with the same figure keep a time
			// order.
			if(valThis == valRhs)
			{
				compareResult = this.compareByHourDate( lhs.getHourDate(), rhs.getHourDate() );
				break;
			}

			// Cannot be 0 here because equal values were handled above; for example sales 10
			// against 20 gives 1, putting the 20 row first.
			compareResult = (valThis < valRhs ? 1 : -1);
			break;

		case WEATHER:
			if(weatherVal1 == weatherVal2)
			{
				compareResult = this.compareByHourDate( lhs.getHourDate(), rhs.getHourDate() );
				break;
			}
			compareResult = (weatherVal1 < weatherVal2 ? 1 : -1);
			break;
		}

		// Flips the order for Up selections: the same 10 against 20 then gives -1, putting the 10
		// row first.
		return (this.isUp ? -compareResult : compareResult);

	}

	private int compareByHourDate(final Date thisDate, final Date thatDate)
	{
		int compareResult = -1;

		if( thisDate == null || thatDate == null)
		{
			// With exactly one date null, the non-null date comes first in the base order and last
			// once negated.
			compareResult = (thisDate != null ? -1 : 1);

		}else if( thisDate.before(thatDate) )
		{
			compareResult = 1;

		}else if ( thisDate.after(thatDate) )
		{
			compareResult = -1;

		}else
		{
			compareResult = 0;
		}

		return compareResult;
	}

	private double getDouble(final Double value)
	{
		// A null sales or change figure sorts as 0.
		return (value == null ? 0 : value);
	}

}
