/*
 * Holds one bad-device row: a text key, an event count and a name. Jackson fills each field from
 * the JSON properties ID, EventCount and Name, and ORMLite stores each as a table column. The
 * getters and setters only read and write these fields.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BadDeviceStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty ("ID") @DatabaseField private String 	    badDeviceKey;
	@JsonProperty (value = "EventCount") @DatabaseField private int      eventCount;
	@JsonProperty (value = "Name")  @DatabaseField private String 		name;

	public String getBadDeviceKey() 	{ return badDeviceKey; }

	public int getEventCount()                 { return eventCount; }

	public String getName()                        { return name; }

	public void setBadDeviceKey( String badDeviceKey )       { this.badDeviceKey = badDeviceKey; }
	public void setEventCount( int eventCount ) { this.eventCount = eventCount; }

	public void setName( String name ) { this.name = name; }
}
