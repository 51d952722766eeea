/*
 * Holds the details of one fuel sale: transaction number, volume, flow rate with its status, and
 * time, timestamp and business date as strings. setData fills every field in one call.
 */
package com.norsarel.hsr.pulse.forecourt.model;

public class ForecourtFuelSaleDetailData {
	private String businessDate;
	/**
	 * flowRate and volume are boxed Doubles and stay null until set. transactionNum is a primitive
	 * and defaults to 0.
	 */
	private Double	flowRate;
	private String	flowRateStatus;
	private String	time;
	private String	timeStamp;
	private int transactionNum;
	private Double volume;
	
	/**
	 * @return the businessDate
	 */
	public String getBusinessDate() {
		return businessDate;
	}
	public Double getFlowRate() {
		return flowRate;
	}
	public String getFlowRateStatus() {
		return flowRateStatus;
	}
	public String getTime() {
		return time;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	
	public int getTransactionNum() 
	{
		return transactionNum;
	}
	
	public Double getVolume() {
		return volume;
	}

	/**
	 * @param businessDate the businessDate to set
	 */
	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}


	/**
	 * Assigns through the setters rather than the fields, so any logic later added to a setter
	 * also applies here. The argument order differs from the field order, so adjacent String and
	 * Double arguments are easy to swap without a compile error.
	 */
	public void setData(String timeStamp, String time, Double flowRate, String flowRateStatus, 
			int transactionNum, Double volume, String businessDate) {
		setTimeStamp(timeStamp);
		setTime(time);
		setFlowRate(flowRate);
		setFlowRateStatus(flowRateStatus);
		setTransactionNum(transactionNum);
		setVolume(volume);
		setBusinessDate(businessDate);
	}
	public void setFlowRate(final Double flowRate) {
		this.flowRate = flowRate;
	}

	public void setFlowRateStatus(final String flowRateStatus) {
		this.flowRateStatus = flowRateStatus;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public void setTimeStamp(final String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public void setTransactionNum(final int transactionNum) 
	{
		this.transactionNum = transactionNum;
	}
	
	public void setVolume(final Double volume) {
		this.volume = volume;
	}
}
