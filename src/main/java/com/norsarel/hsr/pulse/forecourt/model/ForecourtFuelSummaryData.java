/*
 * Holds one summary line: a numeric id, a name, a count and a total, optionally tagged with a
 * time, a timestamp and a device address. The setData overloads differ in which of these they
 * overwrite or reset. Defaults keep name, count and total non-null until a caller passes null.
 */
package com.norsarel.hsr.pulse.forecourt.model;

public class ForecourtFuelSummaryData {

	/**
	 * time starts null, and the four-argument setData resets it to null. timeStamp starts null and
	 * is never reset.
	 */
	private String time = null;
	private String timeStamp;
	private int deviceAddress = 0;
	private int id = 0;
	private String name = "";
	private Double count = 0.0;
	
	private Double total = 0.0;

	/**
	 * Changes only the device address and leaves every other field as it was.
	 */
	public void setData(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
		
	/**
	 * Clears time, but keeps timeStamp and deviceAddress from earlier calls.
	 */
	public void setData(int id, String name, Double count, Double total) {
		this.time = null;
		this.id = id;
		this.name = name;
		this.count = count;
		this.total = total;
	}
		
	public void setData(String time, String timeStamp, int deviceAddress, int id, String name, Double count, Double total) {
		this.time = time;
		this.timeStamp = timeStamp;
		this.deviceAddress = deviceAddress;
		this.id = id;
		this.name = name;
		this.count = count;
		this.total = total;
	}
		
	/**
	 * Unlike the seven-argument form, this overload resets deviceAddress to 0 rather than leaving
	 * it unchanged.
	 */
	public void setData(String time, String timeStamp, int id, String name, Double count, Double total) {
		this.time = time;
		this.timeStamp = timeStamp;
		this.deviceAddress = 0;
		this.id = id;
		this.name = name;
		this.count = count;
		this.total = total;
	}
		
	public Double getCount() {
		return count;
	}

	public int getDeviceAddress() {
		return deviceAddress;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public Double getTotal() {
		return total;
	}

	public void setCount(Double count) {
		this.count = count;
	}

	public void setDeviceAddress(int deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

}
