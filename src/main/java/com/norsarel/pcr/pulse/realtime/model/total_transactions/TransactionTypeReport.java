/*
 * Holds a store's transaction-type report: the store id and store time, the reporting period ids,
 * and a list of TransactionTypeTotals slices, all read from JSON keys. reset goes through the
 * slices, empties each slice's TransactionType list, and then empties the slice list itself. This
 * reset is not synchronized.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class TransactionTypeReport implements Serializable{
	
	@JsonProperty( "ReportingPeriodID" )
	private int reportingPeriodID;
	@JsonProperty( "RequestedReportingPeriodID" )
	private int requestedReportingPeriodID;
	@JsonProperty( "StoreID" )
	private String storeID;
	@JsonProperty( "StoreTime" )
	private String storeTime;
	@JsonProperty( "TransactionTypeTotals" )
	private ArrayList<TransactionTypeTotals> transactionTypeTotals;
    private static final long serialVersionUID = 1L;
	
	public TransactionTypeReport () {
		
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
	public ArrayList<TransactionTypeTotals> getTransactionTypeTotals() {
		return transactionTypeTotals;
	}
	
	
	/**
	 * A null list is skipped. Clearing happens in place, so any other holder of these lists sees
	 * them emptied as well.
	 */
	public void reset() {
		if ( this.getTransactionTypeTotals() != null ) {
			for ( TransactionTypeTotals trans : this.getTransactionTypeTotals()) 
				trans.reset();
			this.getTransactionTypeTotals().clear();
		}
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
	public void setTransactionTypeTotals(ArrayList<TransactionTypeTotals> transactionTypeTotals) {
		this.transactionTypeTotals = transactionTypeTotals;
	}
	
	
}
