/*
 * Models a per-store list of checks for JSON parsing and ORMLite storage. CheckTypeRelationship is
 * one row per StoreKey with total sales and an eager collection of Check rows parsed from
 * "Checks". Each Check points back to its parent through CheckTypeId, stored in the column
 * CheckList that the collection names. The JSON "StoreKey" of each check lands in StoreKeyChild,
 * and both dates are stored as epoch longs.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.util.Collection;
import java.util.Date;

public class CheckModel {
  /**
   * CheckType, Closed and StoreKeyChild are indexed so that queries filtering on them need not
   * scan the table.
   */
  @DatabaseTable(tableName = "Checks")
  public static class Check extends AbstractPersistableObject<Integer> implements JSONParseable {
    public static final String CHECK_ID_COLUMN = "CheckId";
    public static final String ID_COLUMN = "_id";

    @JsonProperty("Id")
    @DatabaseField
    public String CheckId;
    @DatabaseField
    public String CheckItemType;
    @DatabaseField(index = true)
    public byte CheckType;
    /**
     * The CheckList column stores the parent's StoreKey. The parent's collection gives no
     * foreignFieldName, so ORMLite finds this field by its CheckTypeRelationship type.
     * foreignAutoCreate inserts a parent that lacks an id, and foreignAutoRefresh loads the parent
     * on query.
     */
    @DatabaseField(columnName = "CheckList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckTypeRelationship CheckTypeId;
    @DatabaseField(index = true)
    public Boolean Closed;
    @DatabaseField
    public String EmployeeName;
    @DatabaseField
    public int Flag;
    @DatabaseField
    public double GcRedemptions;
    @DatabaseField
    public String Guid;
    @DatabaseField
    public int ItemQuantity;
    /**
     * Kept distinct from the parent's StoreKey id field; the JsonProperty maps the check's own
     * "StoreKey" key here.
     */
    @DatabaseField(index = true)
    @JsonProperty("StoreKey")
    public String StoreKeyChild;
    @DatabaseField
    public int TableNumber;
    @JsonProperty("Total")
    @DatabaseField
    public double Total;
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;

    /**
     * Jackson binds these annotated private fields directly by their JSON names, and the getters
     * and setters below expose them to other code.
     */
    @DatabaseField
    @JsonProperty("CashierName")
    private String cashierName;
    /**
     * Stored as epoch milliseconds. The pattern uses HH, a 24-hour field, and
     * parses in the EST zone.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    @JsonFormat(shape = JsonFormat.Shape.STRING, timezone = "EST", pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @JsonProperty("DateOfBusiness")
    private Date dateOfBusiness;
    /**
     * Same 24-hour pattern as dateOfBusiness, but no zone is set, so Jackson's default zone
     * applies.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @JsonProperty("ReportingTime")
    private Date reportingTime;
    /**
     * The request values are stored as doubles, so a quantity or total arrives and persists
     * without rounding to an integer.
     */
    @DatabaseField
    @JsonProperty("RequestQuantity")
    private double requestQuantity;
    @DatabaseField
    @JsonProperty("RequestTotal")
    private double requestTotal;
    @DatabaseField
    @JsonProperty("TerminalId")
    private int terminalId;
    /**
     * The JSON key "Type" fills this int, which is separate from the indexed byte CheckType above.
     */
    @DatabaseField
    @JsonProperty("Type")
    private int type;

    public String getCashierName() {
      return cashierName;
    }

    public Date getDateOfBusiness() {
      return dateOfBusiness;
    }

    public Date getReportingTime() {
      return reportingTime;
    }

    public double getRequestQuantity() {
      return requestQuantity;
    }

    public double getRequestTotal() {
      return requestTotal;
    }

    public int getTerminalId() {
      return terminalId;
    }

    public int getType() {
      return type;
    }

    public void setCashierName(String cashierName) {
      this.cashierName = cashierName;
    }

    public void setDateOfBusiness(Date dateOfBusiness) {
      this.dateOfBusiness = dateOfBusiness;
    }

    public void setReportingTime(Date reportingTime) {
      this.reportingTime = reportingTime;
    }

    public void setRequestQuantity(double requestQuantity) {
      this.requestQuantity = requestQuantity;
    }

    public void setRequestTotal(double requestTotal) {
      this.requestTotal = requestTotal;
    }

    public void setTerminalId(int terminalId) {
      this.terminalId = terminalId;
    }

    public void setType(int type) {
      this.type = type;
    }
  }

  @DatabaseTable(tableName = "checkTypeRelationship")
  public static class CheckTypeRelationship extends AbstractPersistableObject<Integer> implements JSONParseable {
    /**
     * Equals the StoreKey field name, which is this table's key column.
     */
    public static final String STORE_KEY_COLUMN = "StoreKey";

    @JsonProperty("Checks")
    @ForeignCollectionField(columnName = "CheckList", eager = true)
    public Collection<Check> CheckList;
    /**
     * With id = true the key is supplied from the data rather than generated. Two relationship
     * objects with the same StoreKey address the same row, so creating the second one collides
     * with the first.
     */
    @DatabaseField(id = true)
    public String StoreKey;
    @DatabaseField
    public double TotalSales;

    /**
     * Routes this table through RealTimeDatabaseHelper, the same helper used by CheckDetail.
     */
    @Override
    public Class<? extends DatabaseHelper> myDatabaseHelper() {
      return RealTimeDatabaseHelper.class;
    }
  }
}
