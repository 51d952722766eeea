/*
 * Represents one check record as read from JSON, with each field bound to its capitalized key
 * through @JsonProperty. It carries the cashier name, business date, id, terminal id, a type code,
 * the reporting time, an open-transaction string, and the requested quantity and totals. The
 * open-transaction value is read through geOpenTransaction and written through setOpenTransaction.
 * Checks gathers these records into a list.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Check implements Serializable{
	
	@JsonProperty( "CashierName" )
	private String cashierName;
	@JsonProperty( "DateOfBusiness" )
	private String dateOfBusiness;
	@JsonProperty( "Id" )
	private int id;
	/**
	 * Kept as a string rather than a boolean; it holds whatever text the JSON sends.
	 */
	@JsonProperty( "OpenTransaction" )
	private String openTransaction;
	@JsonProperty( "ReportingTime" )
	private String reportingTime;
	/**
	 * Quantities and totals are doubles, and a missing key leaves them at 0.0.
	 */
	@JsonProperty( "RequestQuantity" )
	private double requestQuantity;
	@JsonProperty( "RequestTotal" )
	private double requestTotal;
	@JsonProperty( "TerminalId" )
	private int terminalId;
	@JsonProperty( "Total" )
	private double total;
	@JsonProperty( "Type" )
	private int type;
    /**
     * A fixed value keeps previously serialized checks readable as long as the fields don't change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public Check () {
		
	}

	public String geOpenTransaction() {
		return openTransaction;
	}
	
	public String getCashierName() {
		return cashierName;
	}
	public String getDateOfBusiness() {
		return dateOfBusiness;
	}
	public int getId() {
		return id;
	}
	public String getReportingTime() {
		return reportingTime;
	}
	public double getRequestQuantity() {
		return requestQuantity;
	}
	public double getRequestTotal() {
		return requestTotal;
	}
	public int getTerminalId() {
		return terminalId;
	}
	public double getTotal() {
		return total;
	}
	public int getType() {
		return type;
	}
	
	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}
	public void setDateOfBusiness(String dateOfBusiness) {
		this.dateOfBusiness = dateOfBusiness;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOpenTransaction(String openTransaction) {
		this.openTransaction = openTransaction;
	}
	public void setReportingTime(String reportingTime) {
		this.reportingTime = reportingTime;
	}
	public void setRequestQuantity(double requestQuantity) {
		this.requestQuantity = requestQuantity;
	}
	public void setRequestTotal(double requestTotal) {
		this.requestTotal = requestTotal;
	}
	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
