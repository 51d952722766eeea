package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Forecourt Device Event Summary Detail
 *
 *
 *
 */
public class ForecourtDeviceEventSummaryDetail implements Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start at 0, so keys missing from the JSON read as 0.
	 */
	@JsonProperty("ReportingPeriodID")
	private int reportingPeriodID = 0;
	@JsonProperty("DeviceAddress")
	private int deviceAddress = 0;
	@JsonProperty("TerminalID")
	private int terminalID = 0;
	@JsonProperty("EventCount")
	private int eventCount = 0;

	/**
	 * @return the deviceAddress
	 */
	public int getDeviceAddressD() {
		// The getter is named getDeviceAddressD, unlike the setter; callers must use this exact
		// name.
		return deviceAddress;
	}

	/**
	 * @return the eventCount
	 */
	public int getEventCount() {
		return eventCount;
	}

	/**
	 * @return the reportingPeriodID
	 */
	public int getReportingPeriodID() {
		return reportingPeriodID;
	}

	/**
	 * @return the terminalID
	 */
	public int getTerminalID() {
		return terminalID;
	}

	/**
	 * @param deviceAddress the deviceAddress to set
	 */
	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
	 * @param eventCount the eventCount to set
	 */
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	/**
	 * @param reportingPeriodID the reportingPeriodID to set
	 */
	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}
}
