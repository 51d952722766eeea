/*
 * Holds one store's item-type sales report as Jackson reads it, with each capitalized JSON key
 * mapped to a field through @JsonProperty. The report carries the store id and store time, the
 * reporting period ids, and a list of ItemTypeTotals time slices. reset empties every slice and
 * then the list itself, so the same object can be filled again.
 */
package com.norsarel.pcr.pulse.realtime.model.itemSales;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemTypeReport implements Serializable{
	
	/**
	 * Stays null if the JSON lacks this key, so reset and any caller of the getter must allow for
	 * null.
	 */
	@JsonProperty( "ItemTypeTotals" )
	private ArrayList< ItemTypeTotals > itemTypeTotals;
	@JsonProperty( "ReportingPeriodID" )
	private int reportingPeriodID;
	@JsonProperty( "RequestedReportingPeriodID" )
	private int requestedReportingPeriodID;
	@JsonProperty( "StoreID" )
	private String storeID;
	@JsonProperty( "StoreTime" )
	private String storeTime;
    private final static long serialVersionUID = 1L;
	
	public ItemTypeReport () {
		
	}

	public ArrayList<ItemTypeTotals> getItemTypeTotals() {
		return itemTypeTotals;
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
	public String getStoreTime() {
		return storeTime;
	}
	
	/**
	 * Synchronized on this report. It clears each slice's inner list before clearing the outer
	 * list, so slices still referenced elsewhere end up empty too. Scalar fields such as the store
	 * id and the period ids keep their values.
	 */
	public synchronized void reset() {
		if ( this.getItemTypeTotals() != null ) {
			for ( ItemTypeTotals itemTypeTotals : this.getItemTypeTotals() ) 
				itemTypeTotals.reset();
			this.getItemTypeTotals().clear();
		}
	}
	
	public void setItemTypeTotals(ArrayList<ItemTypeTotals> itemTypeTotals) {
		this.itemTypeTotals = itemTypeTotals;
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
	public void setStoreTime(String storeTime) {
		this.storeTime = storeTime;
	}
	
	
}
