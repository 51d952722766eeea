/*
 * Holds one named hourly entry with a time label, total, count and ID. Jackson fills it from the
 * keys named in its annotations, and Java serialization can carry it. Two entries are equal when
 * all five values match under ValueUtils.isEqual, and the hash is drawn from those same five
 * values.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import v1.ValueUtils;

/**
 * Model for Forecourt hour details.
 *
 */
public class ForecourtHourDetails implements Serializable{
	private static final long serialVersionUID = 1L;
	@JsonProperty("Name")
	private String name;
	
	/**
	 * Time is kept as the text received; nothing here parses it into a date.
	 */
	@JsonProperty("Time")
	private String time;
	
	@JsonProperty("Total")
	private double total;
	
	/**
	 * Count is a double like total, so a fractional JSON value is kept as given.
	 */
	@JsonProperty("Count")
	private double count;
	
	@JsonProperty("ID")
	private int id;

	public String getTime() {
		return time;
	}

	public double getTotal() {
		return total;
	}

	public double getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setCount(double count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
    public boolean equals(Object o) {
		// A subclass instance also passes this test, and null returns false here before the cast
		// below can run.
		if(o == null || !(o instanceof ForecourtHourDetails))
		{
			return false;
		}
		ForecourtHourDetails e = (ForecourtHourDetails) o;
		return ValueUtils.isEqual(this.getName(), e.getName())
				   && ValueUtils.isEqual(this.getTime(), e.getTime())
				   && ValueUtils.isEqual(this.getTotal(), e.getTotal())
				   && ValueUtils.isEqual(this.getCount(), e.getCount())
				   && ValueUtils.isEqual(this.getId(), e.getId());
	}
	
	@Override
	public int hashCode() {
		// Any field added to equals must be added here too, or two equal entries could produce
		// different hashes.
		return ValueUtils.hashOf(this.getTime(), this.getName(), this.getTotal(), this.getCount(), this.getId());
	}
	
}
