/*
 * Extends the store summary item with per-store detail read from JSON through Jackson. This covers
 * business date, first event and store time, forecast sales and item forecasts, shift and closed
 * counts, temperature and weather. Each field binds to a capitalised JSON key, and no method
 * derives one value from another.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;

import java.util.Date;
import java.util.List;

public class StoreDetail extends  StoreSummaryModel.StoreSummaryItem{

	private static final long serialVersionUID = 1L;
	@JsonProperty("ClosedCount")
	private int closedCount;
	@JsonProperty("CompanyID")
	private String companyID;
	/**
	 * DateOfBusiness and DateOfBusinessSerialized are independent fields. Setting one leaves the
	 * other unchanged, so code that changes the date must set both if both are read later.
	 */
	@JsonProperty("DateOfBusiness")
	private Date dateOfBusiness;
	@JsonProperty("DateOfBusinessSerialized")
	private String dateOfBusinessSerialized;
	@JsonProperty("FirstEvent")
	private Date firstEvent;
	@JsonProperty("ForecastNetSales")
	private double forecastNetSales;
	@JsonProperty("ItemForecastTotals")
	private List<ItemForecastTotal> itemForecastTotals;
	@JsonProperty("Name")
	private String name;
	@JsonProperty("OpenShiftCount")
	private int openShiftCount;
	/**
	 * Held in whole hours as an int. An absent key reads as 0, which cannot be told apart from a
	 * real zero offset.
	 */
	@JsonProperty("ServerOffsetHours")
	private int serverOffsetHours;
	/**
	 * Paired the same way as the business date: StoreTime and StoreTimeSerialized are set and read
	 * separately.
	 */
	@JsonProperty("StoreTime")
	private Date storeTime;
	@JsonProperty("StoreTimeSerialized")
	private String storeTimeSerialized;
	@JsonProperty("Temperature")
	private int temperature;
	/**
	 * WeatherCondition and WeatherConditionByte bind two separate JSON keys, and nothing here
	 * keeps them consistent.
	 */
	@JsonProperty("WeatherCondition")
	private int weatherCondition;
	@JsonProperty("WeatherConditionByte")
	private int weatherConditionByte;

	@JsonIgnore
	@JsonProperty("IndustryDetail")
	private String IndustryDetail;


	public int getClosedCount() {
		return closedCount;
	}
	public String getCompanyID() {
		return companyID;
	}
	public Date getDateOfBusiness() {
		return dateOfBusiness;
	}
	public String getDateOfBusinessSerialized() {
		return dateOfBusinessSerialized;
	}
	public Date getFirstEvent() {
		return firstEvent;
	}
	public double getForecastNetSales() {
		return forecastNetSales;
	}
	/**
	 * Returns the stored list, not a copy. It is null when the JSON carried no ItemForecastTotals.
	 */
	public List<ItemForecastTotal> getItemForecastTotals() {
		return itemForecastTotals;
	}
	public String getName() {
		return name;
	}
	public int getOpenShiftCount() {
		return openShiftCount;
	}
	public int getServerOffsetHours() {
		return serverOffsetHours;
	}
	public Date getStoreTime() {
		return storeTime;
	}
	public String getStoreTimeSerialized() {
		return storeTimeSerialized;
	}
	/**
	 * Stored as an int, so 0 stands both for a zero reading and for a missing Temperature key.
	 */
	public int getTemperature() {
		return temperature;
	}
	public int getWeatherCondition() {
		return weatherCondition;
	}
	public int getWeatherConditionByte() {
		return weatherConditionByte;
	}
	public void setClosedCount(int closedCount) {
		this.closedCount = closedCount;
	}
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
	public void setDateOfBusiness(Date dateOfBusiness) {
		this.dateOfBusiness = dateOfBusiness;
	}
	public void setDateOfBusinessSerialized(String dateOfBusinessSerialized) {
		this.dateOfBusinessSerialized = dateOfBusinessSerialized;
	}
	public void setFirstEvent(Date firstEvent) {
		this.firstEvent = firstEvent;
	}
	public void setForecastNetSales(double forecastNetSales) {
		this.forecastNetSales = forecastNetSales;
	}
	public void setItemForecastTotals(List<ItemForecastTotal> itemForecastTotals) {
		this.itemForecastTotals = itemForecastTotals;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpenShiftCount(int openShiftCount) {
		this.openShiftCount = openShiftCount;
	}
	public void setServerOffsetHours(int serverOffsetHours) {
		this.serverOffsetHours = serverOffsetHours;
	}
	public void setStoreTime(Date storeTime) {
		this.storeTime = storeTime;
	}
	public void setStoreTimeSerialized(String storeTimeSerialized) {
		this.storeTimeSerialized = storeTimeSerialized;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public void setWeatherCondition(int weatherCondition) {
		this.weatherCondition = weatherCondition;
	}
	public void setWeatherConditionByte(int weatherConditionByte) {
		this.weatherConditionByte = weatherConditionByte;
	}
}
