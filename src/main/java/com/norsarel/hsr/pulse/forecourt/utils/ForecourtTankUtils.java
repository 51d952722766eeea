/*
 * Builds one row per fuel tank from the store topology held by the shared forecourt data model,
 * kept in ascending tank-number order through a TreeMap. Only when the newest reporting period is
 * shown are tanks marked online or offline from matching tank device statuses, and only online
 * tanks then get their fuel, water and ullage readings. For any older period every tank is marked
 * offline and no readings are applied. The map is finally copied into the array handed back to the
 * caller.
 */
package com.norsarel.hsr.pulse.forecourt.utils;

import android.app.Activity;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTankLevelData;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.forecourt.model.DeviceStatuses;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.model.TankLevels;
import com.norsarel.pcr.pulse.forecourt.model.Tanks;
import com.norsarel.pcr.pulse.forecourt.utils.ForecourtDataModelUtilsBase;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * The ForecourtTankUtils has utility methods to support fuel tank data items
 * 
 */

public final class ForecourtTankUtils {

	private static final String TAG = ForecourtTankUtils.class.getName();

	/**
	 * Builds the fuel tank level rows from the store's tank topology.
	 * 
	 *@param activity
	 *          - calling activity
	 * @param reportingPeriod
	 *          - reporting period to display
	 * @return populated fuel tank data array
	 */

	public ForecourtTankLevelData[] getTankLevelData(Activity activity, Integer reportingPeriod) {
		PulseLog.getInstance().enter(TAG);
		ForecourtDataModel.getInstance();
		ForecourtStoreDetail forecourtStoreDetail = ForecourtDataModel.getInstance().getForecourtStoreDetail();
		// When the topology has no tanks this zero-length array is what gets returned, because the
		// copy step below runs only for a non-empty map.
		ForecourtTankLevelData[] forecourtTankLevelData = new ForecourtTankLevelData[forecourtStoreDetail.getTopology().getTanks().size()];

		// A TreeMap orders rows by tank number, and a repeated tank number in the topology
		// replaces the earlier row, so only the last one survives.
		Map<Integer, ForecourtTankLevelData> tankMap = new TreeMap<Integer, ForecourtTankLevelData>();

		// Populate tank Map with tanks data
		for (Tanks tank : forecourtStoreDetail.getTopology().getTanks()) {
			ForecourtTankLevelData tankLevelData = new ForecourtTankLevelData();
			tankLevelData.setData(tank.getTankNumber(), tank.getProductName(), tank.getCapacity());
			tankMap.put(tank.getTankNumber(), tankLevelData);
		}

		// Readings exist only for the newest period, so for any other period every tank is shown
		// offline with no level data.
		if (reportingPeriod.compareTo(GlobalCalendar.getInstance(activity).getNewestReportingPeriod()) != 0) {
			for (Integer key : tankMap.keySet()) {
				tankMap.get(key).setTankOnline(false);
			}
		}
		else {
		
			// Traverse tankMap and make tanks online/offline
			for (Integer key : tankMap.keySet()) {
				ForecourtTankLevelData tank = tankMap.get(key);
				// Each status that matches this tank overwrites the flag, so the last matching
				// status in the list decides; a tank with no matching status keeps the flag it
				// already had.
				for (int i = 0; i < forecourtStoreDetail.getDeviceStatuses().size(); i++) {
					DeviceStatuses deviceStatuses = forecourtStoreDetail.getDeviceStatuses().get(i);
					if ((deviceStatuses.getDeviceType() == Forecourt.DeviceType.DeviceType_Tank.getValue())
							&& (deviceStatuses.getDeviceAddress() == tank.getTankNumber())) {
						if (deviceStatuses.getEventType() == Forecourt.DeviceEventType.DeviceEventType_Online.getValue()) {
							tank.setTankOnline(true);
						}
						else {
							tank.setTankOnline(false);
						}
					}
				}
			}
	
			// Traverse tankMap and populate tank level details
			for (Integer key : tankMap.keySet()) {
				ForecourtTankLevelData tank = tankMap.get(key);
				// Offline tanks get no readings, and the break means only the first level entry
				// with a matching tank number is used.
				if (tank.isTankOnline()) {
					for (int i = 0; i < forecourtStoreDetail.getTankLevels().size(); i++) {
						TankLevels tankLevel = forecourtStoreDetail.getTankLevels().get(i);
						if (tankLevel.getTankNumber() == tank.getTankNumber()) {
							tank.setData(tankLevel.getFuelHeight(), tankLevel.getFuelVolume(), tankLevel.getWaterHeight(), tankLevel.getWaterVolume(),
									tankLevel.getUllage());
							break;
						}
					}
				}
			}
		}

		// Convert tankMap to ForecourtTankLevelData[] array
		if (tankMap.size() > 0) {
			// The array is re-sized to the map, which is smaller than the topology count when tank
			// numbers repeat, e.g. tanks 1, 2, 2 give two rows.
			forecourtTankLevelData = new ForecourtTankLevelData[tankMap.size()];
			ForecourtDataModelUtilsBase.copyToArray(tankMap, forecourtTankLevelData);
		}
		PulseLog.getInstance().exit(TAG);
		return forecourtTankLevelData;
	}
}
