package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Forecourt Customer Transaction Event Detail
 *
 *
 *
 */
public class ForecourtCustomerTransactionEventDetail implements Serializable {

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
	 * The "Events" array maps to this list; it stays null when the key is absent from the JSON.
	 */
	@JsonProperty("Events")
	private ArrayList<ForecourtCustomerTransactionEventDetailEvent> forecourtCustomerTransactionEventDetailEvent;

	/**
	 * @return the forecourtCustomerTransactionEventDetailEvent
	 */
	public ArrayList<ForecourtCustomerTransactionEventDetailEvent> getForecourtCustomerTransactionEventDetailEvent() {
		// Returns the list itself, so changes made by the caller are seen by this object.
		return forecourtCustomerTransactionEventDetailEvent;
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
	 * @param forecourtCustomerTransactionEventDetailEvent the forecourtCustomerTransactionEventDetailEvent to set
	 */
	public void setForecourtCustomerTransactionEventDetailEvent(
			ArrayList<ForecourtCustomerTransactionEventDetailEvent> forecourtCustomerTransactionEventDetailEvent) {
		// Stores the given list as is; it may be null.
		this.forecourtCustomerTransactionEventDetailEvent = forecourtCustomerTransactionEventDetailEvent;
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
