package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Forecourt Device Event Detail
 *
 *
 *
 */
public class ForecourtDeviceEventDetail implements Serializable {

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
	 * The JSON key is "Events"; the getter and setter names differ from this field name.
	 */
	@JsonProperty("Events")
	private ArrayList<ForecourtDeviceEventDetailEvent> deviceEventDetailEvent;

	/**
	 * @return the deviceEventDetailEvent
	 */
	public ArrayList<ForecourtDeviceEventDetailEvent> getForecourtDeviceEventDetailEvent() {
		// Returns the list itself, so changes made by the caller are seen by this object.
		return deviceEventDetailEvent;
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
	 * @param deviceEventDetailEvent the deviceEventDetailEvent to set
	 */
	public void setForecourtDeviceEventDetailEvent(ArrayList<ForecourtDeviceEventDetailEvent> deviceEventDetailEvent) {
		// Stores the given list as is; it may be null.
		this.deviceEventDetailEvent = deviceEventDetailEvent;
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
