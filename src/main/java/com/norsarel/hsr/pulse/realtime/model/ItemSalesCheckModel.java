/*
 * Holds JSON-only models for item-sales checks; neither class carries ORMLite table or field
 * annotations. ItemSalesCheckRelationship groups the checks parsed from "Checks" under a StoreKey
 * and ItemType. Each Check carries its own "Id" in CheckId, per-check item quantity and sales, and
 * an Open flag. The CheckTypeId back-reference is not set by any shown annotation.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.util.Collection;

public class ItemSalesCheckModel {
  public static class Check extends AbstractPersistableObject<Integer> implements JSONParseable {
    public static final String ID_COLUMN = "_id";
    public static final String STORE_KEY_COLUMN = "StoreKeyChild";

    @JsonProperty("Id")
    public String CheckId;
    public ItemSalesCheckRelationship CheckTypeId;
    public String EmployeeId;
    public String EmployeeName;
    public int Flag;
    public String Guid;
    public int ItemQuantity;
    public double ItemSales;
    public Boolean Open;
  }

  public static class ItemSalesCheckRelationship extends AbstractPersistableObject<Integer> implements JSONParseable {
    public static final String ITEM_TYPE_COLUMN = "ItemType";
    public static final String STORE_KEY_COLUMN = "StoreKey";
    /**
     * Equals the binary name of this nested class, including the $ separator, which
     * getClass().getName() returns.
     */
    public static final String TAG = "com.norsarel.hsr.pulse.realtime.model.ItemSalesCheckModel$ItemSalesCheckRelationship";

    @JsonProperty("Checks")
    public Collection<Check> CheckList;
    public String ItemType;
    public String StoreKey;

    /**
     * Directs persistence requests for this class to RealTimeDatabaseHelper.
     */
    @Override
    public Class<? extends DatabaseHelper> myDatabaseHelper() {
      return RealTimeDatabaseHelper.class;
    }
  }
}
