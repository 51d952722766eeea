/*
 * Holds one store's forecourt snapshot as Jackson reads it from JSON, with each field bound to the
 * key named in its annotation. ORMLite stores only the fields marked @DatabaseField. Scalar
 * counters, period IDs, times and the fuel total go to the table, while the nested collections and
 * the topology live only in the object. Accessors are plain gets and sets with no checks, so nulls
 * and negative counts pass through unchanged.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Model for Forecourt Store Detail class.
 *
 */
public class ForecourtStoreDetail extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable{
	private static final long serialVersionUID = 1L;

	@JsonProperty("CustomerTransactionCounts")
	private ArrayList<CustomerTransactionCounts> customerTransactionCounts;
	
	@JsonProperty("DeviceStatuses")
	private ArrayList<DeviceStatuses> deviceStatuses;
	
	/**
	 * When the JSON key is absent, Jackson leaves this counter and the other int counters at their
	 * default of 0.
	 */
	@JsonProperty("FuelingPointErrorCount")
	@DatabaseField
	private int fuelingPointErrorCount;
	
	@JsonProperty("FuelingPointNoDispensedFuelCount")
	@DatabaseField
	private int fuelingPointNoDispensedFuelCount;
	
	@JsonProperty("FuelingPointPrinterErrorCount")
	@DatabaseField
	private int fuelingPointPrinterErrorCount;
	
	@JsonProperty("HighAvgFlowRateCount")
	private int highAvgFlowRateCount;
	
	@JsonProperty("HighFlowRateCount")
	@DatabaseField
	private int highFlowRateCount;
	
	@JsonProperty("LowAvgFlowRateCount")
	private int lowAvgFlowRateCount;

	@JsonProperty("LowFlowRateCount")
	@DatabaseField
	private int lowFlowRateCount;
	
	@JsonProperty("MSRSwipeErrorCount")
	@DatabaseField
	private int msrSwipeErrorCount;

	@JsonProperty("Name")
	@DatabaseField
	private String name;
	
	@JsonProperty("ReportingPeriodID")
	@DatabaseField
	private int reportingPeriodID;
	
	@JsonProperty("RequestedReportingPeriodID")
	@DatabaseField
	private int requestedReportingPeriodID;
	
	/**
	 * Store ID is the ORMLite primary key in the column named id, so it must be set and distinct
	 * before a row is written.
	 */
	@JsonProperty("StoreID")
	@DatabaseField(columnName = "id", id = true)
	private String storeID;
	
	/**
	 * The time is kept both as a Date and as the text from StoreTimeSerialized. Each is set on its
	 * own, and nothing here keeps the two in step.
	 */
	@JsonProperty("StoreTime")
	@DatabaseField
	private Date storeTime;
	
	@JsonProperty("StoreTimeSerialized")
	@DatabaseField
	private String storeTimeSerialized;
	
	/**
	 * Like the other lists and the topology, tank levels are not ORMLite columns here.
	 */
	@JsonProperty("TankLevels")
	private ArrayList<TankLevels> tankLevels;
	
	@JsonProperty("Topology")
	private Topology topology;
	
	@JsonProperty("TotalFuelQuantity")
	@DatabaseField
	private double totalFuelQuantity;
	
	@DatabaseField(index = true)
	public String StoreKey;
	
	
	/**
	 * Empty constructor is used by ORMLite.
	 */
	public ForecourtStoreDetail(){
		
	}
		
	/**
	 * List getters return the held list itself, so a caller that changes it changes this object.
	 */
	public ArrayList<CustomerTransactionCounts> getCustomerTransactionCounts() {
		return customerTransactionCounts;
	}

	public ArrayList<DeviceStatuses> getDeviceStatuses() {
		return deviceStatuses;
	}

	public int getFuelingPointErrorCount() {
		return fuelingPointErrorCount;
	}

	public int getFuelingPointNoDispensedFuelCount() {
		return fuelingPointNoDispensedFuelCount;
	}

