package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import v1.ValueUtils;

/**
 * Forecourt Device Status Detail Event
 *
 *
 *
 */
public class ForecourtDeviceStatusDetailEvent implements Serializable {

	/**
	 * Version UID for serializable.
	 */
	private static final long serialVersionUID = 1L;
	@JsonProperty("EndTime")
	private String endTime;
	@JsonProperty("LastEventTimestamp")
	private String lastEventTimestamp;
	@JsonProperty("DeviceAddress")
	private int deviceAddress;
	@JsonProperty("StartTime")
	private String startTime;
	@JsonProperty("EventCount")
	private int eventCount;
	@JsonProperty("DeviceType")
	private int deviceType;
	@JsonProperty("EventType")
	private int eventType;
	@JsonProperty("TerminalID")
	private int terminalID;
	
	/**
	 * Two events are equal when all five int fields and all three time strings match.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean isEqual = false;
		if((o != null) && (o instanceof ForecourtDeviceStatusDetailEvent)) {
			ForecourtDeviceStatusDetailEvent data = (ForecourtDeviceStatusDetailEvent) o;
			// The time strings are compared as text; equalsSafe treats two nulls as equal.
			if ((this.getTerminalID() == data.getTerminalID()) && (this.getDeviceAddress() == data.getDeviceAddress()) &&
					(this.getDeviceType() == data.getDeviceType()) && (this.getEventType() == data.getEventType()) &&
					(this.getEventCount() == data.getEventCount()) && ValueUtils.isEqual(this.getStartTime(), data.getStartTime()) &&
					ValueUtils.isEqual(this.getEndTime(), data.getEndTime()) && ValueUtils.isEqual(this.getLastEventTimestamp(), data.getLastEventTimestamp())) {
				isEqual = true;
			}
		}
		return isEqual;
	}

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
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @return the eventCount
	 */
	public int getEventCount() {
		return eventCount;
	}

	/**
	 * @return the eventType
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return the lastEventTimestamp
	 */
	public String getLastEventTimestamp() {
		return lastEventTimestamp;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @return the terminalID
	 */
	public int getTerminalID() {
		return terminalID;
	}
	
	/**
	 * Uses the same fields as equals, so equal events hash alike; overflow of the sum only wraps.
	 */
	@Override
	public int hashCode() {
		return getTerminalID() + getDeviceType() + getDeviceAddress() + getEventCount()
			+ getEventType() + ValueUtils.hashOf(getEndTime(), getStartTime(), getLastEventTimestamp());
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
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param eventCount the eventCount to set
	 */
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param lastEventTimestamp the lastEventTimestamp to set
	 */
	public void setLastEventTimestamp(String lastEventTimestamp) {
		this.lastEventTimestamp = lastEventTimestamp;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param terminalID the terminalID to set
	 */
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}
}
