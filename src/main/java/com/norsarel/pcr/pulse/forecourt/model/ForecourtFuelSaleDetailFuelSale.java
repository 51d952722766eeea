/*
 * Holds a single fuel sale event read from JSON by Jackson, where each field takes the capitalised
 * key named in its annotation. The amount, flow rate and quantity are stored as primitive doubles
 * but returned boxed as Double. The setters take primitives, so none of the numeric values can be
 * null.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ForecourtFuelSaleDetailFuelSale implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("Amount")
    private double amount;
    /**
     * The timestamp and the POS business date stay raw strings, and any parsing is left to
     * callers.
     */
    @JsonProperty("EventTimestamp")
    private String eventTimestamp;
    @JsonProperty("FlowRate")
    private double flowRate;
    @JsonProperty("FlowRateStatus")
    private String flowRateStatus;
    @JsonProperty("FuelingPointNumber")
    private int fuelingPointNumber;
    @JsonProperty("HoseNumber")
    private int hoseNumber;
    @JsonProperty("POSBusinessDate")
    private String posBusinessDate;
    /**
     * A primitive int, so a missing key leaves 0.
     */
    @JsonProperty("POSTransactionID")
    private int posTransactionID;
    @JsonProperty("Quantity")
    private double quantity;

    /**
     * Boxes the primitive field, so the result is never null, and a missing JSON key reads as 0.0.
     */
    public Double getAmount() {
        return amount;
    }

    public String getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * Boxed like getAmount, so a missing flow rate comes back as 0.0 and a null check on this
     * getter never matches.
     */
    public Double getFlowRate() {
        return flowRate;
    }

    public String getFlowRateStatus() {
        return flowRateStatus;
    }

    public int getFuelingPointNumber() {
        return fuelingPointNumber;
    }

    public int getHoseNumber() {
        return hoseNumber;
    }

    public String getPOSBusinessDate() {
        return posBusinessDate;
    }

    public int getPOSTransactionID() {
        return posTransactionID;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setEventTimestamp(String eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setFlowRate(double flowRate) {
        this.flowRate = flowRate;
    }

    public void setFlowRateStatus(String flowRateStatus) {
        this.flowRateStatus = flowRateStatus;
    }

    public void setFuelingPointNumber(int fuelingPointNumber) {
        this.fuelingPointNumber = fuelingPointNumber;
    }

    public void setHoseNumber(int hoseNumber) {
        this.hoseNumber = hoseNumber;
    }

    public void setPOSBusinessDate(String posBusinessDate) {
        this.posBusinessDate = posBusinessDate;
    }

    public void setPOSTransactionID(int posTransactionID) {
        this.posTransactionID = posTransactionID;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
