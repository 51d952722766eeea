/*
 * Holds the flow rate figures for one hose on one fueling point, with Jackson filling each field
 * from the capitalised JSON key named in its annotation.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ForecourtFlowRateSummaryDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Average, maximum and minimum rates are primitive doubles, so a key absent from the JSON
     * leaves 0.0 rather than null.
     */
    @JsonProperty("AverageFlowRate")
    private double averageFlowRate;
    @JsonProperty("FuelingPointNumber")
    private int fuelingPointNumber;
    /**
     * Grade name is the only reference field here and can be null.
     */
    @JsonProperty("GradeName")
    private String gradeName;
    @JsonProperty("HoseNumber")
    private int hoseNumber;
    @JsonProperty("MaxFlowRate")
    private double maxFlowRate;
    @JsonProperty("MinFlowRate")
    private double minFlowRate;
    /**
     * Transactions are counted in two groups with no total field; a total is the sum of the two
     * counts.
     */
    @JsonProperty("NonQualifiedTransactionCount")
    private int nonQualifiedTransactionCount;
    @JsonProperty("QualifiedTransactionCount")
    private int qualifiedTransactionCount;

    public double getAverageFlowRate() {
        return averageFlowRate;
    }

    public int getFuelingPointNumber() {
        return fuelingPointNumber;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getHoseNumber() {
        return hoseNumber;
    }

    public double getMaxFlowRate() {
        return maxFlowRate;
    }

    public double getMinFlowRate() {
        return minFlowRate;
    }

    public int getNonQualifiedTransactionCount() {
        return nonQualifiedTransactionCount;
    }

    public int getQualifiedTransactionCount() {
        return qualifiedTransactionCount;
    }

    /**
     * The setters store values without checks, so negative rates or a minimum above the maximum
     * pass through unchanged.
     */
    public void setAverageFlowRate(double averageFlowRate) {
        this.averageFlowRate = averageFlowRate;
    }

    public void setFuelingPointNumber(int fuelingPointNumber) {
        this.fuelingPointNumber = fuelingPointNumber;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHoseNumber(int hoseNumber) {
        this.hoseNumber = hoseNumber;
    }

    public void setMaxFlowRate(double maxFlowRate) {
        this.maxFlowRate = maxFlowRate;
    }

    public void setMinFlowRate(double minFlowRate) {
        this.minFlowRate = minFlowRate;
    }

    public void setNonQualifiedTransactionCount(int nonQualifiedTransactionCount) {
        this.nonQualifiedTransactionCount = nonQualifiedTransactionCount;
    }

    public void setQualifiedTransactionCount(int qualifiedTransactionCount) {
        this.qualifiedTransactionCount = qualifiedTransactionCount;
    }
}