	public int getFuelingPointPrinterErrorCount() {
		return fuelingPointPrinterErrorCount;
	}

	public int getHighAvgFlowRateCount() {
		return highAvgFlowRateCount;
	}

	public int getHighFlowRateCount() {
		return highFlowRateCount;
	}

	public int getLowAvgFlowRateCount() {
		return lowAvgFlowRateCount;
	}

	public int getLowFlowRateCount() {
		return lowFlowRateCount;
	}

	public int getMSRSwipeErrorCount() {
		return msrSwipeErrorCount;
	}

	public String getName() {
		return name;
	}

	public int getReportingPeriodID() {
		return reportingPeriodID;
	}

	public int getRequestedReportingPeriodID() {
		return requestedReportingPeriodID;
	}

	public String getStoreID() {
		return storeID;
	}
	
	public Date getStoreTime() {
		return storeTime;
	}
	
	public String getStoreTimeSerialized()
	{
		return storeTimeSerialized;
	}

	public ArrayList<TankLevels> getTankLevels() {
		return tankLevels;
	}

	public Topology getTopology() {
		return topology;
	}

	/**
	 * The primitive field is boxed on return, so the result is never null and reads 0.0 when
	 * nothing was set.
	 */
	public Double getTotalFuelQuantity() {
		return totalFuelQuantity;
	}

	/**
	 * The caller's list is stored as is, not copied, so later changes to that list show here.
	 */
	public void setCustomerTransactionCounts(
			ArrayList<CustomerTransactionCounts> customerTransactionCounts) {
		this.customerTransactionCounts = customerTransactionCounts;
	}

	public void setDeviceStatuses(ArrayList<DeviceStatuses> deviceStatuses) {
		this.deviceStatuses = deviceStatuses;
	}

	public void setFuelingPointErrorCount(int fuelingPointErrorCount) {
		this.fuelingPointErrorCount = fuelingPointErrorCount;
	}

	public void setFuelingPointNoDispensedFuelCount(
			int fuelingPointNoDispensedFuelCount) {
		this.fuelingPointNoDispensedFuelCount = fuelingPointNoDispensedFuelCount;
	}

	public void setFuelingPointPrinterErrorCount(int fuelingPointPrinterErrorCount) {
		this.fuelingPointPrinterErrorCount = fuelingPointPrinterErrorCount;
	}

	public void setHighAvgFlowRateCount(int highAvgFlowRateCount) {
		this.highAvgFlowRateCount = highAvgFlowRateCount;
	}

	public void setHighFlowRateCount(int highFlowRateCount) {
		this.highFlowRateCount = highFlowRateCount;
	}

	public void setLowAvgFlowRateCount(int lowAvgFlowRateCount) {
		this.lowAvgFlowRateCount = lowAvgFlowRateCount;
	}

	public void setLowFlowRateCount(int lowFlowRateCount) {
		this.lowFlowRateCount = lowFlowRateCount;
	}

	public void setMSRSwipeErrorCount(int msrSwipeErrorCount) {
		this.msrSwipeErrorCount = msrSwipeErrorCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}

	public void setRequestedReportingPeriodID(int requestedReportingPeriodID) {
		this.requestedReportingPeriodID = requestedReportingPeriodID;
	}

	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
	
	public void setStoreTime(Date StoreTime) {
		this.storeTime = StoreTime;
	}
	
	public void setStoreTimeSerialized(String storeTimeSerialized) {
		this.storeTimeSerialized = storeTimeSerialized;
	}

	public void setTankLevels(ArrayList<TankLevels> tankLevels) {
		this.tankLevels = tankLevels;
	}

	public void setTopology(Topology topology) {
		this.topology = topology;
	}

	/**
	 * Passing null throws a NullPointerException when the value is unboxed into the primitive
	 * field.
	 */
	public void setTotalFuelQuantity(Double totalFuelQuantity) {
		this.totalFuelQuantity = totalFuelQuantity;
	}
}
