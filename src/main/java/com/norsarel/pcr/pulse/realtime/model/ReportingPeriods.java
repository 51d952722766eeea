/*
 * Jackson-bound holder, using capitalised JSON keys, for a store's list of reporting periods
 * together with a query type and a viewport.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportingPeriods implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("QueryType")
	private int queryType;
	@JsonProperty("ReportingPeriods")
	private ArrayList<RTReportingPeriod> reportingPeriods;
	@JsonProperty("StoreID")
	private int storeID;
	@JsonProperty("ViewportID")
	private Integer viewPortId;
	public int getQueryType() {
		return queryType;
	}
	/**
	 * Returns the stored list itself, so a caller's changes alter this object. It is null if the
	 * JSON had no ReportingPeriods.
	 */
	public ArrayList<RTReportingPeriod> getReportingPeriods() {
		return reportingPeriods;
	}
	public int getStoreID() {
		return storeID;
	}
	public Integer getViewPortId() {
		return viewPortId;
	}
	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}
	public void setReportingPeriods(ArrayList<RTReportingPeriod> reportingPeriods) {
		this.reportingPeriods = reportingPeriods;
	}
	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}
	public void setViewPortId(Integer viewPortId) {
		this.viewPortId = viewPortId;
	}
}
