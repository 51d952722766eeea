/*
 * Describes one tank's fixed data, its number, product name and capacity, read from JSON and
 * marked for ORMLite storage.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Model for Forecourt Store Detail Tanks class.
 *
 */
public class Tanks implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Capacity is a double, and nothing here checks its range or unit.
	 */
	@JsonProperty("Capacity")
	@DatabaseField
	private double	capacity;
	
	@JsonProperty("ProductName")
	@DatabaseField
	private String productName;
	
	/**
	 * The tank number is an int, the same type as tankNumber in TankLevels.
	 */
	@JsonProperty("TankNumber")
	@DatabaseField
	private int tankNumber;

	public double getCapacity() {
		return capacity;
	}

	public String getProductName() {
		return productName;
	}

	public int getTankNumber() {
		return tankNumber;
	}

	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTankNumber(int tankNumber) {
		this.tankNumber = tankNumber;
	}
	
	
}
