/*
 * Holds the status of one pump device: a numeric device number, a pump number kept as text, and
 * separate pump, ICR and printer status strings. setData sets the identity and each status is set
 * on its own.
 */
package com.norsarel.hsr.pulse.forecourt.model;

public class ForecourtPumpPrinterStatusData {
	private int deviceNumber;
	private String pumpNumber;
	/**
	 * Status strings start as "" so getters return empty text, not null, until set.
	 */
	private String pumpStatus = "";
	private String icrStatus = "";
	private String printerStatus = "";
	
	public int getDeviceNumber() {
		return deviceNumber;
	}
	
	public String getICRStatus() {
		return icrStatus;
	}
	
	public String getPrinterStatus() {
		return printerStatus;
	}
	
	public String getPumpNumber() {
		return pumpNumber;
	}
	
	public String getPumpStatus() {
		return pumpStatus;
	}
	
	/**
	 * Sets only the identity fields and keeps any statuses already stored.
	 */
	public void setData(final int deviceNumber, final String pumpNumber) {
		this.deviceNumber = deviceNumber;
		this.pumpNumber = pumpNumber;
	}
	
	public void setDeviceNumber(final int deviceNumber) {
		this.deviceNumber = deviceNumber;
	}
	
	public void setICRStatus(final String icrStatus) {
		this.icrStatus = icrStatus;
	}
	
	public void setPrinterStatus(final String printerStatus) {
		this.printerStatus = printerStatus;
	}
	
	public void setPumpNumber(final String pumpNumber) {
		this.pumpNumber = pumpNumber;
	}
	
	public void setPumpStatus(final String pumpStatus) {
		this.pumpStatus = pumpStatus;
	}
}
