/*
 * Holds one point of flow-rate graph data: a numeric flow rate, a numeric graph position, a text
 * timestamp and a Date, set together through setData or one at a time through the setters.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import java.util.Date;

public class ForecourtFlowRateGraphData 
{

	private Date date;

	private Double	flowRate;
	private Double	graphdate;
	private String	timeStamp;
	
	public Date getDate() {
		return date;
	}
	
	public Double getFlowRate() {
		return flowRate;
	}
	
	public Double getGraphdate() {
		return graphdate;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
	/**
	 * The parameter order (graphdate, flowRate, timeStamp, date) differs from the field order.
	 * Nothing here converts between graphdate, timeStamp and date, so callers must keep the three
	 * consistent.
	 */
	public void setData(final Double graphdate, final Double flowRate, final String timeStamp, final Date date) {
		this.graphdate = graphdate;
		this.flowRate = flowRate;
		this.timeStamp = timeStamp;
		this.date = date;
	}
	
	public void setDate(final Date date) {
		this.date = date;
	}
	
	public void setFlowRate(final Double flowRate) {
		this.flowRate = flowRate;
	}
	
	public void setGraphdate(final Double graphdate) {
		this.graphdate = graphdate;
	}
	
	public void setTimeStamp(final String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
