/*
 * Holds a store's fuel summary for one reporting period, as hourly details and pump details, read
 * from JSON by Jackson. The class is Serializable. equals and hashCode compare over the seven
 * mapped fields: five scalar fields go through ValueUtils.isEqual and the two lists through
 * ListUtils.isEqualList, and hashCode passes the same seven values to ValueUtils.hashOf. A field
 * added to one of these methods has to be added to the other so equal objects still hash alike.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.pcr.pulse.utils.ListUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import v1.ValueUtils;

public class ForecourtFuelSummary implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * Stored as LinkedList because the setters require it, while the getters hand the lists out as
     * plain List.
     */
    @JsonProperty("HourDetails")
    private LinkedList<ForecourtHourDetails> forecourtHourDetails;
    @JsonProperty("PumpDetails")
    private LinkedList<ForecourtPumpDetails> forecourtPumpDetails;
    @JsonProperty("ReportingPeriodID")
    private int reportingPeriodID;
    /**
     * The requested fueling point number and hour segment both take part in equality, so summaries
     * with the same details but different values here are unequal.
     */
    @JsonProperty("RequestedFuelingPointNumber")
    private int requestedFuelingPointNumber;
    @JsonProperty("RequestedHourSegment")
    private String requestedHourSegment;
    @JsonProperty("RequestedReportingPeriodID")
    private int requestedReportingPeriodID;
    @JsonProperty("StoreID")
    private String storeID;
    
    @Override
    public boolean equals(Object other) {
        // Starts false, so null and objects of another type compare unequal.
        boolean result = false;
        if (other != null) {
            // instanceof also admits subclasses, which are then compared only on these fields.
            if (other instanceof ForecourtFuelSummary) {
                ForecourtFuelSummary that = (ForecourtFuelSummary) other;
                // The && chain stops at the first difference, so the list comparisons run only
                // when all five scalar fields match.
                result = ValueUtils.isEqual(this.getStoreID(), that.getStoreID()) && 
                        ValueUtils.isEqual(this.getRequestedHourSegment(), that.getRequestedHourSegment()) && 
                        ValueUtils.isEqual(this.getReportingPeriodID(), that.getReportingPeriodID()) && 
                        ValueUtils.isEqual(this.getRequestedFuelingPointNumber(), that.getRequestedFuelingPointNumber()) && 
                        ValueUtils.isEqual(this.getRequestedReportingPeriodID(), that.getRequestedReportingPeriodID()) && 
                        ListUtils.isEqualList(this.getForecourtHourDetails(), that.getForecourtHourDetails()) &&
                        ListUtils.isEqualList(this.getForecourtPumpDetails(), that.getForecourtPumpDetails());
            }
        }
        return result;
    }

    public List<ForecourtHourDetails> getForecourtHourDetails() {
        return forecourtHourDetails;
    }

    public List<ForecourtPumpDetails> getForecourtPumpDetails() {
        return forecourtPumpDetails;
    }

    public int getReportingPeriodID() {
        return reportingPeriodID;
    }

    public int getRequestedFuelingPointNumber() {
        return requestedFuelingPointNumber;
    }
    
    public String getRequestedHourSegment() {
        return requestedHourSegment;
    }

    public int getRequestedReportingPeriodID() {
        return requestedReportingPeriodID;
    }

    public String getStoreID() {
        return storeID;
    }

    @Override
    public int hashCode() {
        // Uses the same seven values that equals compares, so objects that equals accepts feed
        // identical inputs here.
        return ValueUtils.hashOf(this.getRequestedFuelingPointNumber(), this.getReportingPeriodID(), this.getRequestedReportingPeriodID(), 
                this.getRequestedHourSegment(), this.getStoreID(), this.getForecourtHourDetails(), this.getForecourtPumpDetails());
    }

    /**
     * Keeps the caller's list itself, so editing that list later changes both equality and the
     * hash of this object.
     */
    public void setForecourtHourDetails(LinkedList<ForecourtHourDetails> forecourtHourDetails) {
        this.forecourtHourDetails = forecourtHourDetails;
    }

    public void setForecourtPumpDetails(LinkedList<ForecourtPumpDetails> forecourtPumpDetails) {
        this.forecourtPumpDetails = forecourtPumpDetails;
    }

    public void setReportingPeriodID(int reportingPeriodID) {
        this.reportingPeriodID = reportingPeriodID;
    }

    public void setRequestedFuelingPointNumber(int requestedFuelingPointNumber) {
        this.requestedFuelingPointNumber = requestedFuelingPointNumber;
    }

    public void setRequestedHourSegment(String requestedHourSegment) {
        this.requestedHourSegment = requestedHourSegment;
    }

    public void setRequestedReportingPeriodID(int requestedReportingPeriodID) {
        this.requestedReportingPeriodID = requestedReportingPeriodID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }
}
