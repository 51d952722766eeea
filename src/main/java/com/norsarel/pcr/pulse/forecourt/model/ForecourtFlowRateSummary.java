/*
 * Holds one store's flow rate summary read from JSON, with Jackson mapping each capitalised key
 * onto the field annotated with it. The class is Serializable, with the version id fixed at 1.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class ForecourtFlowRateSummary implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each element of the "Details" array becomes one ForecourtFlowRateSummaryDetail, and the
     * field stays null when the key is missing.
     */
    @JsonProperty("Details")
    private ArrayList<ForecourtFlowRateSummaryDetail> forecourtflowRateSummaryDetail;
    /**
     * Both period ids are primitive ints, so a missing key leaves 0, not null.
     */
    @JsonProperty("ReportingPeriodID")
    private int reportingPeriodID;
    @JsonProperty("RequestedReportingPeriodID")
    private int requestedReportingPeriodID;
    @JsonProperty("StoreID")
    private String storeID;

    public ArrayList<ForecourtFlowRateSummaryDetail> getForecourtFlowRateSummaryDetail() {
        return forecourtflowRateSummaryDetail;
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

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setForecourtFlowRateSummaryDetail(ArrayList<ForecourtFlowRateSummaryDetail> forecourtflowRateSummaryDetail) {
        this.forecourtflowRateSummaryDetail = forecourtflowRateSummaryDetail;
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
}
