/*
 * Serializable bean that Jackson fills from a JSON response carrying a store ID, the actual and
 * requested reporting period IDs, the raw request parameters string and a list of Totals entries.
 */
package com.norsarel.pcr.pulse.itemTrends.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ItemGroupTotals implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ReportingPeriodID")
	private int ReportingPeriodID;

	@JsonProperty("RequestParameters")
	private String RequestParameters;

	@JsonProperty("RequestedReportingPeriodID")
	private int RequestedReportingPeriodID;

	@JsonProperty("StoreID")
	private int StoreID;

	/**
	 * setTotals keeps the given list reference and getTotals returns that same reference, so edits
	 * made through either are shared; the field stays null when the JSON omits Totals.
	 */
	@JsonProperty("Totals")
	private List<Totals> Totals;

	public int getReportingPeriodID() {
		return ReportingPeriodID;
	}

	public String getRequestParameters() {
		return RequestParameters;
	}

	public int getRequestedReportingPeriodID() {
		return RequestedReportingPeriodID;
	}

	public int getStoreID() {
		return StoreID;
	}

	public List<Totals> getTotals() {
		return Totals;
	}

	public void setReportingPeriodID(int reportingPeriodID) {
		ReportingPeriodID = reportingPeriodID;
	}

	public void setRequestParameters(String requestParameters) {
		RequestParameters = requestParameters;
	}

	public void setRequestedReportingPeriodID(int requestedReportingPeriodID) {
		RequestedReportingPeriodID = requestedReportingPeriodID;
	}

	public void setStoreID(int storeID) {
		StoreID = storeID;
	}

	public void setTotals(List<Totals> totals) {
		Totals = totals;
	}

}
