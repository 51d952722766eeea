/*
 * Holds one store's real-time summary and the containers that manage it. StoreSummaryItem is both
 * bound from JSON and mapped to an ORMLite table. Its scalar totals are columns. Its tender, item
 * type, item group, terminal and metric totals arrive as collections, and getters reduce them on
 * demand by filtering each list by a history type and by a name, id or terminal ID.
 * StoreSummaryItemWrapper keeps items keyed by store key behind synchronized add, get and reset.
 * StoreSummaryDbManaged wraps one item so the RealTimeBaseDbManaged base class can handle it with
 * RealTimeDatabaseHelper.
 */
package com.norsarel.hsr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;
import com.norsarel.pcr.pulse.realtime.model.ItemGroupTotal;
import com.norsarel.pcr.pulse.realtime.model.ItemTypeTotal;
import com.norsarel.pcr.pulse.realtime.model.Realtime.CheckType;
import com.norsarel.pcr.pulse.realtime.model.Realtime.HistoryType;
import com.norsarel.pcr.pulse.realtime.model.Realtime.ItemType;
import com.norsarel.pcr.pulse.realtime.model.Realtime.TenderType;
import com.norsarel.pcr.pulse.realtime.model.Realtime.TransactionMetricType;
import com.norsarel.pcr.pulse.realtime.model.TenderTotal;
import com.norsarel.pcr.pulse.realtime.model.TerminalTotalEntry;
import com.norsarel.pcr.pulse.realtime.model.TransactionMetricTotal;
import com.norsarel.pcr.pulse.utils.ListUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no members of its own and only groups the three static nested classes.
 */
public class StoreSummaryModel {

	// database entry holding the summary totals of one store
	@DatabaseTable(tableName = "storeSummary")
	public static class StoreSummaryItem extends AbstractPersistableObject<Integer> implements JSONParseable, Serializable {

		private static final String TAG = StoreSummaryItem.class.getName();

		private static final long serialVersionUID = 1L;

		/**
		 * Apart from the id field, the annotations below set no columnName, so ORMLite stores
		 * those fields under their own field names (for example grossSales), not under these
		 * constant values; renaming a field changes its column.
		 */
		public static final String ID_COLUMN = "id";
		public static final String STORE_KEY_COLUMN = "StoreKey";
		public static final String GROSS_SALES_COLUMN = "GrossSales";
		public static final String NET_SALES_COLUMN = "NetSales";
		public static final String GC_SALES_COLUMN = "GC_SALES";
		public static final String CLOCKED_ID_COLUMN = "ClockedIn";
		public static final String TOTAL_CHECKS_COLUMN = "TotalChecks";
		public static final String VOIDS_COLUMN = "Voids";
		public static final String COMPS_COLUMN = "Comps";
		public static final String PROMOS_COLUMN = "Promos";
		public static final String CLOSED_CHECKS_COLUMN = "ClosedChecks";
		public static final String GUESTS_COLUMN = "Guests";
		public static final String LABOR_COLUMN = "Labor";
		public static final String TIPS_COLUMN = "Tips";
		public static final String PAYMENTS_COLUMN = "Payments";
		public static final String LEADERS_COLUMN = "Leaders";
		public static final String OVERTIMES_COLUMN = "Overtimes";
		public static final String AVERAGE_CHECK_TIME_COLUMN = "AverageCheckTime";
		public static final String CURRENT_TABLES_COLUMN = "CurrentTables";
		public static final String FORECAST_COLUMN = "Forecast";

		/**
		 * The JSON property "StoreID" fills the table's id column, so ORMLite treats two items
		 * with the same store key as the same row.
		 */
		@DatabaseField(columnName = ID_COLUMN, id = true)
		@JsonProperty("StoreID")
		private String storeKey;
		@DatabaseField
		@JsonProperty("GrossSales")
		private double grossSales;
		@DatabaseField
		@JsonProperty("NetSales")
		private double netSales;
		@DatabaseField
		public double GcSales;
		@DatabaseField
		public short ClockedIn;
		@DatabaseField
		public short TotalChecks;
		@DatabaseField
		public double Comps;
		@DatabaseField
		public double Promos;
		@DatabaseField
		public short ClosedChecks;
		@DatabaseField
		public int Guests;
		@DatabaseField
		public double Labor;
		@DatabaseField
		public double Tips;
		@DatabaseField
		public double Payments;
		@DatabaseField
		public int Leaders;
		@DatabaseField
		public int Overtimes;

