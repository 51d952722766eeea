package com.norsarel.hsr.pulse.forecourt.utils;

import android.app.Activity;
import android.view.View;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtPumpPrinterStatusData;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtPumpPrinterComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtDataModelUtilsBase;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtStoreDetailsUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;

/**
 * The ForecourtPumpStatusUtils has utility methods to support pump status data items
 */
public final class ForecourtPumpStatusUtils {

	private static final String TAG = ForecourtPumpStatusUtils.class.getName();

	/**
	 * Builds the pump, printer and ICR status rows from the store's pump topology.
	 * 
	 * @param activity
	 *          - calling activity
	 * @param view
	 *          - calling view
	 * @param reportingPeriod
	 *          - reporting period to display
	 * @param statusNames
	 *          - status display names, indexed by device event type
	 * @param numberOfPumps
	 *          - total number of pumps
	 * @param statusItemCount
	 *          - total number of pump status items to display
	 * @param sortSelection
	 *          - selected column sort
	 * @return populated pump data array
	 */

	public ForecourtPumpPrinterStatusData[] getPumpPrinterData (Activity activity, View view, Integer reportingPeriod, String statusNames[],
			int numberOfPumps, int statusItemCount, int sortSelection) {
		// Logs the pump and status counts passed in, so a mismatch with the topology size can be
		// traced.
		PulseLog.getInstance().enter(TAG, String.format("numberOfPumps = %d, statusItems = %d", numberOfPumps, statusItemCount));
		final ForecourtStoreDetail forecourtStoreDetail = ForecourtDataModel.getInstance().getForecourtStoreDetail();

		ForecourtPumpPrinterStatusData[] pumpPrinterData = null;
		// Keys are pump numbers in ascending order. Both the array copy and the reverse for the
		// pump column depend on this order.
		SortedMap<Integer, ForecourtPumpPrinterStatusData> pumpMap = ForecourtStoreDetailsUtils.createPumpTopology(
				ForecourtDataModel.getInstance().getForecourtStoreDetail(), ForecourtPumpPrinterStatusData.class);

		// Initialise the pump numbers..
		for (Integer nextKey : pumpMap.keySet()) {
			ForecourtPumpPrinterStatusData nextValue = ForecourtDataModelUtilsBase.getValue(pumpMap, nextKey);
			// Gives each row its pump number and a "Pump N" label before any status is applied, so
			// rows without a status still show their number.
			nextValue.setData(nextKey.intValue(), String.format("Pump %d", nextKey));
		}

		// Device statuses are applied only when there are status items and the newest reporting period is shown
		if ((statusItemCount > 0) && (reportingPeriod.compareTo(GlobalCalendar.getInstance(activity).getNewestReportingPeriod()) == 0)) {

			// Only the first statusItemCount device statuses are read, so statusItemCount must not
			// exceed the size of the device status list.
			for (int i = 0; i < statusItemCount; i++) {
				// Entries with an address of zero or below are skipped. A positive address is
				// matched against a pump number.
				if (forecourtStoreDetail.getDeviceStatuses().get(i).getDeviceAddress() > 0) {
					int deviceNumber = forecourtStoreDetail.getDeviceStatuses().get(i).getDeviceAddress();
					int deviceType = forecourtStoreDetail.getDeviceStatuses().get(i).getDeviceType();
					int deviceState = forecourtStoreDetail.getDeviceStatuses().get(i).getEventType();

					// The pump, printer and ICR device types are the only ones shown here. Other
					// types, such as tanks, are ignored.
					List<Integer> devicesList = new ArrayList<Integer>() {
						{
							add(Forecourt.DeviceType.DeviceType_Pump.getValue());
							add(Forecourt.DeviceType.DeviceType_Printer.getValue());
							add(Forecourt.DeviceType.DeviceType_ICR.getValue());
						}
					};
					if (devicesList.contains(deviceType)) {
						// A status whose address matches no pump in the topology is dropped
						// without error.
						ForecourtPumpPrinterStatusData forecourtPrinterData = pumpMap.get(deviceNumber);
						if (forecourtPrinterData != null) {

							// Pump status
							if (deviceType == Forecourt.DeviceType.DeviceType_Pump.getValue()) {
								// The event type is used directly as an index into statusNames, so
								// every event type must be in range for that array.
								forecourtPrinterData.setPumpStatus(statusNames[deviceState]);
							}
							// Printer Status
							else if (deviceType == Forecourt.DeviceType.DeviceType_Printer.getValue()) {
								forecourtPrinterData.setPrinterStatus(statusNames[deviceState]);
							}
							// ICR Status
							else if (deviceType == Forecourt.DeviceType.DeviceType_ICR.getValue()) {
								forecourtPrinterData.setICRStatus(statusNames[deviceState]);
							}
							// The row was taken from the same map, so this put leaves the map's
							// contents unchanged.
							pumpMap.put(deviceNumber, forecourtPrinterData);
						}
					}
				}
			}

			// Set the printer status to the first status name when the ICR status is missing or equals the third status name
			for (Integer key : pumpMap.keySet()) {
				// Runs after all statuses are applied. A later ICR status for the same pump
				// therefore still decides the printer status. statusNames needs at least three
				// entries.
				if (pumpMap.get(key).getICRStatus() == null || pumpMap.get(key).getICRStatus().equals(statusNames[2])) {
					pumpMap.get(key).setPrinterStatus(statusNames[0]);
				}
			}
			// Copy map data to array
			pumpPrinterData = new ForecourtPumpPrinterStatusData[pumpMap.size()];
			// The array follows the map's ascending pump-number order.
			ForecourtDataModelUtilsBase.copyToArray(pumpMap, pumpPrinterData);
		}
		else {
			// no current statuses: mark every device as not available
			pumpPrinterData = new ForecourtPumpPrinterStatusData[pumpMap.size()];
			for (Integer key : pumpMap.keySet()) {
				// Outside the newest reporting period, or with no status items, every column shows
				// the "not available" string.
				pumpMap.get(key).setICRStatus(view.getResources().getString(R.string.na));
				pumpMap.get(key).setPrinterStatus(view.getResources().getString(R.string.na));
				pumpMap.get(key).setPumpStatus(view.getResources().getString(R.string.na));
			}

			ForecourtDataModelUtilsBase.copyToArray(pumpMap, pumpPrinterData);
		}

		// reverse list if downward arrow is selected for Pump no column header
		if (sortSelection == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
			// Reverses the rows built from the topology. For example, with 4 pumps the
			// rows [1,2,3,4] become [4,3,2,1].
			ForecourtPumpPrinterStatusData[] pumpPrinterDataSortedPumpNumberList = new ForecourtPumpPrinterStatusData[pumpPrinterData.length];
			for (int i = 0, j = pumpPrinterData.length - 1; i < pumpPrinterData.length; i++, j--) {
				pumpPrinterDataSortedPumpNumberList[i] = pumpPrinterData[j];
			}
			pumpPrinterData = pumpPrinterDataSortedPumpNumberList;
		}
		
		// Sort the selected column items 
		if (statusItemCount > 0) {

			// Column sorts run only when statuses were applied. Without them every cell holds the
			// same "not available" string and there is nothing to order.
			if (sortSelection == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
				// Sort list for Column2Up
				ForecourtPumpPrinterComparator comp = new ForecourtPumpPrinterComparator(2, true);
				// The comparator is created with column 2 and ascending order.
				Arrays.sort(pumpPrinterData, comp);
			}
			else if (sortSelection == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
				// Sort list for Column2Down
				ForecourtPumpPrinterComparator comp1 = new ForecourtPumpPrinterComparator(2, false);
				// The comparator is created with column 2 and descending order.
				Arrays.sort(pumpPrinterData, comp1);
			}
			else if (sortSelection == Forecourt.ListSortSelected.Column3UpSelected.getValue()) {
				// Sort list for Column3Up
				ForecourtPumpPrinterComparator comp2 = new ForecourtPumpPrinterComparator(3, true);
				Arrays.sort(pumpPrinterData, comp2);
			}
			else if (sortSelection == Forecourt.ListSortSelected.Column3DownSelected.getValue()) {
				// Sort list for Column3Down
				ForecourtPumpPrinterComparator comp3 = new ForecourtPumpPrinterComparator(3, false);
				Arrays.sort(pumpPrinterData, comp3);
			}
			else if (sortSelection == Forecourt.ListSortSelected.Column4UpSelected.getValue()) {
				// Sort list for Column4Up
				ForecourtPumpPrinterComparator comp4 = new ForecourtPumpPrinterComparator(4, true);
				Arrays.sort(pumpPrinterData, comp4);
			}
			else if (sortSelection == Forecourt.ListSortSelected.Column4DownSelected.getValue()) {
				// Sort list for Column4Down
				ForecourtPumpPrinterComparator comp5 = new ForecourtPumpPrinterComparator(4, false);
				Arrays.sort(pumpPrinterData, comp5);
			}

		}
		PulseLog.getInstance().exit(TAG);
		// Never null. When the topology has no pumps, the result is an empty array.
		return pumpPrinterData;
	}
}
