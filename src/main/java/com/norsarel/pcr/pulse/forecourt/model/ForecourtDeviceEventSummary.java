package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;
import java.util.List;

/**
 * Forecourt Device Event Summary
 *
 *
 *
 */
public class ForecourtDeviceEventSummary implements JSONParseable, Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("StoreID")
	private String 	storeID;
	@JsonProperty("ReportingPeriodID")
	private int 	reportingPeriodID;
	@JsonProperty("RequestedReportingPeriodID")
	private int 	requestedReportingPeriodID;
	@JsonProperty("Summaries")
	private List<ForecourtDeviceEventSummaryDetail> deviceEventSummarytDetail;

	public String StoreKey;

	/**
	 * @return the deviceEvenSummarytDetail
	 */
	public List<ForecourtDeviceEventSummaryDetail> getDeviceEvenSummarytDetail() {
		// Returns the list itself, so changes made by the caller are seen by this object.
		return deviceEventSummarytDetail;
	}

	/**
	 * @return the reportingPeriodID
	 */
	public int getReportingPeriodID() {
		return reportingPeriodID;
	}

	/**
	 * @return the requestedReportingPeriodID
	 */
	public int getRequestedReportingPeriodID() {
		return requestedReportingPeriodID;
	}

	/**
	 * @return the storeID
	 */
	public String getStoreID() {
		return storeID;
	}

	/**
	 * @param deviceEvenSummarytDetail the deviceEvenSummarytDetail to set
	 */
	public void setDeviceEvenSummarytDetail(List<ForecourtDeviceEventSummaryDetail> deviceEvenSummarytDetail) {
		this.deviceEventSummarytDetail = deviceEvenSummarytDetail;
	}

	/**
	 * @param reportingPeriodID the reportingPeriodID to set
	 */
	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}

	/**
	 * @param requestedReportingPeriodID the requestedReportingPeriodID to set
	 */
	public void setRequestedReportingPeriodID(int requestedReportingPeriodID) {
		this.requestedReportingPeriodID = requestedReportingPeriodID;
	}

	/**
	 * @param storeID the storeID to set
	 */
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
}
