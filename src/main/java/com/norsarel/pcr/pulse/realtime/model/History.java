/*
 * Jackson model of a history record whose item-type totals feed four aggregation methods. Each
 * method walks itemTypeTotals and keeps entries whose history type is Current or AvgFourWeeks and
 * whose name equals a Realtime.ItemType constant name. For fuel it sums the entries' counts; for
 * Regular and DepartmentSale items it sums their totals. A null list yields 0.0, so the list must
 * be filled, for example by deserialization, before the results mean anything.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class History implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("FirstEvent")
    private Date firstEvent;
    @JsonProperty("HistoryType")
    private int historyType;
    @JsonProperty("HistoryTypeInt")
    private int historyTypeInt;
    @JsonProperty("ItemTypeTotals")
    private List<ItemTypeTotal> itemTypeTotals;
    @JsonProperty("NetSales")
    private double netSales;
    @JsonIgnore
    @JsonProperty("IndustryHistory")
    private String IndustryHistory;

    /**
     * Sums counts, not totals, of Fuel entries. With two Current Fuel entries of count 12.5 and
     * 7.5 the result is 20.0, and entries of any other history type are ignored.
     */
    public Double calculateCurrentFuelGallons() {
        Double result = 0.0;
        if (itemTypeTotals != null) {
            for (ItemTypeTotal temp : itemTypeTotals) {
                // Names are matched by exact, case-sensitive equality with the enum constant's
                // name(), so a name like "fuel" would not count.
                if (temp.getHistoryType() == Realtime.HistoryType.Current.getValue()
                        && temp.getName().equals(Realtime.ItemType.Fuel.name())) {
                    result += temp.getCount();
                }
            }

        }
        return result;
    }

    /**
     * Adds Regular and DepartmentSale totals together. For example, Current entries of 10 and 5
     * plus a Fuel entry give 15.0, because fuel is left out.
     */
    public Double calculateCurrentItemSales() {
        Double result = 0.0;
        if (itemTypeTotals != null) {
            for (ItemTypeTotal temp : itemTypeTotals) {
                if (temp.getHistoryType() == Realtime.HistoryType.Current.getValue()
                        && (temp.getName().equals(Realtime.ItemType.Regular.name()) || temp.getName().equals(
                        Realtime.ItemType.DepartmentSale.name()))) {
                    result += temp.getTotal();
                }
            }
        }
        return result;
    }

    /**
     * Uses the same fuel filter as calculateCurrentFuelGallons, but over AvgFourWeeks entries.
     */
    public Double calculateFourWeekAvgFuelGallons() {
        Double result = 0.0;
        if (this.itemTypeTotals != null) {
            for (ItemTypeTotal temp : this.itemTypeTotals) {
                if (temp.getHistoryType() == Realtime.HistoryType.AvgFourWeeks.getValue()
                        && temp.getName().equals(Realtime.ItemType.Fuel.name())) {
                    result += temp.getCount();
                }
            }
        }
        return result;
    }

    /**
     * Uses the same item filter as calculateCurrentItemSales, restricted to AvgFourWeeks entries.
     */
    public Double calculateFourWeekAvgItemSales() {
        Double result = 0.0;
        if (this.itemTypeTotals != null) {
            for (ItemTypeTotal temp : this.itemTypeTotals) {
                if (temp.getHistoryType() == Realtime.HistoryType.AvgFourWeeks.getValue()
                        && (temp.getName().equals(Realtime.ItemType.Regular.name()) || temp.getName().equals(
                        Realtime.ItemType.DepartmentSale.name()))) {
                    result += temp.getTotal();
                }
            }
        }
        return result;
    }

    public Date getFirstEvent() {
        return firstEvent;
    }

    public int getHistoryType() {
        return historyType;
    }

    public int getHistoryTypeInt() {
        return historyTypeInt;
    }

    public List<ItemTypeTotal> getItemTypeTotals() {
        return itemTypeTotals;
    }

    public double getNetSales() {
        return netSales;
    }

    public void setFirstEvent(Date firstEvent) {
        this.firstEvent = firstEvent;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public void setHistoryTypeInt(int historyTypeInt) {
        this.historyTypeInt = historyTypeInt;
    }

    public void setItemTypeTotals(List<ItemTypeTotal> itemTypeTotals) {
        this.itemTypeTotals = itemTypeTotals;
    }

    public void setNetSales(double netSales) {
        this.netSales = netSales;
    }
}
