/*
 * Wraps a list of Check records together with the reporting period ids and a Summary, mapping the
 * JSON keys Checks, ReportingPeriodID, RequestedReportingPeriodID and Summary onto fields. reset
 * clears the check list in place and leaves the summary and the ids untouched.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class Checks implements Serializable{
	
	/**
	 * The fully qualified names refer to Check and Summary in this same package.
	 */
	@JsonProperty( "Checks" )
	private ArrayList<com.norsarel.pcr.pulse.realtime.model.total_transactions.Check> check;
	@JsonProperty( "ReportingPeriodID" )
	private int reportingPeriodID;
	@JsonProperty( "RequestedReportingPeriodID" )
	private int requestedReportingPeriodID;
	@JsonProperty( "Summary" )
	private com.norsarel.pcr.pulse.realtime.model.total_transactions.Summary summary;
    private static final long serialVersionUID = 1L;

    public Checks () {
		
	}

	public ArrayList<Check> getChecks() {
		return check;
	}
	public int getReportingPeriodID() {
		return reportingPeriodID;
	}
	public int getRequestedReportingPeriodID() {
		return requestedReportingPeriodID;
	}
	public Summary getSummary() {
		return summary;
	}
	
	/**
	 * Synchronized on this object, and a null list is skipped. Because the list is cleared in
	 * place, anyone still holding the reference from getChecks also sees it empty.
	 */
	public synchronized void reset() {
		if ( this.getChecks() != null )
			this.getChecks().clear();
	}
	
	public void setChecks(ArrayList<Check> check) {
		this.check = check;
	}
	public void setReportingPeriodID(int reportingPeriodID) {
		this.reportingPeriodID = reportingPeriodID;
	}
	public void setRequestedReportingPeriodID(int requestedReportingPeriodID) {
		this.requestedReportingPeriodID = requestedReportingPeriodID;
	}
	/**
	 * The summary is stored through setSummray.
	 */
	public void setSummray(Summary summary) {
		this.summary = summary;
	}
	
	
}
