/*
 * Serializable bean that Jackson fills from a JSON object whose keys are the capitalized names
 * given in each @JsonProperty; the getters and setters only read and write the matching field.
 */
package com.norsarel.pcr.pulse.itemTrends.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Histories implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Count and Total are boxed Double, so a missing or null JSON value stays null and must be
	 * checked before unboxing; the int fields instead stay 0 when their key is absent.
	 */
	@JsonProperty("Count")
	private Double Count;

	@JsonProperty("HistoryType")
	private int HistoryType;

	@JsonProperty("HistoryTypeInt")
	private int HistoryTypeInt;

	@JsonProperty("ID")
	private int ID;

	@JsonProperty("Name")
	private String Name;

	@JsonProperty("Total")
	private Double Total;

	public Double getCount() {
		return Count;
	}

	public int getHistoryType() {
		return HistoryType;
	}

	public int getHistoryTypeInt() {
		return HistoryTypeInt;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public Double getTotal() {
		return Total;
	}

	public void setCount(Double count) {
		Count = count;
	}

	public void setHistoryType(int historyType) {
		HistoryType = historyType;
	}

	public void setHistoryTypeInt(int historyTypeInt) {
		HistoryTypeInt = historyTypeInt;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setTotal(Double total) {
		Total = total;
	}

}
