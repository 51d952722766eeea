/*
 * Holds one row of a pump and hose flow-rate report. The row is either a header for a pump or a
 * hose line carrying a product name, a flow rate and qualified and total counts. The setData
 * overloads fill different subsets of fields. Each overload leaves the fields outside its
 * arguments unchanged, so a reused instance keeps earlier values unless the full overload is
 * called.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import formatting.ArrayFormatUtils;

public class ForecourtFuelFlowRateData {

	/**
	 * flowRate starts as null, not 0.0, so readers must handle a row whose rate was never set.
	 */
	private Double flowRate = null;
	private int hoseNumber = 0;
	private boolean isHeader = false;
	private String productName;
	private int pumpNumber = 0;
	private int qualified = 0;
	private int total = 0;

	/**
	 * Sets only the rate and counts, keeping any pump, hose, product and header values already
	 * stored.
	 */
	public void setData(final Double flowRate, final int qualified, final int total) {
		this.flowRate = flowRate;
		this.qualified = qualified;
		this.total = total;
	}

	/**
	 * Header form: sets the header flag and pump number but leaves hoseNumber, productName and the
	 * rate fields untouched.
	 */
	public void setData(final boolean isHeader, final int pumpNumber) {
		this.isHeader = isHeader;
		this.pumpNumber = pumpNumber;
	}

	public void setData(final boolean isHeader, final int pumpNumber, final int hoseNumber, final String productName) {
		this.isHeader = isHeader;
		this.pumpNumber = pumpNumber;
		this.hoseNumber = hoseNumber;
		this.productName = productName;
	}

	/**
	 * The only overload that writes all seven fields.
	 */
	public void setData(final boolean isHeader, final int pumpNumber, final int hoseNumber, final String productName, final Double flowRate, final int qualified, final int total) {
		this.isHeader = isHeader;
		this.pumpNumber = pumpNumber;
		this.hoseNumber = hoseNumber;
		this.productName = productName;
		this.flowRate = flowRate;
		this.qualified = qualified;
		this.total = total;
	}

	public Double getFlowRate() {
		return flowRate;
	}
	
	public int getHoseNumber() {
		return hoseNumber;
	}

	public String getProductName() {
		return productName;
	}

	public int getPumpNumber() {
		return pumpNumber;
	}

	public int getQualified() {
		return qualified;
	}
	
	public int getTotal() {
		return total;
	}
	
	public boolean isHeader() {
		return isHeader;
	}
	
	public void setFlowRate(final Double flowRate) {
		this.flowRate = flowRate;
	}
	
	public void setHeader(final boolean header) {
		this.isHeader = header;
	}

	public void setHoseNumber(final int hoseNumber) {
		this.hoseNumber = hoseNumber;
	}

	public void setProductName(final String productName) {
		this.productName = productName;
	}

	public void setPumpNumber(final int pumpNumber) {
		this.pumpNumber = pumpNumber;
	}

	public void setQualified(final int qualified) {
		this.qualified = qualified;
	}

	public void setTotal(final int total) {
		this.total = total;
	}
	
	/**
	 * The text comes entirely from ArrayFormatUtils.format applied to this object.
	 */
	@Override
	public String toString() {
		return ArrayFormatUtils.format(this);
	}
}