		@DatabaseField
		public int AverageCheckTime;

		@DatabaseField
		public int CurrentTables;
		@DatabaseField
		public double Forecast;

		@DatabaseField
		public int Condition;
		@DatabaseField
		public int DOB;
		@DatabaseField
		public boolean HasWeather;
		@DatabaseField
		public int MaxTemperatureF;
		@DatabaseField
		public int MinTemperatureF;

		/**
		 * The JSON names differ from the field names here, for example "RefundTotals" fills
		 * totalRefunds and "NoSaleCount" fills noSales. getTotalVoids does not read totalVoids; it
		 * recomputes voids from the collections.
		 */
		@JsonProperty("PriceOverrideTotals")
		@DatabaseField
		private double priceOverrideTotals;
		@JsonProperty("RefundTotals")
		@DatabaseField
		private double totalRefunds;
		@JsonProperty("VoidTotals")
		@DatabaseField
		private double totalVoids;
		@JsonProperty("NoSaleCount")
		@DatabaseField
		private double noSales;
		@JsonProperty("PriceOverrideCount")
		@DatabaseField
		private double priceOverrideCount;
		@JsonProperty("ReportingPeriodID")
		@DatabaseField
		private int reportingPeriodID;
		@JsonProperty("TotalCount")
		@DatabaseField
		private double totalTransactions;
		@JsonProperty("TenderTotals")
		private Collection<TenderTotal> tenderTotals;

		@JsonProperty("ItemTypeTotals")
		private Collection<ItemTypeTotal> itemTypeTotals;

		@JsonProperty("ItemGroupTotals")
		private Collection<ItemGroupTotal> itemGroupTotals;

		@JsonProperty("TransactionTypeTotals")
		private Collection<TerminalTotalEntry> terminalTotalEntry;

		@JsonProperty("TransactionMetricTotals")
		private Collection<TransactionMetricTotal> transactionMetricTotals;

		/**
		 * Returns the first entry whose id equals the metric's value and whose history type equals
		 * the history's value, or null when nothing matches; later duplicates are ignored.
		 */
		private TransactionMetricTotal getTransactionMetricTotal(final TransactionMetricType metric, final HistoryType history) {

			TransactionMetricTotal retval = null;

			if (transactionMetricTotals != null && !transactionMetricTotals.isEmpty()) {
				for (final TransactionMetricTotal item : transactionMetricTotals) {

					if (item.getId() == metric.getValue() && item.getHistoryType() == history.getValue()) {
						retval = item;
						break;
					}
				}
			}
			return retval;

		}

