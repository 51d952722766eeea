/*
 * Serializable bean that Jackson fills from a JSON object describing one store entry: its name,
 * string store ID, business date and store time, online status, reporting period, weather readings
 * and the list of Histories rows belonging to it. Getters and setters only read and write the
 * matching field with no conversion.
 */
package com.norsarel.pcr.pulse.itemTrends.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Sites implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Dates and times are kept as the raw strings received, each in a plain and a serialized form;
	 * nothing here parses or checks them.
	 */
	@JsonProperty("DateOfBusiness")
	private String DateOfBusiness;

	@JsonProperty("DateOfBusinessSerialized")
	private String DateOfBusinessSerialized;

	/**
	 * The list reference is stored and returned as is, and stays null when the JSON has no
	 * Histories key.
	 */
	@JsonProperty("Histories")
	private List<Histories> Histories;

	@JsonProperty("Name")
	private String Name;

	/**
	 * Int fields such as OnlineStatus, Temperature and the weather codes read 0 when their key is
	 * absent, which cannot be told apart from a sent 0.
	 */
	@JsonProperty("OnlineStatus")
	private int OnlineStatus;

	@JsonProperty("ReportingPeriodID")
	private int ReportingPeriodID;

	/**
	 * Unlike ItemGroupTotals, the store ID is a String here.
	 */
	@JsonProperty("StoreID")
	private String StoreID;

	@JsonProperty("StoreTime")
	private String StoreTime;

	@JsonProperty("StoreTimeSerialized")
	private String StoreTimeSerialized;

	@JsonProperty("Temperature")
	private int Temperature;

	@JsonProperty("WeatherCondition")
	private int WeatherCondition;

	@JsonProperty("WeatherConditionByte")
	private int WeatherConditionByte;

	public String getDateOfBusiness() {
		return DateOfBusiness;
	}

	public String getDateOfBusinessSerialized() {
		return DateOfBusinessSerialized;
	}

	public List<Histories> getHistories() {
		return Histories;
	}

	public String getName() {
		return Name;
	}

	public int getOnlineStatus() {
		return OnlineStatus;
	}

	public int getReportingPeriodID() {
		return ReportingPeriodID;
	}

	public String getStoreID() {
		return StoreID;
	}

	public String getStoreTime() {
		return StoreTime;
	}

	public String getStoreTimeSerialized() {
		return StoreTimeSerialized;
	}

	public int getTemperature() {
		return Temperature;
	}
	
	public int getWeatherCondition() {
		return WeatherCondition;
	}
	
	public int getWeatherConditionByte() {
		return WeatherConditionByte;
	}
	
	public void setDateOfBusiness(String dateOfBusiness) {
		DateOfBusiness = dateOfBusiness;
	}

	public void setDateOfBusinessSerialized(String dateOfBusinessSerialized) {
		DateOfBusinessSerialized = dateOfBusinessSerialized;
	}

	public void setHistories(List<Histories> histories) {
		Histories = histories;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOnlineStatus(int onlineStatus) {
		OnlineStatus = onlineStatus;
	}
	public void setReportingPeriodID(int reportingPeriodID) {
		ReportingPeriodID = reportingPeriodID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	public void setStoreTime(String storeTime) {
		StoreTime = storeTime;
	}

	public void setStoreTimeSerialized(String storeTimeSerialized) {
		StoreTimeSerialized = storeTimeSerialized;
	}

	public void setTemperature(int temperature) {
		Temperature = temperature;
	}
	
	public void setWeatherCondition(int weatherCondition) {
		WeatherCondition = weatherCondition;
	}
	
	public void setWeatherConditionByte(int weatherConditionByte) {
		WeatherConditionByte = weatherConditionByte;
	}
}
