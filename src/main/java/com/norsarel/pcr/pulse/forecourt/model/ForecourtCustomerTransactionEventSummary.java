package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Forecourt Customer Transaction Event Summary
 *
 *
 *
 */
public class ForecourtCustomerTransactionEventSummary implements Serializable {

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
	/**
	 * The "Summaries" array maps to this list; it stays null when the key is absent.
	 */
	@JsonProperty("Summaries")
	private ArrayList<ForecourtCustomerTransactionEventSummaryDetail> forecourtCustomerTransactionEventSummaryDetail;

	/**
	 * @return the forecourtCustomerTransactionEventSummaryDetail
	 */
	public ArrayList<ForecourtCustomerTransactionEventSummaryDetail> getForecourtCustomerTransactionEventSummaryDetail() {
		// Returns the list itself, so changes made by the caller are seen by this object.
		return forecourtCustomerTransactionEventSummaryDetail;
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
	 * @param forecourtCustomerTransactionEventSummaryDetail the forecourtCustomerTransactionEventSummaryDetail to set
	 */
	public void setForecourtCustomerTransactionEventSummaryDetail(
			ArrayList<ForecourtCustomerTransactionEventSummaryDetail> forecourtCustomerTransactionEventSummaryDetail) {
		// Stores the given list as is; it may be null.
		this.forecourtCustomerTransactionEventSummaryDetail = forecourtCustomerTransactionEventSummaryDetail;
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
