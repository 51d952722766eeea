/*
 * Holds one store's list of fuel sales for a reporting period, read from JSON with Jackson mapping
 * each capitalised key onto its annotated field. The class is Serializable.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class ForecourtFuelSaleDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each element of the "FuelSales" array becomes one ForecourtFuelSaleDetailFuelSale, and the
     * field stays null when the key is absent.
     */
    @JsonProperty("FuelSales")
    private ArrayList<ForecourtFuelSaleDetailFuelSale> forecourtFuelSaleDetailFuelSale;
    @JsonProperty("ReportingPeriodID")
    private int reportingPeriodID;
    /**
     * Kept apart from the returned period id, and nothing here checks that the two match.
     */
    @JsonProperty("RequestedReportingPeriodID")
    private int requestedReportingPeriodID;
    @JsonProperty("StoreID")
    private String storeID;

    public ArrayList<ForecourtFuelSaleDetailFuelSale> getForecourtFuelSaleDetailFuelSale() {
        return forecourtFuelSaleDetailFuelSale;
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
     * Keeps the caller's list reference, not a copy.
     */
    public void setForecourtFuelSaleDetailFuelSale(ArrayList<ForecourtFuelSaleDetailFuelSale> forecourtFuelSaleDetailFuelSale) {
        this.forecourtFuelSaleDetailFuelSale = forecourtFuelSaleDetailFuelSale;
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
