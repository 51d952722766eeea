/*
 * Describes one fueling point with its number, an ICR marker and its hoses, read from JSON. Only
 * the number and the marker are ORMLite columns.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model for Forecourt Store Detail FuelingPoints class.
 *
 */
public class FuelingPoints implements Serializable{
	private static final long serialVersionUID = 1L;

	@JsonProperty("FuelingPointNumber")
	@DatabaseField
	private int	fuelingPointNumber;
	
	/**
	 * HasICR is held as a String, not a boolean, so whatever text the JSON carries is kept as it
	 * is.
	 */
	@JsonProperty("HasICR")
	@DatabaseField
	private String hasICR;
	
	@JsonProperty("Hoses")
	private ArrayList<Hoses> hoses;

	public int getFuelingPointNumber() {
		return fuelingPointNumber;
	}

	public String getHasICR() {
		return hasICR;
	}

	public ArrayList<Hoses> getHoses() {
		return hoses;
	}

	public void setFuelingPointNumber(int fuelingPointNumber) {
		this.fuelingPointNumber = fuelingPointNumber;
	}

	public void setHasICR(String hasICR) {
		this.hasICR = hasICR;
	}

	/**
	 * The caller's list is stored without a copy, so later changes to it show here.
	 */
	public void setHoses(ArrayList<Hoses> hoses) {
		this.hoses = hoses;
	}
}
