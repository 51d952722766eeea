/*
 * Holds one pump's name, device address, total, count and ID, bound to JSON keys and serializable.
 * Equality compares all five values pairwise with ValueUtils.isEqual, and hashCode is built from
 * the same five, so the two stay on one field set.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import v1.ValueUtils;

/**
 * Model for Forecourt PumpTable class.
 *
 */
public class ForecourtPumpDetails implements Serializable{
	private static final long serialVersionUID = 1L;
	@JsonProperty("Name")
	private String name;
	
	/**
	 * The device address is an int taken from the key DeviceAddress and takes part in both
	 * equality and hashing.
	 */
	@JsonProperty("DeviceAddress")
	private int deviceAddress;

	@JsonProperty("Total")
	private double total;
	
	@JsonProperty("Count")
	private double count;
	
	@JsonProperty("ID")
	private int id;

	public String getName() {
		return name;
	}

	public int getDeviceAddress() {
		return deviceAddress;
	}

	public double getTotal() {
		return total;
	}

	public double getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setCount(double count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
    public boolean equals(Object o) {
		// Null and objects of other types return false before the cast below.
		if(o == null || !(o instanceof ForecourtPumpDetails)){
			return false;
		}
		ForecourtPumpDetails e = (ForecourtPumpDetails) o;
		return ValueUtils.isEqual(this.getName(), e.getName())
				   && ValueUtils.isEqual(this.getDeviceAddress(), e.getDeviceAddress())
				   && ValueUtils.isEqual(this.getCount(), e.getCount())
				   && ValueUtils.isEqual(this.getTotal(), e.getTotal())
				   && ValueUtils.isEqual(this.getId(), e.getId());
	}
	
	@Override
	public int hashCode() {
		// Argument order differs from the order in equals, but the field set is the same; a field
		// added to one method must be added to the other.
		return ValueUtils.hashOf(this.getTotal(), this.getCount(), this.getId(), this.getDeviceAddress(), this.getName());
	}
}
