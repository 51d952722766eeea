/*
 * Holds one named tender total for a store: a count and an amount tagged by a history type. It is
 * bound both to JSON keys through Jackson and to the ORMLite table tendertotals. Each row belongs
 * to one store summary item through the storeKey column.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable( tableName = "tendertotals")
public class TenderTotal implements Serializable {
	private static final long serialVersionUID = 1L;
	@JsonProperty("Count")
	@DatabaseField private double count;
	@JsonProperty("HistoryType")
	@DatabaseField private int historyType;
	@JsonProperty("HistoryTypeInt")
	@DatabaseField private int historyTypeInt;
	@DatabaseField private int id;
	/**
	 * Primary key. ORMLite fills in a new UUID when the row is created, so the field is null until
	 * then.
	 */
	@DatabaseField(generatedId = true) private UUID internalId ;
	@JsonProperty("Name")
	@DatabaseField private String name;
	/**
	 * Must be set before insert. foreignAutoRefresh makes ORMLite load the whole parent item when
	 * a row is read, not just its key.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = "storeKey", foreignAutoRefresh = true) private StoreSummaryModel.StoreSummaryItem storeItem;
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
	public void setTotal(double total) {
		this.total = total;
	}
}
