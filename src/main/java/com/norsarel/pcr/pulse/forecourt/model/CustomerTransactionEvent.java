/*
 * Holds one customer-transaction event row with a text key, an event count and a name. Jackson
 * fills each field from JSON, ORMLite keeps each as a column, and the accessors only read and
 * write them.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CustomerTransactionEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The key comes from the JSON property ID and is held as text, not as a number.
	 */
	@JsonProperty ("ID") @DatabaseField private String customerTransactionEventKey;
	@JsonProperty (value = "EventCount") @DatabaseField private int    eventCount;
	@JsonProperty (value = "Name") @DatabaseField private String name;

	public String getCustomerTransactionEventKey() { return customerTransactionEventKey; }
	public int getEventCount() { return eventCount; }
	public String getName() { return name; }

	public void setCustomerTransactionEventKey( String customerTransactionEventKey ) {

		this.customerTransactionEventKey = customerTransactionEventKey;
	}

	public void setEventCount( int eventCount ) { this.eventCount = eventCount; }
	public void setName( String name ) { this.name = name; }
}
