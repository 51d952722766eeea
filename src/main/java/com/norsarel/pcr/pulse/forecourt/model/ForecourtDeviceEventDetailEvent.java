package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Forecourt Device Event Detail Event
 *
 *
 *
 */
public class ForecourtDeviceEventDetailEvent implements Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The timestamp is kept as the raw string from the JSON.
	 */
	@JsonProperty("EventTimestamp")
	private String eventTimestamp;
	/**
	 * EventType and DeviceType are raw integer codes; this class gives them no meaning.
	 */
	@JsonProperty("EventType")
	private int eventType;
	@JsonProperty("DeviceAddress")
	private int deviceAddress;
	@JsonProperty("DeviceType")
	private int deviceType;
	@JsonProperty("TerminalID")
	private int terminalID;

	/**
	 * @return the deviceAddress
	 */
	public int getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * @return the deviceType
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * @return the eventTimestamp
	 */
	public String getEventTimestamp() {
		return eventTimestamp;
	}

	/**
	 * @return the eventType
	 */
	public int getEventType() {
		return eventType;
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
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @param eventTimestamp the eventTimestamp to set
	 */
	public void setEventTimestamp(String eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}

}
