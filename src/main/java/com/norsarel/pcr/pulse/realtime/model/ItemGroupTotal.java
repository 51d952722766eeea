/*
 * Holds one item group's count and total for a store. It serves both as a Jackson binding for the
 * capitalized JSON keys and as an ORMLite row in table itemGroupTotal. Every field marked
 * @DatabaseField becomes a column. The JSON "ID" lands in id, while the row's primary key is the
 * separate internalId, and storeItem ties each row to its store.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "itemGroupTotal")
public class ItemGroupTotal implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("Count")
    @DatabaseField
    private double count;

    @JsonProperty("HistoryType")
    @DatabaseField
    private int historyType;

    @JsonProperty("HistoryTypeInt")
    @DatabaseField
    private int historyTypeInt;

    @JsonProperty("ID")
    @DatabaseField
    private int id;

    /**
     * ORMLite generates this UUID when the row is created; on a new object it is null unless
     * setInternalId is called.
     */
    @DatabaseField(generatedId = true)
    private UUID internalId;

    @JsonProperty("Name")
    @DatabaseField
    private String name;


    /**
     * Only the referenced item's id is stored, in column storeKey. Because canBeNull is false, an
     * insert fails when storeItem is unset, and foreignAutoRefresh loads the full item whenever
     * this row is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = "storeKey")
    private StoreSummaryModel.StoreSummaryItem storeItem;

    @JsonProperty("Total")
    @DatabaseField
    private double total;

    public ItemGroupTotal() {
    }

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
