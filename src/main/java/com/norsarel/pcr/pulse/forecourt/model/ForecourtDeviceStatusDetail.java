/*
 * Holds one store's device status events for a reporting period, filled from JSON keys through the
 * Jackson annotations. Two instances are equal when the store ID, both period IDs and the event
 * lists all match, and hashCode is built from the same four values.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.pcr.pulse.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

import v1.ValueUtils;

/**
 * Forecourt Device Status Detail
 *
 *
 *
 */
public class ForecourtDeviceStatusDetail implements Serializable {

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
	 * May be null; equals hands it to ListUtils.isEqualList as is, and hashCode counts a null list
	 * as 0.
	 */
	@JsonProperty("Events")
	private ArrayList<ForecourtDeviceStatusDetailEvent> deviceStatusDetailEvent;

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		// Any object that is not of this type, null included, makes equals return false.
		if ((o != null) && (o instanceof ForecourtDeviceStatusDetail)) {
			ForecourtDeviceStatusDetail data = (ForecourtDeviceStatusDetail) o;
			// Store IDs go through ValueUtils.isEqual and event lists through
			// ListUtils.isEqualList, while the two period IDs are compared as plain ints.
			if (ValueUtils.isEqual(this.getStoreID(),data.getStoreID()) && (this.getReportingPeriodID() == data.getReportingPeriodID()) &&
					(this.getRequestedReportingPeriodID() == data.getRequestedReportingPeriodID()) && 
					ListUtils.isEqualList(this.getForecourtDeviceStatusDetailEvent(), data.getForecourtDeviceStatusDetailEvent())) {
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	/**
	 * @return the deviceStatusDetailEvent
	 */
	public ArrayList<ForecourtDeviceStatusDetailEvent> getForecourtDeviceStatusDetailEvent() {
		return deviceStatusDetailEvent;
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

	@Override
	public int hashCode()
	{
		// Adds the two period IDs to the list and store hashes, with null parts counting as 0. For
		// example, periods 3 and 5 with a null list and a null store give 8. Overflow wraps
		// around, which still gives a valid hash.
		int _h = getReportingPeriodID() + getRequestedReportingPeriodID() +
				(getForecourtDeviceStatusDetailEvent() == null ? 0 : getForecourtDeviceStatusDetailEvent().hashCode()) +
				(getStoreID() == null ? 0 : getStoreID().hashCode());
		return _h;
	}	
	
	/**
	 * @param deviceStatusDetailEvent the deviceStatusDetailEvent to set
	 */
	public void setForecourtDeviceStatusDetailEvent(ArrayList<ForecourtDeviceStatusDetailEvent> deviceStatusDetailEvent) {
		// Keeps the caller's list reference itself, so later changes to that list also change what
		// equals and hashCode return.
		this.deviceStatusDetailEvent = deviceStatusDetailEvent;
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
