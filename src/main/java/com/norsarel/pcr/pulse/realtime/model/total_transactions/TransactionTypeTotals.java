/*
 * One time slice of a transaction-type report: start and end times, a temperature, a weather
 * condition code, a type code and the slice's TransactionType entries, all read from JSON keys.
 * The JSON key TransactionTypeTotals maps to the transactionType list, which is read and written
 * through getTransactionType and setTransactionType.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionTypeTotals implements Serializable{
	
	@JsonProperty( "EndTime" )
	private String endTime;
	@JsonProperty( "StartTime" )
	private String startTime;
	@JsonProperty( "Temperature" )
	private int temperature;
	@JsonProperty( "Type" )
	private int type;
	/**
	 * This list stays null when the key is absent, which reset checks for.
	 */
	@JsonProperty( "TransactionTypeTotals" )
	private ArrayList<TransactionType> transactionType;
	@JsonProperty( "WeatherCondition" )
	private int weatherCondition;
    private static final long serialVersionUID = 1L;
	
	public TransactionTypeTotals () {
		
	}
	
	public String getEndTime() {
		return endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public int getTemperature() {
		return temperature;
	}
	public ArrayList<TransactionType> getTransactionType() {
		return transactionType;
	}
	public int getType() {
		return type;
	}
	public int getWeatherCondition() {
		return weatherCondition;
	}
	
	
	/**
	 * Empties only the entry list and ignores a null list; the times, temperature and codes keep
	 * their values. Unlike the item-type slice, this reset is not synchronized.
	 */
	public void reset() {
		if ( this.getTransactionType() != null ) 
			this.getTransactionType().clear();
	}
	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public void setTransactionType(ArrayList<TransactionType> transactionType) {
		this.transactionType = transactionType;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setWeatherCondition(int weatherCondition) {
		this.weatherCondition = weatherCondition;
	}
	
	
}
