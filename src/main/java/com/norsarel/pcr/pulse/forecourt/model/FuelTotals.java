/*
 * Carries one named fuel total and its count, read from JSON, with every field marked as an
 * ORMLite column. The JSON key ID lands in fuelTotalKey as a String.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Model for Forecourt Store Detail FuelTotals class.
 *
 */
public class FuelTotals implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Count is a double, the same type as total.
	 */
	@JsonProperty("Count")
	@DatabaseField
	private double	count;
	
	/**
	 * The JSON key ID is held as a String under another name. It is not flagged as an id column,
	 * so ORMLite does not treat it as the primary key.
	 */
	@JsonProperty("ID")
	@DatabaseField
	private String fuelTotalKey;
	
	/**
	 * HistoryType and HistoryTypeInt are two separate ints read from two keys, and nothing here
	 * derives one from the other.
	 */
	@JsonProperty("HistoryType")
	@DatabaseField
	private int historyType;
	
	@JsonProperty("HistoryTypeInt")
	@DatabaseField
	private int historyTypeInt;
	
	@JsonProperty("Name")
	@DatabaseField
	private String name;
	
	@JsonProperty("Total")
	@DatabaseField
	private double	total;
	
	
	
	public double getCount() {
		return count;
	}
	public String getFuelTotalKey() {
		return fuelTotalKey;
	}
	public int getHistoryType() {
		return historyType;
	}
	public int getHistoryTypeInt() {
		return historyTypeInt;
	}
	public String getName() {
		return name;
	}
	public double getTotal() {
		return total;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public void setFuelTotalKey(String fuelTotalKey) {
		this.fuelTotalKey = fuelTotalKey;
	}
	public void setHistoryType(int historyType) {
		this.historyType = historyType;
	}
	public void setHistoryTypeInt(int historyTypeInt) {
		this.historyTypeInt = historyTypeInt;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	

}
