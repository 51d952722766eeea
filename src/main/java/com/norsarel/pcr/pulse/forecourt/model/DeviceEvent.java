/*
 * Holds one device event row with the same shape as the bad-device and transaction-event models: a
 * text key from JSON ID, an event count and a name. Jackson maps each field and ORMLite persists
 * each as a column.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DeviceEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty ("ID") @DatabaseField private String deviceEventKey;
	@JsonProperty (value = "EventCount") @DatabaseField private int eventCount;
	@JsonProperty (value = "Name") @DatabaseField private String    name;

	public String getDeviceEventKey() { return deviceEventKey; }
	public int getEventCount() { return eventCount; }
	public String getName() { return name; }

	public void setDeviceEventKey( String deviceEventKey ) { this.deviceEventKey = deviceEventKey; }
	public void setEventCount( int eventCount ) { this.eventCount = eventCount; }
	public void setName( String name ) { this.name = name; }
}
