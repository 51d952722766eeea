/*
 * Holds one item type's count and total for a store, both bound from capitalized JSON keys and
 * persisted by ORMLite in table itemtypetotals. History's calculate methods read name,
 * historyType, count and total from these objects. The JSON "ID" goes into id, while internalId
 * serves as the database key, and storeItem links each row to its store.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.model.StoreSummaryModel;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "itemtypetotals")
public class ItemTypeTotal implements Serializable {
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
     * ORMLite fills in this generated UUID key on insert; it stays separate from the id value that
     * comes from JSON.
     */
    @DatabaseField(generatedId = true)
    private UUID internalId;

    @JsonProperty("Name")
    @DatabaseField
    private String name;

    /**
     * The column storeKey holds only the referenced item's id. canBeNull = false rejects rows
     * without a store, and foreignAutoRefresh reloads the full StoreSummaryItem when this row is
     * queried.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = "storeKey")
    private StoreSummaryModel.StoreSummaryItem storeItem;

    @JsonProperty("Total")
    @DatabaseField
    private double total;

    public ItemTypeTotal() {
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
