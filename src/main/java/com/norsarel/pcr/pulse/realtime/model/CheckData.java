/*
 * Serializable holder for one check shown in a list: it keeps the check id, terminal, reporting
 * and display times, cashier, three amounts and a type code, and CheckListAdapter reads one
 * instance per row to fill its four columns.
 */
package com.norsarel.pcr.pulse.realtime.model;

import java.io.Serializable;
import java.util.Date;

public class CheckData implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int terminalId;
	private String businessDate;
	private String reportingTime;
	private Date reportingTimeDate;
	private String timeString;
	private String cashierName;
	/**
	 * The three amounts are boxed and may be null; the adapter's action type decides which one a
	 * row shows, and a null is handed to the formatter as is.
	 */
	private Double total;
	private Double requestTotal;
	private Double requestQuantity;
	/**
	 * Type code that CheckListAdapter compares against Realtime.CheckType values to pick the row
	 * colour and italics.
	 */
	private int type;

	public CheckData() {
		super();
	}

	public String getBusinessDate() {
		return businessDate;
	}

	public String getCashierName() {
		return cashierName;
	}

	public int getId() {
		return id;
	}

	public String getReportingTime() {
		return reportingTime;
	}

	public Double getRequestQuantity() {
		return requestQuantity;
	}

	public Double getRequestTotal() {
		return requestTotal;
	}

	public int getTerminalId() {
		return terminalId;
	}

	public String getTimeString() {
		return timeString;
	}

	public Double getTotal() {
		return total;
	}

	public int getType() {
		return type;
	}

	public Date getreportingTimeDate() {
		return reportingTimeDate;
	}

	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}

	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}

	/**
	 * Sets all eleven fields at once through the individual setters, in declaration order; every
	 * argument is stored as given, with no checks.
	 */
	public void setData(int id, int terminalId, String businessDate,
			String reportingTime, Date reportingTimeDate, String timeString,
			String cashierName, Double total, Double requestTotal,
			Double requestQuantity, int type) {
		setId(id);
		setTerminalId(terminalId);
		setBusinessDate(businessDate);
		setReportingTime(reportingTime);
		setReportingTimeDate(reportingTimeDate);
		setTimeString(timeString);
		setCashierName(cashierName);
		setTotal(total);
		setRequestTotal(requestTotal);
		setRequestQuantity(requestQuantity);
		setType(type);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReportingTime(String reportingTime) {
		this.reportingTime = reportingTime;
	}

	public void setReportingTimeDate(Date reportingTimeDate) {
		this.reportingTimeDate = reportingTimeDate;
	}

	public void setRequestQuantity(Double requestQuantity) {
		this.requestQuantity = requestQuantity;
	}

	public void setRequestTotal(Double requestTotal) {
		this.requestTotal = requestTotal;
	}

	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public void setType(int type) {
		this.type = type;
	}

}
