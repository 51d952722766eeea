/*
 * Describes one transaction type entry: an id, a name, a terminal id, a history type code, a count
 * and a total, each bound from its JSON key. The count is a double like the total, so fractional
 * counts pass through unchanged. Integer fields stay 0 when their key is missing.
 */
package com.norsarel.pcr.pulse.realtime.model.total_transactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TransactionType implements Serializable{
	
	@JsonProperty( "Count" )
	private double count;
	@JsonProperty( "HistoryType" )
	private int historyType;
	@JsonProperty( "ID" )
	private int id;
	@JsonProperty( "Name" )
	private String name;
	/**
	 * The terminal id is an int and is kept apart from the entry's own ID.
	 */
	@JsonProperty( "TerminalID" )
	private int terminalID;
	@JsonProperty( "Total" )
	private double total;
    private static final long serialVersionUID = 1L;
	
	public TransactionType () {
		
	}

	public double getCount() {
		return count;
	}
	public int getHistoryType() {
		return historyType;
	}
	public int getID() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getTerminalID() {
		return terminalID;
	}
	public double getTotal() {
		return total;
	}
	
	public void setCount(double count) {
		this.count = count;
	}
	public void setHistoryType(int historyType) {
		this.historyType = historyType;
	}
	public void setID(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	
	
}
