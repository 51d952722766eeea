/*
 * Builds the rows of a fuel-summary list from the shared ForecourtDataModel, grouped either by
 * hour or by pump. getFuelSummaryData chooses the source list from detailType, or from the ntfType
 * action string when detailType matches neither summary constant. It copies each raw record into
 * one of the inner holder classes, then merges hourly records under a weekday-and-hour label made
 * by getFormattedDate, or adds pump records into a map seeded from the store's pump topology. The
 * result is finally reversed or sorted according to sortOption. The holder classes are non-static
 * inner classes, so they can only be created through an instance of this class.
 */
package com.norsarel.hsr.pulse.forecourt.utils;

import android.text.format.DateFormat;
import android.view.View;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelSummaryData;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFuelSummaryComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtHourDetails;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtPumpDetails;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtDataModelUtilsBase;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtStoreDetailsUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

public final class ForecourtFuelSummaryUtils
{
	private static final String TAG = ForecourtFuelSummaryUtils.class.getName();

	/**
	 * Common holder for one raw detail record; each setter returns this so calls can be chained,
	 * but it is typed as BaseDetails, so callers must cast to reach subclass setters.
	 */
	public class BaseDetails
	{
		private Double count;
		private int id;
		private String name;
		private Double total;

		public BaseDetails()
		{
			super();
		}

		public Double getCount()
		{
			return count;
		}

		public int getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public Double getTotal()
		{
			return total;
		}

		public BaseDetails setCount(Double value)
		{
			this.count = value;
			return this;
		}

		public BaseDetails setId(int id)
		{
			this.id = id;
			return this;
		}

		public BaseDetails setName(String value)
		{
			this.name = value;
			return this;
		}

		public BaseDetails setTotal(Double value)
		{
			this.total = value;
			return this;
		}
	}

	public class HourDetails extends BaseDetails
	{
		private String time;

		public HourDetails()
		{
			super();
		}

		public String getTime()
		{
			return time;
		}

		public HourDetails setTime(String value)
		{
			this.time = value;
			return this;
		}
	}

	public class PumpDetails extends BaseDetails
	{
		private int deviceAddress;

		public PumpDetails()
		{
			super();
		}

		public int getDeviceAddress()
		{
			return deviceAddress;
		}

		public PumpDetails setDeviceAddress(int value)
		{
			this.deviceAddress = value;
			return this;
		}
	}

	/**
	 * Parses a timestamp, first with fractional seconds and then without, and formats it in the
	 * style picked by timePeriod; unknown periods give "". The 12- or 24-hour variant follows the
	 * device setting.
	 */
	private String getFormattedDate(View view, String dateTime, int timePeriod)
	{

		String formattedDate = null;

		// Runs before the null check, so view must be non-null even when dateTime is null.
		boolean is24HourMode = DateFormat.is24HourFormat(view.getContext());

		SimpleDateFormat sdf;

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat sdf3;
		SimpleDateFormat sdf4;
		SimpleDateFormat sdf5;
		SimpleDateFormat sdf6;
		SimpleDateFormat sdf8;

		if (is24HourMode)
		{
			sdf3 = new SimpleDateFormat("EEEE HH:mm");
			sdf4 = new SimpleDateFormat("EEE HH:mm:ss");
			sdf5 = new SimpleDateFormat("EEE HH:00");
			sdf8 = new SimpleDateFormat("M/d/yy HH:mm:ss");
			sdf6 = new SimpleDateFormat("HH:mm:ss");
		} else
		{
			sdf3 = new SimpleDateFormat("EEEE hh:mm a");
			sdf4 = new SimpleDateFormat("EEE hh:mm:ss a");
			sdf5 = new SimpleDateFormat("EEE ha");
			sdf8 = new SimpleDateFormat("M/d/yy hh:mm:ss a");
			sdf6 = new SimpleDateFormat("hh:mm:ss a");
		}

		SimpleDateFormat sdf9 = new SimpleDateFormat("EEEE, MMMM d, yyyy");
		SimpleDateFormat sdf10 = new SimpleDateFormat("M/d/yy");

		java.util.Date date;

		// A null timestamp gives an empty label rather than a parse failure.
		if (dateTime == null)
			return "";

		// try parsing with the first format and if that fails then try the next format.
		try
		{
			sdf = sdf1;
			date = sdf.parse(dateTime);
		} catch (ParseException pe1)
		{
			PulseLog.getInstance().w(TAG, String.format("Unable to parse: %s", dateTime));
			try
			{
				sdf = sdf2;
				date = sdf.parse(dateTime);
			} catch (ParseException pe)
			{
				PulseLog.getInstance().e(TAG, "Error parsing timestamp", pe);
				// With a null date, every format call below throws; the catch then returns the raw
				// input string unchanged.
				date = null;
			}
		}

		try
		{
			switch (timePeriod)
			{
				case 7:
					formattedDate = sdf8.format(date);
					break;

				case 2:
					formattedDate = sdf4.format(date);
					break;

				// The hour-bucket style used by getFuelSummaryData: minutes are dropped, so 14:05
				// and 14:40 on the same weekday both give "Mon 14:00" in 24-hour mode.
				case 3:
					formattedDate = sdf5.format(date);
					break;

				case 5:
					formattedDate = sdf6.format(date);
					break;

				case 4:
					formattedDate = sdf9.format(date);
					break;

				case 6:
					formattedDate = sdf10.format(date);
					break;

				case 1:
					formattedDate = sdf3.format(date);
					break;

				// Unknown periods return an empty string and log nothing.
				default:
					formattedDate = "";
			}
		} catch (Exception e)
		{
			PulseLog.getInstance().e(TAG, "Error parsing timestamp", e);
			formattedDate = dateTime;
		}

		return formattedDate;
	}

