package com.norsarel.hsr.pulse.forecourt.model;

/**
 * ForecourtBaseErrorData
 * 
 * This is the base data model class to store the data for a row in both the Card Read Error and Abandoned Fuel Sale 
 * detail screens.
 */
public abstract class ForecourtBaseErrorData {
	
	// data
	private String column1;
	private int column2;
	private int deviceAddress;
	
	// zero-arg constructor
	public ForecourtBaseErrorData() {
		
		// Only column1 gets a default; column2 and deviceAddress start at zero as plain int
		// fields.
		column1 = "";

	}
	
	// get / set methods
	public String getColumn1() {
		return column1;
	}
	public int getColumn2() {
		return column2;
	}
	public int getDeviceAddress() {
		return deviceAddress;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}
	public void setColumn2(int column2) {
		this.column2 = column2;
	}
	/**
	 * Sets all three row values in one call, in the same order as the individual setters.
	 */
	public void setData(String column1, int column2, int deviceAddress) {
		setColumn1(column1);
		setColumn2(column2);
		setDeviceAddress(deviceAddress);
	}
	
	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

}
