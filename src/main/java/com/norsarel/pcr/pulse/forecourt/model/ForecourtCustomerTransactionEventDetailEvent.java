package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Forecourt Customer Transaction Event Detail Event
 *
 *
 *
 */
public class ForecourtCustomerTransactionEventDetailEvent implements Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The timestamp is kept as the raw string from the JSON; this class never parses it.
	 */
	@JsonProperty("EventTimestamp")
	private String eventTimestamp;
	@JsonProperty("DeviceAddress")
	private int deviceAddress;
	@JsonProperty("RelatedStatus")
	private String relatedStatus;
	/**
	 * Status stays a raw integer code; this class gives it no meaning.
	 */
	@JsonProperty("Status")
	private int status;
	@JsonProperty("TerminalID")
	private int terminalID;
	

	/**
	 * @return the deviceAddress
	 */
	public int getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * @return the eventTimestamp
	 */
	public String getEventTimestamp() {
		return eventTimestamp;
	}

	/**
	 * @return the relatedStatus
	 */
	public String getRelatedStatus() {
		return relatedStatus;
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
	 * @param eventTimestamp the eventTimestamp to set
	 */
	public void setEventTimestamp(String eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	/**
	 * @param relatedStatus the relatedStatus to set
	 */
	public void setRelatedStatus(String relatedStatus) {
		this.relatedStatus = relatedStatus;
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
