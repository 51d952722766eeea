package com.norsarel.hsr.pulse.forecourt.utils;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtFuelFlowRateData;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtFlowRateSummary;
import com.norsarel.pcr.pulse.forecourt.model.ForecourtStoreDetail;
import com.norsarel.pcr.pulse.forecourt.model.Topology;
import com.norsarel.pcr.pulse.utils.PulseLog;

/**
 * Builds one header row per fueling point followed by one row per hose, then fills hose rows with
 * flow-rate figures from the flow rate summary.
 */
public final class ForecourtFuelFlowRateUtils
{
	private static final String TAG = ForecourtFuelFlowRateUtils.class.getName();

	public static ForecourtFuelFlowRateData[] getFuelFlowRateData(int timePeriod)
	{
		PulseLog.getInstance().enter(TAG);

		int dataCount = 0;

		// get FlowRateSummary details from ForecourtFlowRateSummary Object.
		ForecourtDataModel model = ForecourtDataModel.getInstance();
		ForecourtFlowRateSummary ffrsInfo = model.getForecourtFlowRateSummary();
		ForecourtStoreDetail storeDetail = model.getForecourtStoreDetail();
		// get Topology details from the store detail.
		Topology topology = storeDetail.getTopology();

		// if no data then exit
		if (!ffrsInfo.getForecourtFlowRateSummaryDetail().isEmpty())
		{
			// calculate the number of tasks needed to display all the pumps/hoses data
			for (int i = 0; i < topology.getFuelingPoints().size(); i++)
			{
				dataCount += 1; // 1 for Pump Number
				dataCount += topology.getFuelingPoints().get(i).getHoses().size(); // n number of hoses for each pump
			}

			// Sized from the topology, not the summary: two pumps with 3 and 2 hoses give 2 + 3 +
			// 2 = 7 rows.
			ForecourtFuelFlowRateData[] tasks = new ForecourtFuelFlowRateData[dataCount];

			// allocate the pump/hose/fuel rate data needed to populate the list
			int ndx = 0;
			// Must visit fueling points and hoses in the same order as the counting loop, or ndx
			// will not match dataCount.
			for (int i = 0; i < storeDetail.getTopology().getFuelingPoints().size(); i++)
			{
				// save the pump number into a new data row
				int pumpNumber = topology.getFuelingPoints().get(i).getFuelingPointNumber();
				tasks[ndx] = new ForecourtFuelFlowRateData();
				tasks[ndx].setData(true, pumpNumber);

				ndx += 1;

				// add all the hoses for the pump configuration
				for (int j = 0; j < topology.getFuelingPoints().get(i).getHoses().size(); j++)
				{
					int hoseNumber = topology.getFuelingPoints().get(i).getHoses().get(j).getHoseNumber();
					String fuelName = topology.getFuelingPoints().get(i).getHoses().get(j).getGradeName();
					tasks[ndx] = new ForecourtFuelFlowRateData();
					tasks[ndx].setData(false, pumpNumber, hoseNumber, fuelName);
					ndx++;
				}
			}

			// get the data from the fuel flow summary and place into an array based on matching pump id and hose number
			for (int i = 0; i < ffrsInfo.getForecourtFlowRateSummaryDetail().size(); i++)
			{
				int pumpNumber = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getFuelingPointNumber();
				int hoseNumber = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getHoseNumber();
				int totalQualified = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getQualifiedTransactionCount();
				int totalNonQualified = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getNonQualifiedTransactionCount();

				Double flowRate;

				// A time period of 72 selects the maximum flow rate; every other value falls back
				// to the average.
				if (timePeriod == 72)
					flowRate = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getMaxFlowRate();
				else // default is the average flow rate
					flowRate = ffrsInfo.getForecourtFlowRateSummaryDetail().get(i).getAverageFlowRate();

				for (int j = 0; j < dataCount; j++)
				{
					// Header rows are skipped so a summary entry only lands on hose rows; a
					// summary entry whose pump and hose is absent from the topology is dropped,
					// and duplicates overwrite earlier values.
					if (!tasks[j].isHeader() && tasks[j].getPumpNumber() == pumpNumber && tasks[j].getHoseNumber() == hoseNumber)
					{
						tasks[j].setData(flowRate, totalQualified, totalNonQualified);
					}
				}
			}

			// The exit log is only written on this path; the empty-summary branch returns without
			// it.
			PulseLog.getInstance().exit(TAG);
			return tasks;
		} else
		{
			// An empty summary yields an empty array, never null, even when the topology has
			// pumps.
			ForecourtFuelFlowRateData[] tasks = new ForecourtFuelFlowRateData[0];
			return tasks;
		}
	}

}
