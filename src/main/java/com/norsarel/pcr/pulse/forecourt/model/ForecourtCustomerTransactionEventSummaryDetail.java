package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Forecourt Customer Transaction Event Summary Detail
 *
 *
 *
 */
public class ForecourtCustomerTransactionEventSummaryDetail implements Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each field is filled from the JSON key of the same name; a missing key leaves the int at 0.
	 */
	@JsonProperty("TerminalID")
	private int terminalID;
	@JsonProperty("DeviceAddress")
	private int deviceAddress;
	@JsonProperty("Status")
	private int status;
	/**
	 * EventCount is stored as given; nothing here checks its range.
	 */
	@JsonProperty("EventCount")
	private int eventCount;

	/**
	 * @return the deviceAddress
	 */
	public int getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * @return the eventCount
	 */
	public int getEventCount() {
		return eventCount;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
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
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}

}
