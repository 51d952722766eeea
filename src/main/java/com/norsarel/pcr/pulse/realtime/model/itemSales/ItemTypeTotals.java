/*
 * Models one time slice of an item-type report: start and end time strings, a temperature, a
 * weather condition code, a type code and the slice's list of ItemTypeTotal entries. Jackson fills
 * the fields from the capitalized JSON keys. The list field is named typeTotal, but its getter and
 * setter use the name itemTypeTotals. toString hands the whole object to ArrayFormatUtils.
 */
package com.norsarel.pcr.pulse.realtime.model.itemSales;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.pcr.pulse.realtime.model.ItemTypeTotal;

import java.io.Serializable;
import java.util.ArrayList;

import formatting.ArrayFormatUtils;

public class ItemTypeTotals implements Serializable{
	
	@JsonProperty( "EndTime" )
	private String endTime;
	/**
	 * The JSON key "ItemTypeTotals" holds the ItemTypeTotal list of this slice.
	 */
	@JsonProperty( "ItemTypeTotals" )
	private ArrayList<ItemTypeTotal> typeTotal;
	@JsonProperty( "StartTime" )
	private String startTime;
	@JsonProperty( "Temperature" )
	private int temperature;
	@JsonProperty( "Type" )
	private int type;
	@JsonProperty( "WeatherCondition" )
	private int weatherCondition;
    private final static long serialVersionUID = 1L;
	
	public ItemTypeTotals () {
		
	}

	public String getEndTime() {
		return endTime;
	}
	
	public ArrayList<ItemTypeTotal> getItemTypeTotals()
	{
		return typeTotal;
	}
	public String getStartTime() {
		return startTime;
	}
	public int getTemperature() {
		return temperature;
	}
	public int getType() {
		return type;
	}
	public int getWeatherCondition() {
		return weatherCondition;
	}
	
	/**
	 * Empties only the list and skips it when it is null; the times, temperature, type and weather
	 * values are left as they were. ItemTypeReport.reset calls this while it holds the report's
	 * lock.
	 */
	public synchronized void reset() {
		if ( this.getItemTypeTotals() != null ) 
			this.getItemTypeTotals().clear();
	}
	
    @Override
    public String toString( ) {
        // The text form depends entirely on what ArrayFormatUtils.format makes of this object.
        return ArrayFormatUtils.format( this );
    }
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setItemTypeTotals(ArrayList<ItemTypeTotal> typeTotal) {
		this.typeTotal = typeTotal;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setWeatherCondition(int weatherCondition) {
		this.weatherCondition = weatherCondition;
	}
}
