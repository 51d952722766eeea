/*
 * Records one device status row from JSON. Terminal, event type, device type and address are
 * integers; start time, end time and last event timestamp are strings; there is also an event
 * count. Jackson fills each field and ORMLite persists each as a column.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DeviceStatuses implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty (value = "TerminalID") @DatabaseField private int    terminalID;
	/**
	 * Held as a plain int; this class does no conversion to an enum.
	 */
	@JsonProperty (value = "EventType")  @DatabaseField private int    eventType;
	/**
	 * Held as a plain int. Forecourt.DeviceType.getDeviceType maps an int to a constant and
	 * returns null for any int without one, such as 0.
	 */
	@JsonProperty (value = "DeviceType") @DatabaseField private int    deviceType;
	@JsonProperty (value = "DeviceAddress") @DatabaseField private int deviceAddress;
	/**
	 * The times stay as the raw JSON strings, and no date parsing happens here.
	 */
	@JsonProperty (value = "StartTime")  @DatabaseField private String startTime;
	@JsonProperty (value = "EndTime")  	 @DatabaseField private String endTime;
	/**
	 * Mapped from LastEventTimestamp; getLastEventTimestamp and setLastEventTimestamp read and
	 * write this field.
	 */
	@JsonProperty (value = "LastEventTimestamp") @DatabaseField private String lastEventTimestanp;
	@JsonProperty (value = "EventCount") @DatabaseField private int    eventCount;

	public int getDeviceAddress() { return deviceAddress; }
	public int getDeviceType() { return deviceType; }
	public String getEndTime() { return endTime; }
	public int getEventCount() { return eventCount; }
	public int getEventType() { return eventType; }
	public String getLastEventTimestamp() { return lastEventTimestanp; }
	public String getStartTime() { return startTime; }
	public int getTerminalID() { return terminalID; }

	public void setDeviceAddress( int deviceAddress ) {

		this.deviceAddress = deviceAddress;
	}

	public void setDeviceType( int deviceType ) { this.deviceType = deviceType; }

	public void setEndTime( String endTime ) { this.endTime = endTime; }

	public void setEventCount( int eventCount ) { this.eventCount = eventCount; }

	public void setEventType( int eventType ) {
		this.eventType = eventType;
	}

	public void setLastEventTimestamp( String lastEventTimestanp ) {

		this.lastEventTimestanp = lastEventTimestanp;
	}

	public void setStartTime( String startTime ) { this.startTime = startTime; }

	public void setTerminalID( int terminalID ) { this.terminalID = terminalID; }
}
