/*
 * Holds one hose's grade name, number and flow-rate limits, bound to JSON keys and marked as
 * ORMLite columns. It has no behaviour beyond gets and sets.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Model for Forecourt Store Detail Hoses class.
 *
 */
public class Hoses implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@JsonProperty("GradeName")
	@DatabaseField
	private String	 gradeName;
	
	/**
	 * The hose number is an int and identifies the hose within its fueling point's list.
	 */
	@JsonProperty("HoseNumber")
	@DatabaseField
	private int	hoseNumber;
	
	/**
	 * Both flow rates are stored as given, and nothing here checks that minFlowRate is at most
	 * maxFlowRate.
	 */
	@JsonProperty("MaxFlowRate")
	@DatabaseField
	private double	 maxFlowRate;
	
	@JsonProperty("MinFlowRate")
	@DatabaseField
	private double	minFlowRate;
	
	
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
	
	
}
