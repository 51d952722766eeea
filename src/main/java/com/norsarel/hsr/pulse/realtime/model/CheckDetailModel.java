/*
 * Models a check's full detail for both Jackson parsing and ORMLite storage. CheckDetail is the
 * parent row, and Item, Discount, Manager, Payment and Taxes are child tables. Each child has a
 * foreign field whose column name equals the columnName of the matching eager
 * ForeignCollectionField on the parent; SpecialItem hangs off Item the same way. CheckHeader and
 * CheckSum have no table annotation and only hold nested JSON. CheckDetailWrapper keeps loaded
 * details in memory under its own lock, and each add replaces any held detail with the same Guid
 * and StoreKey.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.utils.CustomJsonDateDeserializer;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import v1.StringMatchUtils;

import formatting.ArrayFormatUtils;

public class CheckDetailModel {
  /**
   * Holds the check details loaded so far; each is found by its Guid and StoreKey.
   */
  public static class CheckDetailWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the first add or set, so getCheckDetailList can return null and callers
     * must check for it.
     */
    private List<CheckDetail> checkDetailList;

    /**
     * Creates the list on first use, then adds the detail in place of a held detail of the same
     * check (Guid and StoreKey).
     */
    public synchronized void addCheckDetail(CheckDetail checkDetail) {
      // setCheckDetailList and getCheckDetail lock the same monitor as this method; Java monitors
      // are reentrant, so these nested calls do not block.
      if (getCheckDetailList() == null) {
        setCheckDetailList(new ArrayList<CheckDetail>());
      }

      // When no match exists, getCheckDetail returns null and remove(null) leaves the list
      // unchanged unless it holds a null entry. When a match exists, removal goes through equals
      // on the found object.
      getCheckDetailList().remove(getCheckDetail(checkDetail.Guid, checkDetail.StoreKey));
      // The new detail goes to the tail, so a replaced check moves to the end of the list, and
      // later lookups find it by scanning from the front.
      getCheckDetailList().add(checkDetail);
    }

    /**
     * Returns the first held detail whose Guid and StoreKey both match; returns null when the
     * list is unset, empty or holds no match.
     */
    public synchronized CheckDetail getCheckDetail(String guid, String storeKey) {
      List<CheckDetail> list = getCheckDetailList();
      if (list != null) {
        for (CheckDetail checkDetail : list) {
          if (StringMatchUtils.matches(checkDetail.Guid, guid)
              && StringMatchUtils.matches(checkDetail.StoreKey, storeKey)) {
            return checkDetail;
          }
        }
      }

      return null;
    }

    /**
     * Returns the held list object itself, not a copy, and does not take the lock; the result is
     * null before the first add or set.
     */
    public List<CheckDetail> getCheckDetailList() {
      return checkDetailList;
    }

    /**
     * Empties the existing list in place, so holders of that same list reference see it empty. A
     * null list stays null.
     */
    public void reset() {
      if (checkDetailList != null) {
        checkDetailList.clear();
      }
    }

    /**
     * Replaces the list reference outright. Passing null makes lookups return null until the next
     * add creates a fresh ArrayList.
     */
    public synchronized void setCheckDetailList(List<CheckDetail> checkDetailList) {
      this.checkDetailList = checkDetailList;
    }
  }

  /**
   * Each row is keyed by the generated _id, and Guid and StoreKey are indexed for lookups by
   * check. Every child collection is eager, so loading a detail also loads its children. ItemsList
   * sets maxEagerLevel 3 so the eager load can continue from items into their own
   * SpecialItemsList.
   */
  @DatabaseTable(tableName = "checkDetail")
  public static class CheckDetail extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    /**
     * Column-name constants for queries; ORMLite names a column after its field when no columnName
     * is given, so these equal the Guid and CheckId field names.
     */
    public static final String CHECK_GUID_COLUMN = "Guid";
    public static final String CHECK_ID_COLUMN = "CheckId";
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public String CashierId;
    @DatabaseField
    public String CashierName;
    @DatabaseField
    public int CheckFlag;
    @DatabaseField
    public String CheckId;
    @DatabaseField
    public Date CloseTime;
    @DatabaseField
    public Boolean Closed;
    /**
     * Jackson reads the JSON array "Discounts" into this collection. foreignFieldName ties it to
     * Discount.CheckDetailDiscountId, whose column is named DiscountsList.
     */
    @JsonProperty("Discounts")
    @ForeignCollectionField(columnName = "DiscountsList", foreignFieldName = "CheckDetailDiscountId", eager = true)
    public Collection<Discount> DiscountsList;
    @DatabaseField
    public String EmployeeName;
    @DatabaseField
    public double Gratuity;
    @DatabaseField
    public double GratuityPercentage;
    @DatabaseField
    public int Guests;
    @DatabaseField(index = true)
    public String Guid;
    /**
     * Neither Head nor Sum has a DatabaseField annotation, so both are held only in memory after
     * parsing and are not written to the checkDetail table.
     */
    public CheckHeader Head;
    @JsonProperty("News_Items")
    @ForeignCollectionField(columnName = "ItemsList", foreignFieldName = "CheckDetailItemId", eager = true, maxEagerLevel = 3)
    public Collection<Item> ItemsList;
    @JsonProperty("Managers")
    @ForeignCollectionField(columnName = "ManagersList", foreignFieldName = "CheckDetailManagerId", eager = true)
    public Collection<Manager> ManagersList;
    @DatabaseField
    public Date OpenTime;
    @JsonProperty("Payments")
    @ForeignCollectionField(columnName = "PaymentsList", foreignFieldName = "CheckDetailPaymentId", eager = true)
    public Collection<Payment> PaymentsList;
    @DatabaseField(index = true)
    public String StoreKey;
    @DatabaseField
    public double Sub;
    public CheckSum Sum;
    @DatabaseField
    public String TabName;
    @DatabaseField
    public int TableId;
    @DatabaseField
    public int TableNumber;
    @DatabaseField
    public double Tax;
    /**
     * Unlike CheckSum.TaxesList, this field has no JsonProperty, so Jackson binds it under its own
     * field name rather than "Taxes".
     */
    @ForeignCollectionField(columnName = "TaxesList", foreignFieldName = "CheckDetailTaxesId", eager = true)
    public Collection<Taxes> TaxesList;
    @DatabaseField
    public double Tip;
    @DatabaseField
    public double Total;
    @DatabaseField
    public double TotalRT;
    @DatabaseField
    public Boolean Training;

    /**
     * These private fields are exposed to Jackson only through the getters and setters below,
     * which gives property names such as dateOfBusiness and terminalId.
     */
    @DatabaseField
    private Date dateOfBusiness;
    @DatabaseField
    private int temperature;
    @DatabaseField
    private int terminalId;
    @DatabaseField
    private int weatherCondition;
    /**
     * The primary key is assigned by the database on insert; with no columnName given, the column
     * takes the field name _id.
     */
    @DatabaseField(generatedId = true)
    public int _id;

    public Date getDateOfBusiness() {
      return dateOfBusiness;
    }

    public int getTemperature() {
      return temperature;
    }

    public int getTerminalId() {
      return terminalId;
    }

    public int getWeatherCondition() {
      return weatherCondition;
    }

    /**
     * Points persistence of CheckDetail at RealTimeDatabaseHelper, the same helper that
     * CheckTypeRelationship and ItemSalesCheckRelationship return.
     */
    @Override
    public Class<? extends DatabaseHelper> myDatabaseHelper() {
      return RealTimeDatabaseHelper.class;
    }

    public void setDateOfBusiness(Date dateOfBusiness) {
      this.dateOfBusiness = dateOfBusiness;
    }

    public void setTemperature(int temperature) {
      this.temperature = temperature;
    }

    public void setTerminalId(int terminalId) {
      this.terminalId = terminalId;
    }

    public void setWeatherCondition(int weatherCondition) {
      this.weatherCondition = weatherCondition;
    }

    /**
     * Delegates the whole text form to ArrayFormatUtils.format, passing this object.
     */
    @Override
    public String toString() {
      return ArrayFormatUtils.format(this);
    }
  }

  /**
   * Stored in checkItem with the shared columns inherited from CheckBaseItem. The string constants
   * name columns for queries built elsewhere.
   */
  @DatabaseTable(tableName = "checkItem")
  public static class Item extends CheckItemBaseModel.CheckBaseItem implements JSONParseable, Serializable {
    public static final String DISCOUNT_COLUMN = "Discount";
    public static final String FEE_COLUMN = "Fee";
    public static final String IS_PRICE_OVERRIDE_COLUMN = "IsPriceOverride";
    public static final String ITEM_TYPE_COLUMN = "ItemType";
    public static final String NOTE_COLUMN = "Note";
    public static final String PRICE_OVERRIDE_AMOUNT_COLUMN = "PriceOverrideAmount";
    private static final long serialVersionUID = 1L;

    /**
     * The ItemsList column holds the parent CheckDetail's id. With foreignAutoCreate, ORMLite
     * inserts the parent first if its id is unset (null or 0); with foreignAutoRefresh, it loads
     * the parent's fields whenever an item is queried.
     */
    @DatabaseField(columnName = "ItemsList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckDetail CheckDetailItemId;
    @DatabaseField
    public Double Discount;
    @DatabaseField
    public Double Fee;
    @DatabaseField
    public String Guid;
    @DatabaseField
    public boolean IsPriceOverrideOrPromotion;
    @DatabaseField
    public int ItemType;
    @DatabaseField
    public String ManagerName;
    @DatabaseField
    public String Note;
    @DatabaseField
    public Double PriceOverrideAmount;
    /**
     * Jackson reads "VoidedItems" into this list. foreignFieldName ties each entry back through
     * SpecialItem.CheckSpecialItemId, whose column is SpecialItemsList.
     */
    @JsonProperty("VoidedItems")
    @ForeignCollectionField(columnName = "SpecialItemsList", foreignFieldName = "CheckSpecialItemId", eager = true)
    public Collection<SpecialItem> SpecialItemsList;

    @Override
    public String toString() {
      return ArrayFormatUtils.format(this);
    }
  }

  @DatabaseTable(tableName = "checkDiscount")
  public static class Discount extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The DiscountsList column stores the owning CheckDetail's id. It uses the same auto-create
     * and auto-refresh behaviour as the other child links.
     */
    @DatabaseField(columnName = "DiscountsList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckDetail CheckDetailDiscountId;
    @DatabaseField
    public String Description;
    @DatabaseField
    public double DiscountAmount;
    @DatabaseField
    public int DiscountLevel;
    @DatabaseField
    public int DiscountType;
    @DatabaseField
    public int Status;
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;
  }

  @DatabaseTable(tableName = "checkManager")
  public static class Manager extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The ManagersList column stores the owning CheckDetail's id and is the back end of
     * CheckDetail.ManagersList.
     */
    @DatabaseField(columnName = "ManagersList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckDetail CheckDetailManagerId;
    @DatabaseField
    public String Name;
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;
  }

  @DatabaseTable(tableName = "checkPayment")
  public static class Payment extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The PaymentsList column stores the owning CheckDetail's id and is the back end of
     * CheckDetail.PaymentsList.
     */
    @DatabaseField(columnName = "PaymentsList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckDetail CheckDetailPaymentId;
    @DatabaseField
    public String Description;
    @DatabaseField
    public boolean IsApprovedOffline;
    @DatabaseField
    public boolean IsChange;
    @DatabaseField
    public int Mode;
    @DatabaseField
    public double PaymentAmount;
    @DatabaseField
    public int TenderType;
    @DatabaseField
    public double TipAmount;
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;
  }

  /**
   * Carries the parsed header object only. Its dates go through CustomJsonDateDeserializer, and
   * the JSON key "Id" fills CheckId.
   */
  public static class CheckHeader extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    public String CashierId;
    public String CashierName;
    @JsonProperty("Id")
    public String CheckId;
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date CloseTime;
    public Boolean Closed;
    public int EmployeeId;
    public String EmployeeName;
    public int Guests;
    public String Guid;
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date OpenTime;
    public String TabName;
    public int TableId;
    public int TableNumber;
    public Boolean Training;
  }

  /**
   * Holds the totals object from the JSON. It does not extend AbstractPersistableObject, and
   * "Taxes" is bound to TaxesList here.
   */
  public static class CheckSum implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    public double Gratuity;
    public double GratuityPercentage;
    public double Sub;
    public double Tax;
    @JsonProperty("Taxes")
    public Collection<Taxes> TaxesList;
    public double Tip;
    public double Total;
    public double TotalRT;
  }

  /**
   * Stored in checkSpecialItem; its parent is an Item rather than a CheckDetail.
   */
  @DatabaseTable(tableName = "checkSpecialItem")
  public static class SpecialItem extends CheckItemBaseModel.CheckBaseItem implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "SpecialItemsList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public Item CheckSpecialItemId;
  }

  @DatabaseTable(tableName = "checkTaxes")
  public static class Taxes extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public double Amount;
    /**
     * The TaxesList column stores the owning CheckDetail's id and is the back end of
     * CheckDetail.TaxesList.
     */
    @DatabaseField(columnName = "TaxesList", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public CheckDetail CheckDetailTaxesId;
    @DatabaseField
    public boolean Inclusive;
    @DatabaseField
    public String Label;
    @DatabaseField
    public double Rate;
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;
  }
}