	private HourDetails getHourDetails(ForecourtHourDetails detail)
	{
		// The cast is needed because the chained BaseDetails setters return the base type and
		// setTime exists only on HourDetails.
		HourDetails hd = ((HourDetails) new HourDetails().setId(detail.getId()).setCount(detail.getCount()).setTotal(detail.getTotal()).setName(detail.getName())).setTime(detail.getTime());

		return hd;
	}

	private PumpDetails getPumpDetails(ForecourtPumpDetails detail)
	{
		// The same cast pattern as getHourDetails, here to reach setDeviceAddress.
		PumpDetails pd = ((PumpDetails) new PumpDetails().setId(detail.getId()).setCount(detail.getCount()).setTotal(detail.getTotal()).setName(detail.getName())).setDeviceAddress(detail.getDeviceAddress());

		return pd;
	}

	/*
	 * PUBLIC METHODS
	 */
	public ForecourtFuelSummaryData[] getFuelSummaryData(View view, int detailType, int sortOption, String ntfType)
	{
		PulseLog.getInstance().enter(TAG);

		// variables used to return the string into an object array in order to be able to sort the list using an object comparator
		ForecourtFuelSummaryData[] tasksArray = null;

		// instantiate accessor class for all the get(By) objects
		ForecourtDataModel model = ForecourtDataModel.getInstance();
		ForecourtFuelSummary ffsInfo = model.getForecourtFuelSummary();
		ForecourtFuelSummary ffsInfoByHour = ForecourtDataModel.getInstance().getForecourtFuelByHour();
		ForecourtFuelSummary ffsInfoByPump = ForecourtDataModel.getInstance().getForecourtFuelByPump();

		List<ForecourtHourDetails> hourDetails;
		List<ForecourtPumpDetails> pumpDetails;

		// /////////////////////////////////////
		// Array of objects to hold fuel summary details
		// /////////////////////////////////////
		SortedMap<Integer, ForecourtFuelSummaryData> pumpTopology;
		// The map is keyed by pump number, so every configured pump gets a row even if no detail
		// record names it.
		pumpTopology = ForecourtStoreDetailsUtils.createPumpTopology(model.getForecourtStoreDetail(), ForecourtFuelSummaryData.class);
		Iterator<Integer> iterator = pumpTopology.keySet().iterator();
		int key;

		while (iterator.hasNext())
		{
			key = iterator.next();

			ForecourtFuelSummaryData pump = ForecourtDataModelUtilsBase.getValue(pumpTopology, key);
			// Default label and zero count for pumps with no data; a matching detail record later
			// replaces the name through setData.
			pump.setName(String.format("* Pump %d", key));
			pump.setDeviceAddress(key);
			pump.setCount(0.0);
		}

		/*
		 * Special processing needed for Fuel Summary By Hour - instantiate an ArrayList that will then be placed into an array
		 */

		List<ForecourtFuelSummaryData> hourlyTasks = new ArrayList<ForecourtFuelSummaryData>();
		ForecourtFuelSummaryData ffs;

		// /////////////////////////////////////
		// process based on requested detail type - hour/pump
		// /////////////////////////////////////
		int count = 0;

		// Explicit detailType wins over ntfType; if detailType matches neither constant, ntfType
		// must be non-null here.
		if (detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR)
		{
			hourDetails = ffsInfo.getForecourtHourDetails();
			count = hourDetails.size();
		} else if (detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP)
		{
			pumpDetails = ffsInfo.getForecourtPumpDetails();
			count = pumpDetails.size();
		} else if (ntfType.equals("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR"))
		{
			hourDetails = ffsInfoByHour.getForecourtHourDetails();
			count = hourDetails.size();
		} else if (ntfType.equals("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP"))
		{
			pumpDetails = ffsInfoByPump.getForecourtPumpDetails();
			count = pumpDetails.size();
		}

		// The hour branch is also taken when detailType is 1009 and ntfType is the by-hour action,
		// in which case the by-hour list is read.
		if (detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR || ntfType.equals("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_HOUR"))
		{
			// ntfType is only consulted when detailType is not the by-hour constant, so it must be
			// non-null in that case.
			PulseLog.getInstance().d(TAG, "Processing FORECOURT_GALLONS_SUMMARY_BY_HOUR ");
			hourDetails = detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_HOUR ? ffsInfo.getForecourtHourDetails() : ffsInfoByHour.getForecourtHourDetails();
			count = hourDetails.size();

			for (int i = 0; i < count; i++)
			{
				HourDetails hd = getHourDetails(hourDetails.get(i));

				// format the hour used to group the entries
				String time = getFormattedDate(view, hd.getTime(), 3);
				boolean found = false;

				// if exists then add the numbers to the active hour
				for (int j = 0; j < hourlyTasks.size(); j++)
				{
					// A label is added only when absent, so at most one existing row matches; two
					// records with counts 2.0 and 3.0 in the same hour merge into one row with
					// count 5.0.
					if (hourlyTasks.get(j).getTime().equals(time))
					{
						hourlyTasks.get(j).setCount(hourlyTasks.get(j).getCount() + hd.getCount());
						hourlyTasks.get(j).setTotal(hourlyTasks.get(j).getTotal() + hd.getTotal());
						found = true;
					}
				}
				// if doesn't exist then add a new item to the tasks arraylist
				if (!found)
				{
					ffs = new ForecourtFuelSummaryData();
					// The first record of an hour keeps its raw time, id and name on the merged
					// row; later records only add to count and total.
					ffs.setData(time, hd.getTime(), hd.getId(), hd.getName(), hd.getCount(), hd.getTotal());
					hourlyTasks.add(ffs);
				}
			}

			// copy the ArrayList to an array so it can be sorted if requested
			int size = hourlyTasks.size();
			// Rows stay in the order each hour label was first seen, which is the order the
			// Column1Down option reverses.
			tasksArray = new ForecourtFuelSummaryData[size];

			for (int j = 0; j < size; j++)
				tasksArray[j] = hourlyTasks.get(j);
		}

		else if (detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP || ntfType.equals("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_FUEL_SUMMARY_BY_PUMP"))
		{
			PulseLog.getInstance().d(TAG, "Processing FORECOURT_GALLONS_SUMMARY_BY_PUMP ");
			pumpDetails = detailType == PC.FORECOURT_GALLONS_SUMMARY_BY_PUMP ? ffsInfo.getForecourtPumpDetails() : ffsInfoByPump.getForecourtPumpDetails();
			count = pumpDetails.size();

			for (int i = 0; i < count; i++)
			{
				PumpDetails pd = getPumpDetails(pumpDetails.get(i));

				int deviceAddress = pd.getDeviceAddress();

				// Records for device addresses absent from the topology are dropped, so pump
				// totals only ever cover configured pumps.
				if (pumpTopology.containsKey(deviceAddress))
				{
					ForecourtFuelSummaryData pump = pumpTopology.get(deviceAddress);

					// Adds onto the row's running sums, so several records for one pump
					// accumulate; the id and name of the last matching record are kept.
					pump.setData(pd.getId(), pd.getName(), pump.getCount() + pd.getCount(), pump.getTotal() + pd.getTotal());
				}
			}

			// copy the pump map to an array so it can be sorted if requested
			tasksArray = new ForecourtFuelSummaryData[pumpTopology.size()];
			// The array follows the map's ascending key order, so an unsorted pump list runs from
			// the lowest pump number up.
			ForecourtDataModelUtilsBase.copyToArray(pumpTopology, tasksArray);
		}

		/*
		 * reverse list if sort options are selected or build the object array of fuel summary data
		 */
		if (tasksArray != null && tasksArray.length > 0)
		{
			// Column1Down is handled by reversing the built order rather than by a comparator;
			// other sort values not handled below leave that order as it is.
			if (sortOption == Forecourt.ListSortSelected.Column1DownSelected.getValue())
			{
				ForecourtFuelSummaryData temp[] = new ForecourtFuelSummaryData[tasksArray.length];
				int i, j;
				i = tasksArray.length - 1;
				j = 0;

				// With three rows, i runs 2,1,0 while j runs 0,1,2, so temp becomes
				// a[2],a[1],a[0].
				while (i >= 0)
					temp[j++] = tasksArray[i--];

				tasksArray = temp;
			} else if (sortOption == Forecourt.ListSortSelected.Column2UpSelected.getValue())
			{
				// The boolean selects the comparator's direction: true for the ascending column-2
				// sort, false for descending.
				ForecourtFuelSummaryComparator ffsc = new ForecourtFuelSummaryComparator(true);

				Arrays.sort(tasksArray, ffsc);
			} else if (sortOption == Forecourt.ListSortSelected.Column2DownSelected.getValue())
			{
				ForecourtFuelSummaryComparator ffsc = new ForecourtFuelSummaryComparator(false);

				Arrays.sort(tasksArray, ffsc);
			}

		} else
		{
			// Covers both an empty result and the case where neither branch ran, so callers never
			// receive null.
			tasksArray = new ForecourtFuelSummaryData[0];
		}

		// return the tasksArray
		PulseLog.getInstance().d(TAG, "Returning array size = " + tasksArray.length);
		PulseLog.getInstance().exit(TAG);
		return tasksArray;
	}
}
