/*
 * Jackson model of a reporting period. It holds an integer id from "ReportingPeriodID" and start
 * and end times kept as the raw strings from "StartTime" and "EndTime". The times are not parsed
 * and their order is not checked.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RTReportingPeriod implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("ReportingPeriodID")
    private int reportingPeriodID;

    @JsonProperty("StartTime")
    private String startTime;

    @JsonProperty("EndTime")
    private String endTime;

    /**
     * Stores the arguments as given; endTime is not checked to follow startTime.
     */
    public RTReportingPeriod(int reportingPeriodId, String startTime, String endTime) {
        this.reportingPeriodID = reportingPeriodId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * No-argument constructor that Jackson needs in order to create the object before filling its
     * fields.
     */
    public RTReportingPeriod() {

    }

    public String getEndTime() {
        return endTime;
    }

    public int getReportingPeriodID() {
        return reportingPeriodID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReportingPeriodID(int reportingPeriodID) {
        this.reportingPeriodID = reportingPeriodID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
