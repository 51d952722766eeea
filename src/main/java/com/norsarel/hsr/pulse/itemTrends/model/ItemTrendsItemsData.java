/*
 * Holds one row of item-trend values in plain mutable fields, filled in two halves. One setData
 * overload records the text label, store id and country code; the other records the three numeric
 * columns, online status, forecast and reporting period. The six-value constructor chains to the
 * no-argument one, so a row built that way starts with an empty label and an empty flag of false.
 * toString passes the whole object to ArrayFormatUtils.format.
 */
package com.norsarel.hsr.pulse.itemTrends.model;

import formatting.ArrayFormatUtils;

public class ItemTrendsItemsData {

    private String column_1;
    private int column_2;
    private int column_3;
    private double column_4;
    private int reportingPeriod;
    private String countryCode;
    private int storeId;
    private double forecast;
    private int onlineStatus;
    /**
     * Both constructors run the no-argument one, which sets this to false; only setEmpty changes
     * it.
     */
    private boolean empty;

    public ItemTrendsItemsData() {
        setEmpty(false);
        // Starts the label as an empty string, so a row given only the numeric values returns ""
        // from getColumn_1 rather than null; countryCode has no such default and stays null until
        // set.
        setColumn_1("");
    }
    
    public void setData(String column_1,int storeId,String countryCode){
        setColumn_1(column_1);
        setStoreId(storeId);
        setCountryCode(countryCode);
    }
    
    /**
     * Fills only the numeric half; label, store id and country code keep whatever they held, so
     * the two overloads can be applied in either order to the same row.
     */
    public void setData(int column_2, int column_3, double column_4, int onlineStatus, double forecast,int reportingPeriod) {
        setColumn_2(column_2);
        setColumn_3(column_3);
        setColumn_4(column_4);
        setOnlineStatus(onlineStatus);
        setForecast(forecast);
        setReportingPeriod(reportingPeriod);

    }

    public ItemTrendsItemsData(int column_2, int column_3, double column_4, int onlineStatus, double forecast,int reportingPeriod) {
        // Runs the no-argument constructor first so the empty label and false flag are in place
        // before the numeric values are stored.
        this();
        setData(column_2, column_3, column_4, onlineStatus, forecast,reportingPeriod);
    }

    public String getColumn_1() {
        return column_1;
    }

    public int getColumn_2() {
        return column_2;
    }

    public int getColumn_3() {
        return column_3;
    }

    public double getColumn_4() {
        return column_4;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getForecast() {
        return forecast;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
    
    public int getReportingPeriod(){
        return reportingPeriod;
    }

    public int getStoreId() {
        return storeId;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setColumn_1(String column_1) {
        this.column_1 = column_1;
    }

    public void setColumn_2(int column_2) {
        this.column_2 = column_2;
    }

    public void setColumn_3(int column_3) {
        this.column_3 = column_3;
    }

    public void setColumn_4(double column_4) {
        this.column_4 = column_4;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setForecast(double forecast) {
        this.forecast = forecast;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setReportingPeriod(int reportingPeriod) {
        this.reportingPeriod = reportingPeriod;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        return ArrayFormatUtils.format(this);
    }

}
