/*
 * Serializable bean for one element of the ItemGroupTotals Totals list, holding a reporting period
 * ID, start and end times as unparsed strings, and a Count and Total.
 */
package com.norsarel.pcr.pulse.itemTrends.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Totals implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Count and Total are boxed Double and stay null when the JSON omits them, while
	 * ReportingPeriodID stays 0.
	 */
	@JsonProperty("Count")
	private Double Count;

	@JsonProperty("EndTime")
	private String EndTime;

	@JsonProperty("ReportingPeriodID")
	private int ReportingPeriodID;

	@JsonProperty("StartTime")
	private String StartTime;

	@JsonProperty("Total")
	private Double Total;

	public Double getCount() {
		return Count;
	}

	public String getEndTime() {
		return EndTime;
	}

	public int getReportingPeriodID() {
		return ReportingPeriodID;
	}

	public String getStartTime() {
		return StartTime;
	}

	public Double getTotal() {
		return Total;
	}

	public void setCount(Double count) {
		Count = count;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setReportingPeriodID(int reportingPeriodID) {
		ReportingPeriodID = reportingPeriodID;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setTotal(Double total) {
		Total = total;
	}

}
