/*
 * Stores one named total for a single terminal within a store: count, amount, history type and
 * terminal ID. Jackson maps it to JSON keys and ORMLite to the table terminaltypetotals. Each row
 * links to its store summary item through storeKey.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable( tableName = "terminaltypetotals")
public class TerminalTotalEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("Count")
	@DatabaseField private double count;
	@JsonProperty("HistoryType")
	@DatabaseField private int historyType;
	@JsonProperty("HistoryTypeInt")
	@DatabaseField private int historyTypeInt;
	/**
	 * A plain column filled from the JSON ID key. It is not the table's key; internalId is.
	 */
	@JsonProperty("ID")
	@DatabaseField private int id;
	/**
	 * Generated UUID primary key, assigned by ORMLite on create and absent from the JSON.
	 */
	@DatabaseField(generatedId = true) private UUID internalId ;
	@JsonProperty("Name")
	@DatabaseField private String name;
	/**
	 * Non-null foreign reference with no JSON key. It must be set before the row is saved, and it
	 * is loaded in full when the row is read.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = "storeKey", foreignAutoRefresh = true) private StoreSummaryModel.StoreSummaryItem storeItem;

	@JsonProperty("TerminalID")
	@DatabaseField private int terminalID;
	@JsonProperty("Total")
	@DatabaseField private double total;
	public double getCount() {
		return count;
	}
	public int getHistoryType() {
		return historyType;
	}
	public int getHistoryTypeInt() {
		return historyTypeInt;
	}
	public int getId() {
		return id;
	}
	public UUID getInternalId() {
		return internalId;
	}
	public String getName() {
		return name;
	}
	public StoreSummaryModel.StoreSummaryItem getStoreItem() {
		return storeItem;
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
	public void setHistoryTypeInt(int historyTypeInt) {
		this.historyTypeInt = historyTypeInt;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setInternalId(UUID internalId) {
		this.internalId = internalId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStoreItem(StoreSummaryModel.StoreSummaryItem storeItem) {
		this.storeItem = storeItem;
	}
	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}
	public void setTotal(double total) {
		this.total = total;
	}
}
