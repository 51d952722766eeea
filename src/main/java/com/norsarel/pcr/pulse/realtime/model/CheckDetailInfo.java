package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Top-level JSON envelope for a check-detail response: it wraps the CheckDetail under "Check"
 * together with the store, viewport and reporting-period ids, each boxed so a missing key stays
 * null instead of 0.
 */
public class CheckDetailInfo {
	
	@JsonProperty ("Check")
	private CheckDetail 		checkDetail;
	
	@JsonProperty ("ReportingPeriodID")
	private Integer				reportingPeriodId;
	
	/**
	 * Stored independently of ReportingPeriodID, so the two values may differ.
	 */
	@JsonProperty ("RequestedReportingPeriodID")
	private Integer				requestedReportingPeriodId;
	
	@JsonProperty ("StoreID")
	private Integer				storeId;
	
	@JsonProperty ("ViewportID")
	private Integer 			viewPortId;
	
	
	
	public CheckDetail getCheckDetail() {
		return checkDetail;
	}
	public Integer getReportingPeriodId() {
		return reportingPeriodId;
	}
    public Integer getRequestedReportingPeriodId() {
        return requestedReportingPeriodId;
    }
	public Integer getStoreId() {
		return storeId;
	}
    public Integer getViewPortId() {
        return viewPortId;
    }
    /**
     * Writes checkDetail even though its name says checkInfo; the JSON key "Check" is bound
     * through the annotated field.
     */
    public void setCheckInfo(CheckDetail checkInfo) {
		this.checkDetail = checkInfo;
	}
	public void setReportingPeriodId(Integer reportingPeriodId) {
		this.reportingPeriodId = reportingPeriodId;
	}
	public void setRequestedReportingPeriodId(Integer requestedReportingPeriodId) {
        this.requestedReportingPeriodId = requestedReportingPeriodId;
    }
    public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}
    public void setViewPortId(Integer viewPortId) {
        this.viewPortId = viewPortId;
    }

}
