/*
 * Holds one store's real-time summary, read from JSON and saved by ORMLite in the summary table
 * under its store key. Once the parsed histories are attached, calculateSales adds their current
 * and four-week average item sales and fuel gallons into the totals and sets the up flag from the
 * online status. The change getters then compare each current figure against its average. The
 * static helpers read these figures from a possibly null item and return -1, or null for the name,
 * when the item is null.
 */
package com.norsarel.hsr.pulse.realtime.model.summary;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.SummaryModel;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.utils.NumberFormatter;
import com.norsarel.hsr.pulse.weather.WeatherEnum;
import com.norsarel.hsr.pulse.web.JSONParseable;
import com.norsarel.pcr.pulse.enumerations.StoreHealthStatus;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;
import com.norsarel.pcr.pulse.realtime.model.History;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import v1.StringMatchUtils;

import formatting.ArrayFormatUtils;

@DatabaseTable(tableName = "summary")
public class StoreItem extends AbstractPersistableObject<Integer> implements
		StoreItemInterface, JSONParseable, Serializable {

	/**
	 * Matches the column name given to storeKey, so queries by this name hit the id column.
	 */
	public static final String STORE_KEY_COLUMN = "StoreKey";
	public static final String STORE_ORDER_COLUMN = "StoreOrder";
	private static final String TAG = StoreItem.class.getName();
	private static final long serialVersionUID = 1L;

	/**
	 * Each static helper checks for null before calling through, so getCurrentFuelGallons(null)
	 * gives -1.0 instead of throwing.
	 */
	public static Double getCurrentFuelGallons(StoreItem input) {
		return ((input != null) ? input.getCurrentFuelGallons() : -1);
	}

	public static Double getCurrentItemSales(StoreItem input) {
		return ((input != null) ? input.getCurrentItemSales() : -1);
	}

	public static Double getFourWeekAvgFuelGallons(StoreItem input) {
		return ((input != null) ? input.getFourWeekAvgFuelGallons() : -1);
	}

	public static Double getFourWeekAvgItemSales(StoreItem input) {
		return ((input != null) ? input.getFourWeekAvgItemSales() : -1);
	}

	public static Double getFuelGallonsChange(StoreItem input) {
		return ((input != null) ? input.getFuelGallonsChange() : -1);
	}

	public static Double getItemSaleChange(StoreItem input) {
		return ((input != null) ? input.getItemSaleChange() : -1);
	}

	public static String getStoreName(StoreItem input) {
		return (input != null ? input.getStoreName() : null);
	}

	/**
	 * Widens the int weather code to double to fit the Double-returning pattern; a null item gives
	 * -1.
	 */
	public static Double getWeather(StoreItem input) {
		return (input != null ? (double) input.getWeather() : -1);
	}

	/**
	 * Foreign with auto create and refresh: saving the item also inserts the referenced history
	 * when it has no id yet, and loading the item reads that history back.
	 */
	@DatabaseField(columnName = "HistoryDay", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public SummaryModel.StoreHistory HistoryDay;
	/**
	 * Only JSON maps to this one, under "Hist"; unlike the three period histories it has no
	 * database column.
	 */
	@JsonProperty("Hist")
	public SummaryModel.StoreHistory History;
	@DatabaseField(columnName = "HistoryYear", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public SummaryModel.StoreHistory HistoryYear;
	@DatabaseField(columnName = "HistoryWeek", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public SummaryModel.StoreHistory HistoryWeek;

	@DatabaseField(defaultValue = "false")
	public boolean QuickService = false;

	@DatabaseField
	public String RegionName;
	@DatabaseField
	public int RegionId = 0;
	@DatabaseField(index = true)
	public int StoreOrder = 0;

	/**
	 * These two carry no annotation, so neither ORMLite nor the JSON mapping by annotation fills
	 * them.
	 */
	public Store StoreInfo;
	public StoreGroup Group;

	@JsonProperty("Temperature")
	@DatabaseField
	private Integer temperature = 0;

	/**
	 * JSON only, with no column, so an item loaded from the database has it null.
	 */
	@JsonProperty("DateOfBusiness")
	private Date dateOfBusiness;

	/**
	 * The totals start at 0.0 so calculateSales can add onto them; a null here would make the +=
	 * and == 0 checks throw while unboxing.
	 */
	@DatabaseField(canBeNull = true)
	protected Double netSales = 0.0;

	@DatabaseField(canBeNull = true)
	protected Double currentItemSales = 0.0;

	@DatabaseField(canBeNull = true)
	protected Double currentFuelGallons = 0.0;

	@DatabaseField(canBeNull = true)
	protected Double fourWeekAvgItemSales = 0.0;

	@DatabaseField(canBeNull = true)
	protected Double fourWeekAvgFuelGallons = 0.0;

	@DatabaseField(canBeNull = true)
	protected Double labor = 0.0;

	/**
	 * Derived from onlineStatus in calculateSales, not read from JSON.
	 */
	@DatabaseField
	private boolean up;

	@JsonProperty("StoreTime")
	@DatabaseField
	private Date storeTime;

	@JsonProperty("DateOfBusinessSerialized")
	private Date dateOfBusinessSerialized;

	@JsonProperty("OnlineStatus")
	@DatabaseField
	private int onlineStatus;

	@JsonProperty("StoreTimeSerialized")
	@DatabaseField
	private Date storeTimeSerialized;

	@JsonProperty("Name")
	@DatabaseField
	protected String storeName;

	@JsonProperty("StoreID")
	@DatabaseField(id = true, columnName = "StoreKey")
	protected String storeKey;

	@JsonProperty("ReportingPeriodID")
	@DatabaseField
	private int reportingPeriodID;

	/**
	 * Held from JSON only; the stored weather code lives in weather.
	 */
	@JsonProperty("WeatherConditionByte")
	private int weatherConditionByte;

	/**
	 * The column cannot be null and defaults to -1; setWeather turns null input into the unknown
	 * code so stored values stay non-null.
	 */
	@JsonProperty("WeatherCondition")
	@DatabaseField(defaultValue = "-1", canBeNull = false)
	private Integer weather = 0;

	/**
	 * JSON only; calculateSales reads it, and an item loaded from the database has none, so its
	 * stored totals stay as they are.
	 */
	@JsonProperty("Histories")
	private List<History> histories;

	public StoreItem() {

	}

	public StoreItem(Double netSales, Double labor, String storeName,
			String storeKey) {
		this.netSales = netSales;
		this.labor = labor;
		this.storeName = storeName;
		this.storeKey = storeKey;
	}

	/**
	 * Run once after parsing: each call adds every history's figures onto the existing totals, so
	 * a second call counts them twice. For example, histories with current item sales 10 and 15 on
	 * fresh totals give currentItemSales 25.
	 */
	public void calculateSales() {
		// Add up the current and 4 week figures over all histories
		if (histories != null) {
			for (History thiHistory : histories) {
				currentItemSales += thiHistory.calculateCurrentItemSales();
				currentFuelGallons += thiHistory
						.calculateCurrentFuelGallons();

				fourWeekAvgItemSales += thiHistory
						.calculateFourWeekAvgItemSales();
				fourWeekAvgFuelGallons += thiHistory
						.calculateFourWeekAvgFuelGallons();
			}
		}

		// up becomes true only when the status code maps to the online status.
		setUp(StoreHealthStatus.getStoreHealthStatus(onlineStatus) == StoreHealthStatus.StoreHealthStatusOnline);
	}

	public Double getCurrentFuelGallons() {
		return currentFuelGallons;
	}

	public Double getCurrentItemSales() {
		return currentItemSales;
	}

	public Double getFourWeekAvgFuelGallons() {
		return fourWeekAvgFuelGallons;
	}

	public Double getFourWeekAvgItemSales() {
		return fourWeekAvgItemSales;
	}

	/*
	 * Returns the percent difference in fuel gallons from <i>fourWeekAvg</i>
	 * and <i>currentFuelGallons</i>
	 */
	public Double getFuelGallonsChange() {

		// Both zero means no change, so 0 is returned without computing a ratio; a zero average
		// with a nonzero current, such as 40 gallons against 0, returns positive infinity.
		if (currentFuelGallons == 0 && fourWeekAvgFuelGallons == 0) {
			return (double) 0;
		} else if (fourWeekAvgFuelGallons == 0) {
			return Double.POSITIVE_INFINITY;
		} else {
			// Only reached with a nonzero average as the base.
			return NumberFormatter.calculatePercentChange(
					currentFuelGallons, fourWeekAvgFuelGallons, true);
		}
	}

	/*
	 * Returns the percent difference in sales from <i>fourWeekAvg</i> and
	 * <i>currentItemSales</i>
	 */
	public Double getItemSaleChange() {

		// Same three cases as the fuel version, applied to item sales: 0 and 0 give 0, and 5
		// against an average of 0 gives positive infinity.
		if (currentItemSales == 0 && fourWeekAvgItemSales == 0) {
			return (double) 0;
		} else if (fourWeekAvgItemSales == 0) {
			return Double.POSITIVE_INFINITY;
		} else {
			return NumberFormatter.calculatePercentChange(
					currentItemSales, fourWeekAvgItemSales, true);
		}
	}

	public Date getDateOfBusiness() {
		return dateOfBusiness;
	}

	@Override
	public int getKey() {
		// Returns the store key as an int when it passes the numeric check, otherwise -1; for
		// example "0042" becomes 42. A numeric key beyond the int range would make Integer.valueOf
		// throw.
		return (StringMatchUtils.isNumeric(getStoreKey()) ? Integer
				.valueOf(storeKey) : -1);
	}

	public Double getLabor() {
		return labor;
	}

	public Double getNetSales() {
		return netSales;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public int getReportingPeriodID() {
		return reportingPeriodID;
	}

	public String getStoreKey() {
		return storeKey;
	}

	public String getStoreName() {
		return storeName;
	}

	public Date getStoreTime() {
		return storeTime;
	}

	public Integer getTemperature() {
		return temperature;
	}

	public int getWeather() {
		// A null weather reads as the unknown code, matching what setWeather stores.
		return weather == null ? WeatherEnum.UNKNOWN.type() : weather;
	}

	public int getWeatherConditionByte() {
		return weatherConditionByte;
	}

	public boolean isUp() {
		return up;
	}

	@Override
	public Class<? extends DatabaseHelper> myDatabaseHelper() {
		return RealTimeDatabaseHelper.class;
	}

	public void setCurrentFuelGallons(Double currentFuelGallons) {
		this.currentFuelGallons = currentFuelGallons;
	}

	public void setCurrentItemSales(Double currentItemSales) {
		this.currentItemSales = currentItemSales;
	}

	public void setFourWeekAvgFuelGallons(Double fourWeekAvgFuelGallons) {
		this.fourWeekAvgFuelGallons = fourWeekAvgFuelGallons;
	}

	public void setFourWeekAvgItemSales(Double fourWeekAvgItemSales) {
		this.fourWeekAvgItemSales = fourWeekAvgItemSales;
	}

	/**
	 * Protected, so only subclasses and this package can attach histories before calculateSales
	 * runs.
	 */
	protected void setHistories(List<History> hist) {
		this.histories = hist;
	}

	public void setLabor(Double labor) {
		this.labor = labor;
	}

	public void setNetSales(Double netSales) {
		this.netSales = netSales;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}

	public void setStoreKey(String storeKey) {
		this.storeKey = storeKey;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreTime(Date storeTime) {
		this.storeTime = storeTime;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public void setWeather(Integer weatherValue) {
		this.weather = (weatherValue == null ? WeatherEnum.UNKNOWN.type()
				: weatherValue);
	}

	@Override
	public String toString() {
		return ArrayFormatUtils.format(this);
	}
}
