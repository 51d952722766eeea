/*
 * Serializable row describing one hour or half-hour of a store's sales: time labels, the hour's
 * date, current and four-week sales, change, a weather code and a display cell width. The
 * constructor passes every argument through its setter, so the Double fields take exactly what the
 * caller passes, null included. ByDayComparator reads the hour date, current sales, change and
 * weather code to order rows. The width is not set by the constructor and stays 0 until setWidth
 * is called.
 */
package com.norsarel.pcr.pulse.data;

import java.io.Serializable;
import java.util.Date;

public class ByHourData implements Serializable
{
	/**
	 * A fixed id keeps serialized rows readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String storeId;

	private boolean isCurrentHour;
	private String startTime;
	private String endTime;
	private Date hourDate;
	private String hourString; // for row by hour

	private String hourDisplayString; // for row by 30 min

	/**
	 * The only constructor overwrites these zeros, so a null argument leaves null here;
	 * ByDayComparator treats a null sales or change figure as 0.
	 */
	private Double currentSales = (double) 0;
	private Double fourWeekSales = (double) 0;
	private Double change = (double) 0;
	/**
	 * Compared numerically when rows are sorted by weather; the comparator puts higher codes first
	 * in its base order.
	 */
	private int weatherCondition;
	private int width = 0;

	public ByHourData(final String storeId, final boolean isCurrentHour, final String startTime, final String endTime, final Date hourDate, final String hourString,
	        final String hourDisplayString, final Double currentSales, final Double fourWeekSales, final Double change, final int weatherCondition)
	{
		super();

		setStoreId(storeId);
		setIsCurrentHour(isCurrentHour);
		setStartTime(startTime);
		setEndTime(endTime);
		// May be null; the comparator sorts rows with a null date after dated ones in its base
		// order.
		setHourDate(hourDate);
		setHourString(hourString);
		setHourDisplayString(hourDisplayString);
		setCurrentSales(currentSales);
		setFourWeekSales(fourWeekSales);
		setChange(change);
		setWeatherCondition(weatherCondition);
	}

	public Double getChange()
	{
		return change;
	}

	public Double getCurrentSales()
	{
		return currentSales;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public Double getFourWeekSales()
	{
		return fourWeekSales;
	}

	public Date getHourDate()
	{
		return hourDate;
	}

	public String getHourDisplayString()
	{
		return hourDisplayString;
	}

	public String getHourString()
	{
		return hourString;
	}

	public boolean getIsCurrentHour()
	{
		return isCurrentHour;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getStoreId()
	{
		return storeId;
	}

	public int getWeatherCondition()
	{
		return weatherCondition;
	}

	public int getWidth()
	{
		return width;
	}

	public void setChange(Double change)
	{
		this.change = change;
	}

	public void setCurrentSales(Double currentSales)
	{
		this.currentSales = currentSales;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setFourWeekSales(Double fourWeekSales)
	{
		this.fourWeekSales = fourWeekSales;
	}

	public void setHourDate(final Date hourDate)
	{
		this.hourDate = hourDate;
	}

	public void setHourDisplayString(String hourDisplayString)
	{
		this.hourDisplayString = hourDisplayString;
	}

	public void setHourString(final String hourString)
	{
		this.hourString = hourString;
	}

	public void setIsCurrentHour(final boolean isCurrentHour)
	{
		this.isCurrentHour = isCurrentHour;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setStoreId(String storeId)
	{
		this.storeId = storeId;
	}

	public void setWeatherCondition(int weatherCondition)
	{
		this.weatherCondition = weatherCondition;
	}

	/**
	 * Sets the width of the table cell.
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

}
