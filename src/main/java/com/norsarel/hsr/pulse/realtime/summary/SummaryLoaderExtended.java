/*
 * Loads, on a background thread, the rows shown on a real-time summary page. loadInBackground
 * calls getStoreItems, which reads the real-time store list from RealTimeDataModel while a
 * database helper is held. Depending on mCurrentPage, it then returns the raw list, one row per
 * region, one row per store group, or one row per region counting only stores open at least one or
 * two years. While rolling up, it sums the counted stores' net sales into mGroupedSales, which
 * getGroupedSales exposes. Region and group filters come from user shared preferences keyed by
 * name. mStoresData caches the last result, which onStartLoading delivers again before deciding
 * whether to reload.
 */
package com.norsarel.hsr.pulse.realtime.summary;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.loader.content.AsyncTaskLoader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.model.SummaryModel;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.hsr.pulse.store.model.Region;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.utils.LogTiming;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SummaryLoaderExtended extends AsyncTaskLoader<ArrayList<StoreItem>> {
   @SuppressWarnings("LogConditional")
   private static final String LOG_TAG =
      "com.norsarel.hsr.pulse.realtime.summary.SummaryLoaderExtended";
   private ArrayList<StoreItem> mStoresData;
   /**
    * Stores keyed by store key. Used to find a store's opening date and its store groups.
    */
   private SparseArray<Store> mStores;
   private ArrayList<Integer> mStoreKeys;
   private int mCurrentPage;
   private RealTimeDatabaseHelper mHelper;
   /**
    * Reset to 0 at the start of each getStoreItems run. It stays 0 on pages that return the raw
    * list.
    */
   private Double mGroupedSales = 0.0;

   public SummaryLoaderExtended(Context context) {
      super(context);
   }

   /**
    * stores must not be null, since its size is read here.
    */
   public SummaryLoaderExtended(Context context, SparseArray<Store> stores,
                        int currentPage) {
      this(context);
      mStores = stores;
      mCurrentPage = currentPage;
      mStoreKeys = new ArrayList<>();
      int s = mStores.size();
      for (int i = 0; i < s; i++) {
         mStoreKeys.add(mStores.keyAt(i));
      }
   }

   /**
    * A result that arrives after reset is released and dropped. A null result is stored but never
    * delivered. Any other result is handed on only while the loader is started, and a different
    * earlier result is then released.
    */
   public void deliverResult(ArrayList<StoreItem> storesData) {
      if (isReset()) {
         onReleaseResources(storesData);
         return;
      }
      ArrayList<StoreItem> oldStoresData = mStoresData;
      mStoresData = storesData;
      if (mStoresData == null) {
         return;
      }
      if (isStarted()) {
         super.deliverResult(storesData);
      }
      if (oldStoresData != null && oldStoresData != storesData) {
         onReleaseResources(oldStoresData);
      }
   }

   @Override
   public ArrayList<StoreItem> loadInBackground() {
      return getStoreItems();

   }

   @Override
   public void onCanceled(ArrayList<StoreItem> storesData) {
      super.onCanceled(storesData);
      onReleaseResources(storesData);
   }
   /**
    * Rolls stores up into one row per shown region. When isHistory is set, only stores open for
    * the page's window count. Net sales of the same region are summed, and 365-day history sales
    * are summed too.
    */
   private ArrayList<StoreItem> getRegionSummary(ArrayList<StoreItem> list, boolean isHistory) {
      final
      SparseArray<StoreItem> spa = new SparseArray<StoreItem>();
      SparseIntArray filteredRegions = new SparseIntArray();
      SharedPreferences prefs = SharedUtils.getUserSharedPreferences();
      Collection<Region> regions = Pulse.sharedInstance().getUserData().getRegions();
      // A region is shown when its "realtime_region__" preference is true. If no region preference
      // is true, the filter count is 0 and every region is shown.
      for (Region r : regions)
      {
         if (prefs.getBoolean("realtime_region__" + r.name, false))
         {
            filteredRegions.put(r.id, 1);
         }
      }
      int regionFilterCount = filteredRegions.size();
      //compute time before which we'll not add to totals
      DateFormat formatter = new SimpleDateFormat("yyyyMMdd",
            Pulse.sharedInstance().getUserData().getLocale());
      Date date = new Date();
      // note these are whole divisions so we don't have to check at the hour level
      long now = date.getTime() / 1000 / 60 / 60;
      // one or two years, in hours
      long earliestExistenceWindow = (24 * 365) * (mCurrentPage == PC.SAME_STORES_1Y_PAGE ? 1 : 2);

      for (StoreItem x : list) {
         if (regionFilterCount > 0 && filteredRegions.get(x.RegionId) == 0) {
            continue;
         }
         // if we are going to check date range
         if (isHistory) {
            // History mode skips stores that are unknown or have no opening date.
            Store s = mStores.get(x.getKey());
            if (s == null || s.open == null)
            {
               continue;
            }
            long openingHistorySize = 0;
            try {
               // If the date fails to parse, the opening hour stays 0. The store then passes the
               // window check, because now is far beyond 0 plus the window.
               openingHistorySize = formatter.parse(s.open).getTime() / 1000 / 60 / 60;
            } catch (ParseException e) {
               PulseLog.getInstance().e(LOG_TAG,"ParserException occured",e);
            }
            // Example: a store opened at hour H counts on the one-year page only once now is at
            // least H + 8760.
            if (now < openingHistorySize + earliestExistenceWindow) {
               continue;
            }
         }
         if (x.getNetSales() != null) {
            // Added after the history check, so stores that are skipped are not counted.
            mGroupedSales += x.getNetSales();
         }
         // Each counted store becomes a fresh row with null net sales turned to 0 and a copy of
         // its yearly history. The row's store key is that of the latest store merged into it.
         StoreItem si = new StoreItem();
         if (x.getNetSales() == null) {
            si.setNetSales(0d);
         } else {
            si.setNetSales(x.getNetSales());
         }
         si.RegionName = x.RegionName;
         si.RegionId = x.RegionId;
         si.setStoreKey(x.getStoreKey());

         if (x.HistoryYear != null) {
            si.History = new SummaryModel.StoreHistory();
            si.History.StoreKey = x.HistoryYear.StoreKey;
            si.History._id = x.HistoryYear._id;
            si.History.Labor = x.HistoryYear.Labor;
            si.History.NetSales = x.HistoryYear.NetSales == null ? 0 : x.HistoryYear.NetSales;
            si.History.Period = x.HistoryYear.Period;
         }
         // Merges with the region's running row. The previous sales are added, so 100 then 50
         // gives 150. If both rows have history and the new one has period 365, history sales add
         // up, so 80 and 40 give 120. Otherwise the new row takes over the previous row's history
         // when there is one.
         if (spa.indexOfKey(si.RegionId) >= 0) {
            StoreItem hi = spa.get(si.RegionId);
            if (hi.getNetSales() != null) {
               si.setNetSales(si.getNetSales() + hi.getNetSales());
            }
            if (si.History != null && si.History.Period == 365 && hi.History != null) {
               si.History.NetSales = (si.History.NetSales + hi.History.NetSales);
            } else if (hi.History != null) {
               si.History = hi.History;
            }
         }
         spa.put(si.RegionId, si);
      }
      // add an empty entry for every shown region without stores
      for (Region region : regions)
      {
         // Regions without any counted store still get a row, with an empty store name and only
         // the region name set, so every shown region appears.
         if (regionFilterCount > 0 && filteredRegions.get(region.id) == 0)
         {
            continue;
         }
         if (region != null && spa.indexOfKey(region.id) < 0)
         {
            StoreItem si = new StoreItem();
            si.setStoreName("");
            si.RegionName = region.name;
            spa.put(region.id, si);
         }
      }
      ArrayList<StoreItem> summary = new ArrayList<StoreItem>();
      // The SparseArray yields rows ordered by region id. The sort then orders them by region
      // name, ignoring case, and a row whose name is null compares equal to any other row.
      for (int x = 0; x < spa.size(); x++)
      {
         summary.add(spa.valueAt(x));
      }
      Collections.sort(summary, new Comparator<StoreItem>()
      {
         @Override
         public int compare(StoreItem arg0, StoreItem arg1)
         {
            if (arg0.RegionName != null && arg1.RegionName != null)
            {
               return arg0.RegionName.compareToIgnoreCase(arg1.RegionName);
            }
            return 0;
         }
      });
      return summary;
   }

   /**
    * Builds one row per shown store group. A store in several groups adds its sales and history to
    * each of those groups' rows, so a store with sales 100 in two groups adds 100 to both. A group
    * is shown when its "realtime_store_group__" preference is true, or every group is shown when
    * none is true.
    */
   private ArrayList<StoreItem> getStoreGroupSummary(ArrayList<StoreItem> list) {
      SharedPreferences prefs = SharedUtils.getUserSharedPreferences();
      final
      SparseArray<StoreItem> groupRows = new SparseArray<StoreItem>();
      Collection<StoreGroup> groups = Pulse.sharedInstance().getUserData().getStoregroups();
      SparseIntArray filteredGroups = new SparseIntArray();
      for (StoreGroup group : groups)
      {
         if (prefs.getBoolean("realtime_store_group__" + group.name, false))
         {
            filteredGroups.put(group.id, 1);
         }
      }
      int groupFilterCount = filteredGroups.size();
      for (StoreItem x : list) {
         Collection<StoreGroup> grp = getStoreGroupsByStore(x.getKey());
         // Here each store with sales is counted once, before any group filtering, so stores
         // outside the shown groups or with no groups still add to the total.
         if (x.getNetSales() != null) {
            mGroupedSales += x.getNetSales();
         }
         if (grp != null) {
            for (StoreGroup group : grp) {
               if (groupFilterCount > 0 && filteredGroups.get(group.id) == 0)
               {
                  continue;
               }
               StoreItem si = new StoreItem();
               si.setNetSales(x.getNetSales() == null ? 0 : x.getNetSales());
               si.setStoreKey(x.getStoreKey());
               if (x.HistoryYear != null) {
                  si.History = new SummaryModel.StoreHistory();
                  si.History.StoreKey = x.HistoryYear.StoreKey;
                  si.History._id = x.HistoryYear._id;
                  si.History.Labor = x.HistoryYear.Labor;
                  si.History.NetSales = x.HistoryYear.NetSales == null ? 0 : x.HistoryYear.NetSales;
                  si.History.Period = x.HistoryYear.Period;
               }
               si.Group = group;
               if (groupRows.indexOfKey(group.id) >= 0) {
                  StoreItem hi = groupRows.get(group.id);
                  if (hi.getNetSales() != null) {
                     si.setNetSales(si.getNetSales() + hi.getNetSales());
                  }
                  // Same merge rule as for regions: 365-day history sales are summed, otherwise
                  // the previous row's history is carried over.
                  if (si.History != null && si.History.Period == 365 && hi.History != null) {
                     si.History.NetSales = (si.History.NetSales + hi.History.NetSales);
                  } else if (hi.History != null) {
                     si.History = hi.History;
                  }
               }
               groupRows.put(group.id, si);
            }
         }
      }
      ArrayList<StoreItem> summary = new ArrayList<StoreItem>();
      for (int x = 0; x < groupRows.size(); x++)
      {
         summary.add(groupRows.valueAt(x));
      }
      Collections.sort(summary, new Comparator<StoreItem>()
      {
         @Override
         public int compare(StoreItem arg0, StoreItem arg1)
         {
            if (arg0.Group != null && arg1.Group != null)
            {

               return arg0.Group.name.compareToIgnoreCase(arg1.Group.name);
            }
            return 0;
         }
      });
      return summary;
   }

   /**
    * Returns null for a store key missing from mStores, so that store appears in no group row.
    */
   private Collection<StoreGroup> getStoreGroupsByStore(int storeKey) {
      Store s = mStores.get(storeKey);
      if (s != null) {
         return s.getStoreGroups();
      }
      return null;
   }

   /**
    * Holds the total from the most recent getStoreItems run.
    */
   public Double getGroupedSales() {
      return mGroupedSales;
   }
   /**
    * Runs on the loader thread via loadInBackground. The list is read from the model only when a
    * database helper could be obtained. Otherwise it stays empty and then goes through the page's
    * roll-up.
    */
   public ArrayList<StoreItem> getStoreItems(){
      ArrayList<StoreItem> list = new ArrayList<>();
      LogTiming lt = new LogTiming();
      lt.start();
      try {
         mHelper = InsightOpenHelperManager.getHelper(RealTimeDatabaseHelper.class);

         if (mHelper != null) {
            if (RealTimeDataModel.getInstance().getRealTimeStoreList() != null) {
               list = (ArrayList<StoreItem>) RealTimeDataModel.getInstance().getRealTimeStoreList().getItems();
            }
            if (list == null) {
               list = new ArrayList<StoreItem>();
            }
         }
         mGroupedSales = 0.0;
         // Pages REGION_PAGE, STORE_GROUP_PAGE, SAME_STORES_1Y_PAGE and SAME_STORES_2Y_PAGE give
         // region, store group, and region history views; any other page returns the raw store
         // list.
         if (mCurrentPage == PC.REGION_PAGE) {
            list = getRegionSummary(list, false);
         } else if (mCurrentPage == PC.STORE_GROUP_PAGE) {
            list = getStoreGroupSummary(list);
         } else if (mCurrentPage == PC.SAME_STORES_1Y_PAGE || mCurrentPage == PC.SAME_STORES_2Y_PAGE) {
            list = getRegionSummary(list, true);
         }
      }
      finally {
         // Runs even when the roll-up throws, so the timing is logged and the helper is always
         // handed back.
         lt.stop();
         lt.i(LOG_TAG, "Timing", null);
         if(mHelper != null) {
            InsightOpenHelperManager.releaseHelper(mHelper);
         }
      }
      return list;
   }
   /**
    * Drops the cached result, so the next onStartLoading has nothing to deliver again and forces a
    * load.
    */
   protected void onReleaseResources(ArrayList<StoreItem> storesData) {
      mStoresData = null;
   }

   /**
    * Cancels any running load before clearing the cache, so a late result is not kept.
    */
   @Override
   protected void onReset() {
      super.onReset();
      // Ensure the loader is stopped
      onStopLoading();
      mStoresData = null;
   }

   /**
    * Delivers any cached result at once. It then reloads when the content changed or nothing is
    * cached.
    */
   @Override
   public void onStartLoading() {
      if (mStoresData != null) {
         deliverResult(mStoresData);
      }
      if (takeContentChanged() || mStoresData == null) {
         forceLoad();
      }
   }

   @Override
   protected void onStopLoading() {
      // Cancels the background load when the loader stops.
      cancelLoad();
   }
}
