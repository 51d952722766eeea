/*
 * Holds one store's forecourt summary, filled from JSON through Jackson property mappings and
 * stored as a row of the forecourtSummary table through ORMLite. The per-event and fuel lists come
 * from JSON but are not columns, so calculateTotals folds them into the persisted total fields and
 * the carwash error flag; it should run once after the lists are set and before the totals are
 * read or saved. compareTo orders items by store name, and names that share a text prefix go in
 * the numeric order of their trailing number. The static getters accept a null item and then
 * return -1 or null.
 */
package com.norsarel.hsr.pulse.forecourt.model.summary;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.web.JSONParseable;
import com.norsarel.pcr.pulse.forecourt.model.BadDeviceStatus;
import com.norsarel.pcr.pulse.forecourt.model.CustomerTransactionEvent;
import com.norsarel.pcr.pulse.forecourt.model.DeviceEvent;
import com.norsarel.pcr.pulse.forecourt.model.Forecourt;
import com.norsarel.pcr.pulse.forecourt.model.FuelTotals;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable(tableName = "forecourtSummary")
public class ForecourtStoreItem implements StoreItemInterface,JSONParseable, Comparable<ForecourtStoreItem>, Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Primary key of the table and the value getKey parses as an int, so it has to hold only
	 * digits for getKey to succeed.
	 */
	@JsonProperty("StoreID")
	@DatabaseField(id = true, columnName = ForecourtStoreItem.FORECOURT_STORE_KEY_COLUMN)
	protected String storeKey;

	@JsonProperty("Name")
	@DatabaseField()
	protected String storeName;

	/**
	 * This list and the other lists below have no DatabaseField, so ORMLite does not store them;
	 * after a reload they are null and only the totals derived from them remain.
	 */
	@JsonProperty("BadDeviceStatusSummary")
	private List<BadDeviceStatus> badDeviceStatusSummary;

	@JsonProperty("CarwashControllerCount")
	@DatabaseField()
	private int carwashControllerCount;

	@JsonProperty("CustomerTransactionEventSummary")
	private List<CustomerTransactionEvent> customerTransactionEventSummary;

	@JsonProperty("DeviceEventSummary")
	private List<DeviceEvent> deviceEventSummary;

	@JsonProperty("FuelingPointErrorCount")
	@DatabaseField()
	private int fuelingPointErrorCount;

	@JsonProperty("FuelingPointNoDispensedFuelCount")
	@DatabaseField()
	private int fuelingPointNoDispensedFuelCount;

	@JsonProperty("FuelingPointPrinterErrorCount")
	@DatabaseField()
	private int fuelingPointPrinterErrorCount;

	@JsonProperty("FuelTotals")
	private List<FuelTotals> fuelTotals;

	@JsonProperty("HealthStatus")
	@DatabaseField()
	private int healthStatus;

	@JsonProperty("ICRCount")
	@DatabaseField()
	private int icrCount;
	
	@JsonProperty("PumpCount")
	@DatabaseField()
	private int pumpCount;
	
	@JsonProperty("ReportingPeriodID")
	@DatabaseField()
	private int reportingPeriodID;

	private static final String TAG = ForecourtStoreItem.class.getName();
	
	public static final String FORECOURT_STORE_KEY_COLUMN = "ForecourtStoreKey";
	
	/**
	 * These public fields have no JSON mapping, so JSON parsing leaves them at their defaults;
	 * StoreOrder's column is indexed.
	 */
	@DatabaseField(defaultValue = "false")
	public boolean QuickService=false;
	@DatabaseField(index=true)
	public int StoreOrder = 0;
	@DatabaseField()
	public String RegionName;
	@DatabaseField()
	public int RegionId = 0;
	
	/**
	 * Running totals start at zero; calculateTotals adds to them and does not reset them.
	 */
	@DatabaseField(canBeNull=true)
	protected int totalBadDeviceStatus = 0;
	@DatabaseField(canBeNull=true)
	protected int totalDeviceEvent = 0;
	@DatabaseField(canBeNull=true)
	protected int totalCustomerTransactionEvent = 0;
	@DatabaseField(canBeNull=true)
	protected Double totalFuelTotals = 0.0;
	@DatabaseField(canBeNull=true)
	protected Double totalFuelCounts = 0.0;
	@DatabaseField(canBeNull=true)
	protected int totalCartReadErrors = 0;
	@DatabaseField(canBeNull=true)
	protected int totalAbandonedTrasactions = 0;
	/**
	 * Only calculateTotals and the setter change this, and calculateTotals only ever sets it to
	 * true.
	 */
	@DatabaseField()
	protected boolean carWashControllerError = false;
	/**
	 * Not persisted; ForecourtStoreItemComparator reads Group.name and RegionName to sort items.
	 */
	public StoreGroup Group;
	public Store StoreInfo;
	
	/**
	 * No-argument constructor, which ORMLite and Jackson need to create instances before filling
	 * fields.
	 */
	public ForecourtStoreItem() {
	}

	/**
	 * Keeps only the names: groupName becomes the store name and regionName the store key, while
	 * the totals stay at their zero defaults.
	 */
	public ForecourtStoreItem(Double totalFuelTotal, Double totalFuelCount,String groupName, String regionName)
	{
		this.storeName = groupName;
		this.storeKey = regionName;
	}
	
	/**
	 * Natural order by store name, with a numeric step so that trailing numbers sort by value
	 * rather than by character.
	 */
	@Override
	public int compareTo(ForecourtStoreItem another) {
		
		try{
			final String s1 = storeName;
			final String s2 = another.getStoreName();

			// Both names end in a digit
			if ((Character.isDigit(s1.charAt(s1.length() - 1)))
					&& (Character.isDigit(s2.charAt(s2.length() - 1)))) {
				//get number at end of string
				Integer n1 = getStoreNumber(s1);
				Integer n2 = getStoreNumber(s2);

				// The prefix is the text before the first place the number's digits occur, so for
				// "Store 12" and "Store 9" both prefixes are "Store ".
				String s1Part = s1.substring(0, s1.indexOf(n1.toString()));
				String s2Part = s2.substring(0, s2.indexOf(n2.toString()));
				//if equal compare numbers
				if (s1Part.equals(s2Part))
				{
					// Same prefix, so the numbers decide and 9 comes before 12, whereas plain
					// string order would put "Store 12" first because '1' sorts before '9'.
					return n1.compareTo(n2);
				}
			}
		}
		catch(Exception ex)
		{
		     // An empty name makes charAt(-1) throw, and a null name throws too; the error is
		     // logged and execution falls through to the plain comparison.
		     Log.e(TAG,"Error comparing objects", ex);
		}
		
		// Reached when a name lacks a trailing digit, when the prefixes differ, or after a caught
		// exception; this is case-sensitive String order.
		return storeName.compareTo(another.getStoreName());
	}

	/**
	 * Returns the last run of digits in the string, e.g. 45 for "Pump 3 Store 45"; with no digits,
	 * or with a run too long for an int, the parse throws and 0 is returned.
	 */
	private Integer getStoreNumber(String s1) {
		try
		{
			Pattern p = Pattern.compile("([0-9]+)");
			Matcher m = p.matcher(s1);
			String numberString="";
			
			while (m.find()){
				numberString = m.group();
			}
			return Integer.parseInt(numberString);
		}
		catch(Exception ex)
		{
			return 0;
		}		
	}
	
	public ForecourtStoreItem(String regionName, String groupName, Double fuelTotal, Double fuelCount, Double abandonedTotal, Double cardReadTotal){

	}
	
	/**
	 * Adds each list's counts onto the current totals without clearing them first, so a second
	 * call counts the same lists again; null lists are skipped and leave their totals unchanged.
	 */
	public void calculateTotals(){
		if(badDeviceStatusSummary != null){
			for (BadDeviceStatus badDeviceStatus : badDeviceStatusSummary) {
				totalBadDeviceStatus += badDeviceStatus.getEventCount();
			}
		}

		if(deviceEventSummary != null){
			for (DeviceEvent deviceEvent : deviceEventSummary) {
				totalDeviceEvent += deviceEvent.getEventCount();
				// Device events whose key is the swipe error event type's value are also counted in
				// the card read error total.
				if(deviceEvent.getDeviceEventKey().equals(Integer.toString(Forecourt.DeviceEventType.DeviceEventType_SwipeError.getValue()))){
					totalCartReadErrors += deviceEvent.getEventCount();
				}
			}
		}

		if(customerTransactionEventSummary != null){
			for (CustomerTransactionEvent customerTransactionEvent : customerTransactionEventSummary) {
				totalCustomerTransactionEvent += customerTransactionEvent.getEventCount();
				// Every customer transaction event whose key is not the success status's value, as
				// a string, counts as abandoned; e.g. events of 5 success, 2 and 1 of other
				// statuses give a total of 8 and 3 abandoned.
				if(!customerTransactionEvent.getCustomerTransactionEventKey().equals(Integer.toString(Forecourt.CustomerTransactionStatusType.CustomerTransactionStatus_Success.getValue()))){
					totalAbandonedTrasactions += customerTransactionEvent.getEventCount();
				}
			}
		}

		if(fuelTotals != null){	
			for (FuelTotals fuelTotal : fuelTotals) {	
				totalFuelTotals += fuelTotal.getTotal();
				totalFuelCounts += fuelTotal.getCount();
			}
		}
		
		if(badDeviceStatusSummary != null){
			for (BadDeviceStatus badDeviceStatus : badDeviceStatusSummary) {
				// Any bad device status entry whose key matches the carwash controller device type
				// sets the flag, and the loop never clears it.
				if(badDeviceStatus.getBadDeviceKey().equals(String.valueOf(Forecourt.DeviceType.DeviceType_CarwashController.getValue()))){
					carWashControllerError = true;
				}
			}
		}
	}
	
	public List<BadDeviceStatus> getBadDeviceStatus() {
		return badDeviceStatusSummary;
	}


	public boolean getCarWashControllerError() {
		return carWashControllerError;
	}

	public int getCarwashControllerCount() {
		return carwashControllerCount;
	}
	
	public List<CustomerTransactionEvent> getCustomerTransactionEventSummary() {
		return customerTransactionEventSummary;
	}
	
	public List<DeviceEvent> getDeviceEventSummary() {
		return deviceEventSummary;
	}
	
	/**
	 * The static form returns -1 when the item is null instead of throwing; the other static
	 * getters follow the same pattern, with getStoreName returning null.
	 */
	public static int getFuelingPointErrorCount(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getFuelingPointErrorCount() : -1;
	}
	
	public int getFuelingPointErrorCount() {
		return fuelingPointErrorCount;
	}
	
	public static int getFuelingPointPrinterErrorCount(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getFuelingPointPrinterErrorCount() : -1;
	}
	
	public int getFuelingPointPrinterErrorCount() {
		return fuelingPointPrinterErrorCount;
	}
	
	public int getFuelingPointNoDispensedFuelCount() {
		return fuelingPointNoDispensedFuelCount;
	}

	public List<FuelTotals> getFuelTotals() {
		return fuelTotals;
	}
	
	public int getHealthStatus() {
		return healthStatus;
	}
	
	public int getICRCount() {
		return icrCount;
	}
	
	public static int getPumpCount(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getPumpCount() : -1;
	}

	public int getPumpCount() {
		return pumpCount;
	}

	@Override
	public int getKey() {
		// Parses storeKey as a decimal int; a null or non-numeric key throws
		// NumberFormatException.
		return Integer.valueOf(storeKey);
	}

	public int getReportingPeriodID() {
		return reportingPeriodID;
	}

	public static String getStoreName(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getStoreName() : null;
	}

	public String getStoreName() {
		return storeName;
	}
	
	public String getStoreKey()
	{
		return storeKey;
	}

	public static int getTotalAbandonedTrasactions(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getTotalAbandonedTrasactions() : -1;
	}

	public static int getTotalCardReadErrors(ForecourtStoreItem storeByRegion) {
		return storeByRegion != null ? storeByRegion.getTotalCardReadErrors() : -1;
	}

	public int getTotalAbandonedTrasactions() {
		return totalAbandonedTrasactions;
	}
	
	public int getTotalBadDeviceStatus() {
		return totalBadDeviceStatus;
	}
	
	public int getTotalCardReadErrors() {
		return totalCartReadErrors;
	}
	
	public int getTotalCustomerTransactionEvent() {
		return totalCustomerTransactionEvent;
	}
	
	public int getTotalDeviceEvent() {
		return totalDeviceEvent;
	}
	
	public Double getTotalFuelCounts() {
		return totalFuelCounts;
	}

	public Double getTotalFuelTotals() {
		return totalFuelTotals;
	}


	/**
	 * Setting a list does not change the totals; calculateTotals must run afterwards for them to
	 * reflect the new list.
	 */
	public void setBadDeviceStatus(List<BadDeviceStatus> badDeviceStatusSummary) {
		this.badDeviceStatusSummary = badDeviceStatusSummary;
	}

	public void setCarWashControllerError(boolean carWashControllerError) {
		this.carWashControllerError = carWashControllerError;
	}

	public void setCarwashControllerCount(int carwashControllerCount) {
		this.carwashControllerCount = carwashControllerCount;
	}

	public void setCustomerTransactionEventSummary(
			List<CustomerTransactionEvent> customerTransactionEventSummary) {
		this.customerTransactionEventSummary = customerTransactionEventSummary;
	}

	public void setDeviceEventSummary(List<DeviceEvent> deviceEventSummary) {
		this.deviceEventSummary = deviceEventSummary;
	}

	public void setFuelingPointErrorCount(int fuelingPointErrorCount) {
		this.fuelingPointErrorCount = fuelingPointErrorCount;
	}
	
	public void setFuelingPointNoDispensedFuelCount(int fuelingPointNoDispensedFuelCount) {
		this.fuelingPointNoDispensedFuelCount = fuelingPointNoDispensedFuelCount;
	}

	public void setFuelingPointPrinterErrorCount(int fuelingPointPrinterErrorCount) {
		this.fuelingPointPrinterErrorCount = fuelingPointPrinterErrorCount;
	}
	
	public void setFuelTotals(List<FuelTotals> fuelTotals) {
		this.fuelTotals = fuelTotals;
	}

	public void setHealthStatus(int healthStatus) {
		this.healthStatus = healthStatus;
	}
	
	public void setICRCount(int icrCount) {
		this.icrCount = icrCount;
	}

	public void setPumpCount(int pumpCount) {
		this.pumpCount = pumpCount;
	}

	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}
	
	public void setStoreKey(String storeKey)
	{
		this.storeKey = storeKey;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Total setters overwrite the stored value, and any later calculateTotals call adds onto it.
	 */
	public void setTotalAbandonedTrasactions(int totalAbandonedTrasactions) {
		this.totalAbandonedTrasactions = totalAbandonedTrasactions;
	}
	
	public void setTotalBadDeviceStatus(int totalBadDeviceStatus) {
		this.totalBadDeviceStatus = totalBadDeviceStatus;
	}

	public void setTotalCardReadErrors(int totalCartReadErrors) {
		this.totalCartReadErrors = totalCartReadErrors;
	}
	
	public void setTotalCustomerTransactionEvent(
			int totalCustomerTransactionEvent) {
		this.totalCustomerTransactionEvent = totalCustomerTransactionEvent;
	}

	public void setTotalDeviceEvent(int totalDeviceEvent) {
		this.totalDeviceEvent = totalDeviceEvent;
	}
	
	public void setTotalFuelCounts(Double totalFuelCounts) {
		this.totalFuelCounts = totalFuelCounts;
	}
	
	public void setTotalFuelTotals(Double totalFuelTotals) {
		this.totalFuelTotals = totalFuelTotals;
	}
	
}
