/*
 * Holds one pump event summary for a device: its address and type, the event type, start and end
 * times, an event count, the last event's timestamp and a terminal id. The fields are filled by
 * the eight-argument setData or individually by setters, with every time kept as an unparsed
 * String.
 */
package com.norsarel.hsr.pulse.forecourt.model;

public class ForecourtPumpStatusData {
	
	private int deviceAddress;
	private int deviceType;
	private int eventType;
	/**
	 * All three time values stay Strings and are never parsed here, so their format is whatever
	 * the caller supplies.
	 */
	private String startTime;
	private String endTime;
	private int eventCount;
	private String lastEventTimestamp;
	private int terminalID;
	
	public int getDeviceAddress() {
		return this.deviceAddress;
	}
	
	public int getDeviceType() {
		return this.deviceType;
	}
	
	public String getEndTime() {
		return this.endTime;
	}
	
	public int getEventCount() {
		return this.eventCount;
	}
	
	public int getEventType() {
		return this.eventType;
	}
	
	public String getLastEventTimestamp() {
		return this.lastEventTimestamp;
	}
	
	public String getStartTime() {
		return this.startTime;
	}
	
	public int getTerminalID() {
		return this.terminalID;
	}
	
	/**
	 * Overwrites all eight fields at once. The argument lastEventTime is stored in
	 * lastEventTimestamp, so the parameter and getter names differ.
	 */
	public void setData(final int deviceAddress, final int deviceType, final int eventType, final String startTime, final String endTime, final int eventCount, final String lastEventTime, final int terminalID) {
		this.deviceAddress = deviceAddress;
		this.deviceType = deviceType;
		this.eventType = eventType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.eventCount = eventCount;
		this.lastEventTimestamp = lastEventTime;
		this.terminalID = terminalID;
	}
	
	public void setDeviceAddress(final int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	
	public void setDeviceType(final int deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}
	
	public void setEventCount(final int eventCount) {
		this.eventCount = eventCount;
	}
	
	public void setEventType(final int eventType) {
		this.eventType = eventType;
	}
	
	/**
	 * Writes the same field that getLastEventTimestamp reads, despite the differing parameter
	 * name.
	 */
	public void setLastEventTimestamp(final String lastEventTime) {
		this.lastEventTimestamp = lastEventTime;
	}
	
	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * terminalID is a primitive, so it reads 0 until set rather than null.
	 */
	public void setTerminalID(final int terminalID) {
		this.terminalID = terminalID;
	}
}
