/*
 * Holds one customer-transaction count row that Jackson reads from JSON and ORMLite stores. Each
 * row has two history type integers, a count, a total, an id and a name. Count and total are
 * stored as primitive doubles but exposed through Double.
 */
package com.norsarel.pcr.pulse.forecourt.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CustomerTransactionCounts implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty (value = "HistoryType") @DatabaseField private int	    historyType;
	@JsonProperty (value = "HistoryTypeInt") @DatabaseField private int     historyTypeInt;

	@JsonProperty (value = "Count") @DatabaseField private double count;
	@JsonProperty (value = "Total") @DatabaseField private double total;
	@JsonProperty (value = "ID") @DatabaseField private int      id;
	@JsonProperty (value = "Name") @DatabaseField private String name;

	/**
	 * Autoboxes the primitive field, so this never returns null.
	 */
	public Double getCount() {
		return this.count;
	}

	public int getHistoryType() {
		return this.historyType;
	}

	public int getHistoryTypeInt() {
		return this.historyTypeInt;
	}

	public int getID() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public Double getTotal() {
		return this.total;
	}

	/**
	 * The argument is unboxed on assignment, so a null count throws NullPointerException; setTotal
	 * behaves the same way.
	 */
	public void setCount( Double count ) {
		this.count = count;
	}

	public void setHistoryType( int historyType ) {
		this.historyType = historyType;
	}

	public void setHistoryTypeInt( int historyTypeInt ) {
		this.historyTypeInt = historyTypeInt;
	}

	public void setID( int id ) {
		this.id = id;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public void setTotal( Double total ) {
		this.total = total;
	}
}
