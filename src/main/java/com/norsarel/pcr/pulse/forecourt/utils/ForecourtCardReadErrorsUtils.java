/*
 * Builds the rows of a per-pump card read error list, one row per fueling point in the store
 * topology, in ascending pump order. Each row gets the event count from the device event summary
 * entry whose device address matches that pump. Any IllegalArgumentException, from the parameter
 * check or from copying into the array, gives an empty array instead of an exception. The rows are
 * then ordered by the selected column: first column down reverses pump order, second column up or
 * down uses the comparator, and any other value keeps ascending pump order.
 */
package com.norsarel.pcr.pulse.forecourt.utils;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtCardReadErrorData;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtCardReadErrorComparator;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtDeviceEventSummaryDetail;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Arrays;
import java.util.SortedMap;

public class ForecourtCardReadErrorsUtils extends ForecourtDataModelUtilsBase {
	@SuppressWarnings("unused")
	private static final String TAG = ForecourtCardReadErrorsUtils.class.getName();

	/**
	 * Checks run in order and only the first failure is thrown. An empty event detail list counts
	 * as invalid, so a store with pumps but no events gets no rows at all.
	 */
	private static void checkParameters(ForecourtDeviceEventSummary forecourtDeviceEventSummary,
			ForecourtStoreDetail forecourtStoreDetail) {
		IllegalArgumentException exception = null;
		if (forecourtDeviceEventSummary == null) {
			exception = new IllegalArgumentException("Event summary null");
		} else if (forecourtDeviceEventSummary.getDeviceEvenSummarytDetail() == null || forecourtDeviceEventSummary.getDeviceEvenSummarytDetail().isEmpty()) {
			exception = new IllegalArgumentException("Device summary detail not available");
		} else if (forecourtStoreDetail == null) {
			exception = new IllegalArgumentException("Store detail null");
		}
		if (exception != null) {
			throw exception;
		}
	}

	public static ForecourtCardReadErrorData[] getCardReadErrorData(
			ForecourtDeviceEventSummary forecourtDeviceEventSummary, 
			ForecourtStoreDetail forecourtStoreDetail, 
			int max, 
			int listSortSelected) {
		PulseLog.getInstance().enter(TAG);
		ForecourtCardReadErrorData[] cardReadErrors;
		try {
			checkParameters(forecourtDeviceEventSummary, forecourtStoreDetail);
			// The map is a TreeMap keyed by fueling point number, so iteration is in ascending
			// pump order. It comes back empty, not null, when the topology can't be read.
			SortedMap<Integer, ForecourtCardReadErrorData> topology = ForecourtStoreDetailsUtils.createPumpTopology(forecourtStoreDetail, ForecourtCardReadErrorData.class);
			// Labels every pump first, so pumps with no matching event still appear; keys 1 and 3
			// give rows "Pump 1" and "Pump 3".
			for (Integer key : topology.keySet()) {
				ForecourtCardReadErrorData value = getValue(topology, key);
				value.setData(String.format("Pump %d",key), 0, key);
			}
			ForecourtDeviceEventSummaryDetail deviceEvent;
			ForecourtCardReadErrorData detail;
			for (int i = 0; i < forecourtDeviceEventSummary.getDeviceEvenSummarytDetail().size(); i++) {
				deviceEvent = forecourtDeviceEventSummary.getDeviceEvenSummarytDetail().get(i);
				// Events whose address is not a pump in the topology get null here and are
				// skipped. With pumps 1, 2 and 3 and events (2, count 5) and (7, count 4), only
				// Pump 2 gets column 2 set to 5. A later event for the same address overwrites the
				// earlier count.
				detail = topology.get(deviceEvent.getDeviceAddressD());
				if (detail != null) {
					detail.setData(String.format("Pump %d",deviceEvent.getDeviceAddressD()), 0, deviceEvent.getDeviceAddressD());
					detail.setColumn2(deviceEvent.getEventCount());
					topology.put(deviceEvent.getDeviceAddressD(), detail);
				}
			}
			// The array is sized to the map, so copyToArray fills every slot in key order.
			cardReadErrors = new ForecourtCardReadErrorData[topology.size()];
			copyToArray(topology, cardReadErrors);
			// The descending first-column order is made by reversing the ascending array, not by
			// sorting; every row is reversed.
			if (listSortSelected == Forecourt.ListSortSelected.Column1DownSelected.getValue()) {
				ForecourtCardReadErrorData[] reversedArray = new ForecourtCardReadErrorData[cardReadErrors.length];
				int j = 0;
				for (int i = (cardReadErrors.length-1); i >= 0; i--) {
					reversedArray[j++] = cardReadErrors[i];
				}
				cardReadErrors = reversedArray;
			} else if (listSortSelected == Forecourt.ListSortSelected.Column2UpSelected.getValue()) {
				ForecourtCardReadErrorComparator forecourtCardReadErrorComparator = new ForecourtCardReadErrorComparator(true);
				Arrays.sort(cardReadErrors, forecourtCardReadErrorComparator); 
			} else if (listSortSelected == Forecourt.ListSortSelected.Column2DownSelected.getValue()) {
				ForecourtCardReadErrorComparator forecourtCardReadErrorComparator = new ForecourtCardReadErrorComparator(false);
				Arrays.sort(cardReadErrors, forecourtCardReadErrorComparator); 
			} 
		} catch (IllegalArgumentException iae) {
			PulseLog.getInstance().e(TAG, "Error in the parameters, returning empty data", iae);
			cardReadErrors = new ForecourtCardReadErrorData[0];
		} finally {
			PulseLog.getInstance().exit(TAG);
		}
		return cardReadErrors;
	}

}
