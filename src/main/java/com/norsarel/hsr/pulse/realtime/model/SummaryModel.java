package com.norsarel.hsr.pulse.realtime.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.web.JSONParseable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.norsarel.pcr.pulse.utils.ListUtils;

import v1.StringMatchUtils;

public class SummaryModel
{
	/**
	 * The {@code RealTimeStoreList} object extends the {@link com.norsarel.hsr.pulse.realtime.model.SummaryBaseDbManaged}
	 * {@code SummaryBaseDbManaged} class to make the summary data persistable.
	 */
	public static class RealTimeStoreList extends SummaryBaseDbManaged<StoreItem, Integer> implements JSONParseable, Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Store items of the summary
		 */
		private List<StoreItem> realTimeList;

		public RealTimeStoreList()
		{
			realTimeList = new ArrayList<>();
		}

		@JsonCreator
		public RealTimeStoreList(ArrayList<StoreItem> realList)
		{
			// Keeps its own copy of the list, so later changes to realList do not reach this
			// object.
			realTimeList = ListUtils.copyOf(realList);
		}

		public boolean add(StoreItem item)
		{
			return realTimeList.add(item);
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.realtime.model.SummaryBaseDbManaged#getItemClass()
		 */
		@Override
		protected Class<StoreItem> getItemClass() {
			return StoreItem.class;
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.realtime.model.SummaryBaseDbManaged#getItems()
		 */
		@Override
		public Collection<StoreItem> getItems()
		{
			return realTimeList;
		}

		/**
		 * Get one store-summary item by store key.
		 */
		public StoreItem getStoreItem(String storeNumber)
		{
			// Returns the first matching store, or null if none matches.
			for (final StoreItem item : realTimeList) {
				if (StringMatchUtils.matches(item.getStoreKey(), storeNumber))
					return item;
			}

			return null;
		}

		/* (non-Javadoc)
		 * @see com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject#myDatabaseHelper()
		 */
		@Override
		public Class<? extends DatabaseHelper> myDatabaseHelper() {
			return RealTimeDatabaseHelper.class;
		}

		/**
		 * Replace current items with a new list of items.
		 */
		public synchronized void replace(List<StoreItem> freshRealTime)
		{
			// Needed because setItems can leave the list null.
			if (realTimeList == null)
				realTimeList = new ArrayList<>();

			realTimeList.clear();
			// Throws NullPointerException when freshRealTime is null, after the old items are
			// already cleared.
			realTimeList.addAll(freshRealTime);
		}

		public synchronized void reset()
		{
			// Throws NullPointerException if setItems set the list to null.
			realTimeList.clear();
		}

		/**
		 * @param realTimeList the realTimeList to set
		 */
		public void setItems(List<StoreItem> realTimeList)
		{
			// Stores the caller's list as is, so the two share changes; a null list makes
			// getStoreItem and reset throw.
			this.realTimeList = realTimeList;
		}
	}

	/**
	 * Represents the StoreHistory for one store.
	 */
	@DatabaseTable(tableName = StoreHistory.TABLE_NAME)
	public static class StoreHistory implements JSONParseable, Serializable
	{
		private final static long serialVersionUID = 1;

		public static final String STORE_KEY_COLUMN = "StoreKey";

		public static final String NET_SALES_COLUMN = "NetSales";

		public static final String LABOR_COLUMN = "Labor";

		public static final String TABLE_NAME = "summaryHist";

		public static final String ID_COLUMN = "_id";

		public static final String PERIOD_COLUMN = "Period";

		public static final String NET_SALES_DIFF_COLUMN = "NetSalesDiff";

		public static final String LABOR_DIFF_COLUMN = "LaborDiff";

		// This is a default unique key for the table, Primary ID.
		@DatabaseField(generatedId = true, columnName = ID_COLUMN)
		public int _id;

		/**
		 * Key of the store this history belongs to.
		 */
		@DatabaseField()
		public String StoreKey;

		// Period of this history entry
		@DatabaseField(canBeNull = true)
		public int Period;

		@DatabaseField(canBeNull = true)
		public Double NetSales;

		@DatabaseField(canBeNull = true)
		public Double Labor;

		public StoreHistory()
		{}

		public StoreHistory(String key, Double netSales, Double labor)
		{
			StoreKey = key;

			NetSales = netSales;

			Labor = labor;
		}

		/**
		 * return TRUE if store key is not defined
		 */
		public Boolean isHistoryEmpty()
		{
			return TextUtils.isEmpty(StoreKey);
		}

		/**
		 * return percent Labor difference
		 */
		public Integer pctLaborDiff(Double todayLabor)
		{
			Integer pctVal = null;

			if (Labor != null && todayLabor != null) {
				if (todayLabor == 0 && Labor > 0)
					pctVal = -100;
				else if (todayLabor > 0 && Labor == 0)
					pctVal = 100;
				else
					pctVal = (int) (todayLabor * 100.0d / Labor - 100.0d);
			}

			return pctVal;
		}

		/**
		 * return percent Sales Change
		 */
		public Integer pctSalesChange(Double todayNetSales)
		{
			Integer pctVal = null;

			// Example: history 200, today 250 gives 250*100/200 - 100 = 25. Negative history gives
			// 0.
			if (NetSales != null && NetSales != 0 && todayNetSales != null)
				pctVal = (int) (NetSales > 0 ? todayNetSales * 100.0d / NetSales - 100.0d : 0d);

			return pctVal;
		}

		/**
		 * return amount Sales Diff
		 */
		public Double valueSalesDiff(Double todayNetSales)
		{
			// Null unless both values are present; example 250 - 200 = 50.0.
			if (NetSales != null && todayNetSales != null)
				return todayNetSales - NetSales;
			else
				return null;
		}

	}

}