		/**
		 * Sums counts of four-week-average entries on every terminal except ID 100. With the
		 * outside variant it splits the total: entries for terminal 3 with count 40 and terminal
		 * 100 with count 25 give inside 40, outside 25 and total 65.
		 */
		public double getAvgFourWeekInsideTransactions() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getTerminalID() != 100 && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getCount();
					}
				}
			}

			return retval;
		}

		/**
		 * Adds the Regular and DepartmentSale totals, matching each entry's name against the
		 * enum's name() exactly, case included; entries with any other name are left out.
		 */
		public double getAvgFourWeekItemSales() {
			double retval = 0;
			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if ((itemTypeTotal.getName().equals(ItemType.Regular.name()) || itemTypeTotal.getName().equals(ItemType.DepartmentSale.name()))
							&& itemTypeTotal.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {

						retval += itemTypeTotal.getTotal();
					}
				}
			}
			return retval;
		}

		public double getAvgFourWeekOutsideTransactions() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getTerminalID() == 100 && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getCount();
					}
				}
			}

			return retval;
		}

		/**
		 * Counts every four-week-average entry regardless of terminal, so it equals the inside
		 * plus the outside figure.
		 */
		public double getAvgFourWeekTotalTransactions() {

			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry item : terminalTotalEntry) {
					if (item.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += item.getCount();
					}
				}

			}
			return retval;
		}

		/**
		 * Returns the total of the first matching Fuel entry instead of summing, so a second Fuel
		 * entry with the same history type is never read.
		 */
		public double getAvgFourWeeksFuelTotal() {

			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if (itemTypeTotal.getName().equals(ItemType.Fuel.name()) && itemTypeTotal.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						return itemTypeTotal.getTotal();
					}

				}
			}
			return 0;
		}

		/**
		 * Filters on the entry id against CheckType.NoSale, not on the terminal ID, and sums
		 * counts; getNoSales instead returns the stored scalar.
		 */
		public double getAvgFourWeeksNoSales() {

			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getId() == CheckType.NoSale.getValue() && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getCount();
					}
				}
			}
			return retval;
		}

		/**
		 * Sums the amounts (getTotal) of refunded entries; getAvgFourWeeksRefundsCount applies the
		 * same filter but sums counts.
		 */
		public double getAvgFourWeeksRefunds() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getId() == CheckType.Refunded.getValue() && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getTotal();
					}
				}
			}
			return retval;
		}

		public double getAvgFourWeeksRefundsCount() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getId() == CheckType.Refunded.getValue() && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getCount();
					}
				}
			}
			return retval;
		}

		/**
		 * Fuel quantity comes from the entry's count, while getAvgFourWeeksFuelTotal reads its
		 * total from the same entry.
		 */
		public double getAvgFourWeeksTotalGallons() {

			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if (itemTypeTotal.getName().equals(ItemType.Fuel.name()) && itemTypeTotal.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						return itemTypeTotal.getCount();
					}
				}
			}
			return 0;
		}

		/**
		 * Voids come from two sources added together: ItemVoid metric totals and the totals of
		 * Voided check entries. An item-void total of 12.50 plus a voided check of 30.00 gives
		 * 42.50.
		 */
		public double getAvgFourWeeksTotalVoids() {
			double retval = 0;

			if (transactionMetricTotals != null && !transactionMetricTotals.isEmpty()) {
				for (final TransactionMetricTotal item : transactionMetricTotals) {

					if (item.getId() == TransactionMetricType.ItemVoid.getValue() && item.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {

						retval += item.getTotal();
					}
				}

			}
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getId() == CheckType.Voided.getValue() && entry.getHistoryType() == HistoryType.AvgFourWeeks.getValue()) {
						retval += entry.getTotal();
					}
				}
			}

			return retval;

		}

		/**
		 * Returns 0 both when the metric is missing and when its count is 0, so the two cases
		 * cannot be told apart here.
		 */
		public double getCount(final TransactionMetricType metricType, final HistoryType history) {

			final TransactionMetricTotal item = getTransactionMetricTotal(metricType, history);
			if (item != null) {
				return item.getCount();
			} else {
				return 0;
			}

		}

		/**
		 * Like the four-week fuel getter but for the Current history type; the first matching
		 * entry wins.
		 */
		public double getFuelTotal() {

			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if (itemTypeTotal.getName().equals(ItemType.Fuel.name()) && itemTypeTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return itemTypeTotal.getTotal();
					}
				}
			}
			return 0;
		}

		public double getGrossSales() {
			return grossSales;
		}

		public double getInsideTransactions() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getTerminalID() != 100 && entry.getHistoryType() == HistoryType.Current.getValue()) {
						retval += entry.getCount();
					}
				}
			}

			return retval;
		}

		/**
		 * Same Regular plus DepartmentSale sum as getItemSales, read from the FourWeekForecast
		 * history type.
		 */
		public double getItemForecast() {

			double retval = 0;
			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if ((itemTypeTotal.getName().equals(ItemType.Regular.name()) || itemTypeTotal.getName().equals(ItemType.DepartmentSale.name()))
							&& itemTypeTotal.getHistoryType() == HistoryType.FourWeekForecast.getValue()) {

						retval += itemTypeTotal.getTotal();
					}
				}
			}
			return retval;
		}

		/**
		 * When the list is null or empty, or no Current entry has this id, returns
		 * Double.MIN_VALUE, the smallest positive double (about 4.9e-324), not 0, so a caller
		 * testing for a missing group must compare against that constant.
		 */
		public double getItemGroupTotalById(final int key) {

			if (itemGroupTotals != null && !itemGroupTotals.isEmpty()) {
				for (final ItemGroupTotal itemGroupTotal : itemGroupTotals) {

					if (itemGroupTotal.getId() == key && itemGroupTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return itemGroupTotal.getTotal();
					}
				}
			}
			return Double.MIN_VALUE;
		}

		/**
		 * Same lookup and Double.MIN_VALUE fallback as getItemGroupTotalById, returning the count
		 * instead of the total.
		 */
		public double getItemGroupTotalCountById(final int key) {

			if (itemGroupTotals != null && !itemGroupTotals.isEmpty()) {
				for (final ItemGroupTotal itemGroupTotal : itemGroupTotals) {

					if (itemGroupTotal.getId() == key && itemGroupTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return itemGroupTotal.getCount();
					}
				}
			}
			return Double.MIN_VALUE;
		}

		public Collection<ItemGroupTotal> getItemGroupTotals() {
			return itemGroupTotals;
		}

		/**
		 * Current-period version of the item sales sum: only Regular and DepartmentSale entries
		 * with the Current history type are added.
		 */
		public double getItemSales() {
			double retval = 0;
			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if ((itemTypeTotal.getName().equals(ItemType.Regular.name()) || itemTypeTotal.getName().equals(ItemType.DepartmentSale.name()))
							&& itemTypeTotal.getHistoryType() == HistoryType.Current.getValue()) {

						retval += itemTypeTotal.getTotal();
					}
				}
			}
			return retval;
		}

		public Collection<ItemTypeTotal> getItemTypeTotals() {
			return itemTypeTotals;
		}

		public double getNetSales() {
			return netSales;
		}

		public double getNoSales() {
			return noSales;
		}

		/**
		 * Same as getItemGroupTotalById but reads the Hist7 history type; the Double.MIN_VALUE
		 * fallback applies here too.
		 */
		public double getOneWeekItemGroupTotalById(final int key) {
			if (itemGroupTotals != null && !itemGroupTotals.isEmpty()) {
				for (final ItemGroupTotal itemGroupTotal : itemGroupTotals) {

					if (itemGroupTotal.getId() == key && itemGroupTotal.getHistoryType() == HistoryType.Hist7.getValue()) {
						return itemGroupTotal.getTotal();
					}
				}
			}
			return Double.MIN_VALUE;
		}

		public double getOneWeekItemGroupTotalCountById(final int key) {
			if (itemGroupTotals != null && !itemGroupTotals.isEmpty()) {
				for (final ItemGroupTotal itemGroupTotal : itemGroupTotals) {

					if (itemGroupTotal.getId() == key && itemGroupTotal.getHistoryType() == HistoryType.Hist7.getValue()) {
						return itemGroupTotal.getCount();
					}
				}
			}
			return Double.MIN_VALUE;
		}

		/**
		 * Counts only terminal ID 100 in the Current history type, the complement of
		 * getInsideTransactions.
		 */
		public double getOutsideTransactions() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getTerminalID() == 100 && entry.getHistoryType() == HistoryType.Current.getValue()) {
						retval += entry.getCount();
					}
				}
			}

			return retval;
		}

		public int getReportingPeriodID() {
			return reportingPeriodID;
		}

		public String getStoreKey() {
			return storeKey;
		}

		/**
		 * Matches the tender by enum name and Current history type, returns the first hit's total,
		 * and returns 0 when nothing matches.
		 */
		public double getTenderTotalByType(final TenderType key) {

			if (tenderTotals != null && !tenderTotals.isEmpty()) {
				for (final TenderTotal tenderTotal : tenderTotals) {

					if (tenderTotal.getName().equals(key.name()) && tenderTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return tenderTotal.getTotal();
					}
				}
			}
			return 0;
		}

		public double getTenderTotalCountByType(final TenderType key) {

			if (tenderTotals != null && !tenderTotals.isEmpty()) {
				for (final TenderTotal tenderTotal : tenderTotals) {

					if (tenderTotal.getName().equals(key.name()) && tenderTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return tenderTotal.getCount();
					}
				}
			}
			return 0;
		}

		public Collection<TenderTotal> getTenderTotals() {
			return tenderTotals;
		}

		/**
		 * Shares getTransactionMetricTotal with getCount and returns 0 when the metric and history
		 * pair is absent.
		 */
		public double getTotal(final TransactionMetricType metricType, final HistoryType history) {

			final TransactionMetricTotal item = getTransactionMetricTotal(metricType, history);
			if (item != null) {
				return item.getTotal();
			} else {
				return 0;
			}

		}

		/**
		 * Math.round yields a long that is widened back to double, so 12.6 becomes 13.0, 12.5
		 * becomes 13.0 and -2.5 becomes -2.0.
		 */
		public double getTotalByType(final ItemType key) {
			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if (itemTypeTotal.getName().equals(key.name()) && itemTypeTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return Math.round(itemTypeTotal.getTotal());
					}
				}
			}
			return 0;
		}

		/**
		 * Rounds the count the same way getTotalByType rounds the total, with the same first-match
		 * rule.
		 */
		public double getTotalCountByType(final ItemType key) {

			if (itemTypeTotals != null && !itemTypeTotals.isEmpty()) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {
					if (itemTypeTotal.getName().equals(key.name()) && itemTypeTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return Math.round(itemTypeTotal.getCount());
					}
				}
			}
			return 0;
		}

		/**
		 * Returns the count of the first Current Fuel entry, the current-period counterpart of
		 * getAvgFourWeeksTotalGallons.
		 */
		public double getTotalGallons() {

			if (ListUtils.isNotEmpty(itemTypeTotals)) {
				for (final ItemTypeTotal itemTypeTotal : itemTypeTotals) {

					if (itemTypeTotal.getName().equals(ItemType.Fuel.name()) && itemTypeTotal.getHistoryType() == HistoryType.Current.getValue()) {
						return itemTypeTotal.getCount();
					}
				}
			}
			return 0;
		}

		public double getTotalRefunds() {
			return totalRefunds;
		}

		/**
		 * Adds the counts of every Current entry whatever its terminal or id, so it equals
		 * getInsideTransactions plus getOutsideTransactions.
		 */
		public double getTotalTransactions() {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getHistoryType() == HistoryType.Current.getValue()) {
						retval += entry.getCount();
					}
				}
			}
			return retval;
		}

		/**
		 * Current-period counterpart of getAvgFourWeeksTotalVoids, with the same two sources added
		 * together.
		 */
		public double getTotalVoids() {

			double retval = 0;

			if (transactionMetricTotals != null && !transactionMetricTotals.isEmpty()) {
				for (final TransactionMetricTotal item : transactionMetricTotals) {

					if (item.getId() == TransactionMetricType.ItemVoid.getValue() && item.getHistoryType() == HistoryType.Current.getValue()) {

						retval += item.getTotal();
					}
				}

			}

			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getId() == CheckType.Voided.getValue() && entry.getHistoryType() == HistoryType.Current.getValue()) {
						retval += entry.getTotal();
					}
				}
			}

			return retval;
		}

		public Collection<TransactionMetricTotal> getTransactionMetricTotals() {
			return transactionMetricTotals;
		}

		/**
		 * Sums the doubles first and rounds once at the end: counts of 2.4 and 3.3 give 5.7, which
		 * becomes 6. The long from Math.round is then narrowed to int.
		 */
		public int getTransactionTypeCountByTerminalID(final int key) {
			double retval = 0;
			if (terminalTotalEntry != null && !terminalTotalEntry.isEmpty()) {
				for (final TerminalTotalEntry entry : terminalTotalEntry) {
					if (entry.getTerminalID() == key && entry.getHistoryType() == HistoryType.Current.getValue()) {
						retval += entry.getCount();
					}
				}
			}
			return (int) Math.round(retval);
		}

		/**
		 * Points the persistence layer at RealTimeDatabaseHelper, the same helper that
		 * StoreSummaryDbManaged names.
		 */
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper() {
			return RealTimeDatabaseHelper.class;
		}

		public void setGrossSales(final double grossSales) {
			this.grossSales = grossSales;
		}

		public void setItemGroupTotals(final Collection<ItemGroupTotal> itemGroupTotals) {
			this.itemGroupTotals = itemGroupTotals;
		}

		public void setItemTypeTotals(final Collection<ItemTypeTotal> itemTypeTotals) {
			this.itemTypeTotals = itemTypeTotals;
		}

		public void setNetSales(final double netSales) {
			this.netSales = netSales;
		}

		public void setNoSales(final double noSales) {
			this.noSales = noSales;
		}

		public void setPriceOverrideCount(final double priceOverrideCount) {
			this.priceOverrideCount = priceOverrideCount;
		}

		public void setPriceOverrideTotals(final double priceOverrideTotals) {
			this.priceOverrideTotals = priceOverrideTotals;
		}

		public void setReportingPeriodID(final int reportingPeriodID) {
			this.reportingPeriodID = reportingPeriodID;
		}

		public void setStoreKey(final String storeKey) {
			this.storeKey = storeKey;
		}

		public void setTenderTotals(final Collection<TenderTotal> tenderSummary) {
			this.tenderTotals = tenderSummary;
		}

		/**
		 * Stores the given reference as it is, so later changes to the caller's collection show up
		 * in the transaction getters.
		 */
		public void setTerminalTotalEntries(final Collection<TerminalTotalEntry> terminalTotalEntry) {
			this.terminalTotalEntry = terminalTotalEntry;
		}

		public void setTotalRefunds(final double totalRefunds) {
			this.totalRefunds = totalRefunds;
		}

		public void setTotalVoids(final double totalVoids) {
			this.totalVoids = totalVoids;
		}

		public void setTransactionMetricTotals(final Collection<TransactionMetricTotal> metricTotalEntries) {
			this.transactionMetricTotals = metricTotalEntries;
		}
	}

	/**
	 * Maps store keys to summaries. The map is created lazily on the first add, and the
	 * synchronized methods share the instance lock.
	 */
	public static class StoreSummaryItemWrapper implements Serializable {

		private static final long serialVersionUID = 1L;
		private Map<String, StoreSummaryItem> storeSummaryMap;

		/**
		 * Creates a HashMap if none is set, then puts the summary; a repeated store key replaces
		 * the earlier summary.
		 */
		public synchronized void addStoreSummaryItem(final String storeKey, final StoreSummaryItem summary) {

			if (getStoreSummaryMap() == null) {
				setStoreSummaryMap(new HashMap<String, StoreSummaryModel.StoreSummaryItem>());
			}

			getStoreSummaryMap().put(storeKey, summary);

		}

		/**
		 * Returns null when the map is unset, when it is empty, or when the key has no entry.
		 */
		public synchronized StoreSummaryItem getStoreSummaryItem(final String storeKey) {
			StoreSummaryItem retval = null;
			if (getStoreSummaryMap() != null && getStoreSummaryMap().size() > 0) {
				retval = getStoreSummaryMap().get(storeKey);
			}
			return retval;
		}

		public Map<String, StoreSummaryItem> getStoreSummaryMap() {
			return storeSummaryMap;
		}

		/**
		 * reset clears the existing map in place, if there is one, and is synchronized, like the
		 * add and get methods.
		 */
		public synchronized void reset() {
			if (storeSummaryMap != null) {
				storeSummaryMap.clear();
			}
		}

		/**
		 * The given map becomes the backing map itself, so later adds and reset act directly on
		 * the caller's map.
		 */
		public synchronized void setStoreSummaryMap(final Map<String, StoreSummaryItem> hashMap) {
			storeSummaryMap = hashMap;
		}
	}

	/**
	 * Holds the single item passed to its constructor and gives it, its class and
	 * RealTimeDatabaseHelper to the base class through the overrides.
	 */
	public static class StoreSummaryDbManaged extends RealTimeBaseDbManaged<StoreSummaryItem, Integer> {
		private StoreSummaryItem mItem;

		@Override
		protected StoreSummaryItem getItem() {
			return mItem;
		}

		public StoreSummaryDbManaged(final StoreSummaryItem item) {
			mItem = item;
		}

		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper() {
			return RealTimeDatabaseHelper.class;
		}

		@Override
		protected Class<StoreSummaryItem> getItemClass() {
			return StoreSummaryItem.class;
		}

		@Override
		protected Collection<StoreSummaryItem> getItems() {
			return null;
		}
	}
}
