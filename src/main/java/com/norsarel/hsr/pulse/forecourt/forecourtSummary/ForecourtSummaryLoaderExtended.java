/*
 * Background loader that turns the forecourt store list from ForecourtDataModel into the rows for
 * one summary page. loadInBackground copies the list and, depending on the page id given at
 * construction, collapses it to one row per region, one row per store group, or one row per region
 * where only long-open stores contribute; otherwise it just sorts it. Region and group filters
 * come from user shared preferences, and store details come from the SparseArray passed in. The
 * deliverResult, onStartLoading, onStopLoading and onReset overrides follow the usual
 * AsyncTaskLoader caching pattern around mStoresData.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtSummary;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.loader.content.AsyncTaskLoader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItem;
import com.norsarel.hsr.pulse.forecourt.model.summary.ForecourtStoreItemComparator;
import com.norsarel.hsr.pulse.store.model.Region;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class ForecourtSummaryLoaderExtended extends AsyncTaskLoader<ArrayList<ForecourtStoreItem>> {
    private final static String TAG = ForecourtSummaryLoaderExtended.class.getName();
    /**
     * Last result delivered; reused by onStartLoading to skip a reload, and cleared by
     * onReleaseResources and onReset.
     */
    private ArrayList<ForecourtStoreItem> mStoresData;
    private final SparseArray<Store> mStores;
    /**
     * Page id chosen by the caller; selects the summary path in getStoreItems and the one- or
     * two-year threshold in getRegionSummary.
     */
    private final int mCurrentPage;
    private final ArrayList<Integer> mStoreKeys;



    public ForecourtSummaryLoaderExtended(Context context, SparseArray<Store> list, int currentPage) {
        super(context);
        mStores = list;
        mCurrentPage = currentPage;
        mStoreKeys = new ArrayList<>();
        for (int i = 0, size = mStores.size(); i < size; i++) mStoreKeys.add(mStores.keyAt(i));

    }

    /**
     * Collapses store items to one row per region id. A region counts as selected when the boolean
     * preference "forecourt_region__" plus its name is true; if none is selected, every region
     * passes. With filterOpen set, a store also needs an entry in mStores with an open date at
     * least the page's period in the past. Later stores in a region overwrite earlier ones, so a
     * region's row carries the last passing store's key.
     */
    private ArrayList<ForecourtStoreItem> getRegionSummary(ArrayList<ForecourtStoreItem> items, boolean filterOpen) {
        PulseLog.getInstance().enter(TAG);
            SparseArray<ForecourtStoreItem> returnData = new SparseArray<>();
            SparseIntArray selectedRegionMapping = new SparseIntArray();
            int regionFilterCount;
            SharedPreferences sp = SharedUtils.getUserSharedPreferences();

            Collection<Region> regions = Pulse.sharedInstance().getUserData().getRegions();
            Iterator<Region> ri = regions.iterator();
            Region region;
            while (ri.hasNext()) {
                region = ri.next();
                if (sp.getBoolean("forecourt_region__" + region.name, false)) {
                    selectedRegionMapping.put(region.id, 1);
                }
            }
            regionFilterCount = selectedRegionMapping.size();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Pulse.sharedInstance().getUserData().getLocale());
            // Current time in whole hours since the epoch, the same unit startDate is converted to
            // below.
            long timeDate = (new Date()).getTime() / 1000 / 3600;
            // hours per year
            long hoursPerYear = 24 * 365;
            int periodMultiplier;
            // Page SAME_STORES_1Y_PAGE requires a store to be open at least one year (8760 hours);
            // other pages using this filter require two years (17520 hours).
            if (mCurrentPage != PC.SAME_STORES_1Y_PAGE) {
                periodMultiplier = 2;
            } else {
                periodMultiplier = 1;
            }
            long dateIntervalConstant = hoursPerYear * periodMultiplier;

            for (ForecourtStoreItem f : items) {
                // SparseIntArray.get returns 0 for missing keys, so with an active filter any
                // region not marked 1 is skipped.
                if (regionFilterCount > 0 && selectedRegionMapping.get(f.RegionId) == 0) {
                    continue;
                }
                if (filterOpen) {
                    Store store = mStores.get(f.getKey());
                    if (store == null || store.open == null) {
                        continue;
                    }
                    // If the open date fails to parse, startDate stays 0 (the epoch), so the store
                    // passes the age check.
                    long startDate = 0;
                    try {
                        startDate = dateFormat.parse(store.open).getTime() / 1000 / 3600;
                    } catch (ParseException e) {
                        PulseLog.getInstance().e(TAG, "ParserException occurred", e);
                    }
                    // Example: a store opened 400 days ago is 9600 hours old, enough for the
                    // one-year page (8760) but skipped on the two-year page (17520).
                    if (timeDate < startDate + dateIntervalConstant) {
                        continue;
                    }
                }

                // Only region id, region name and store key are copied into the row.
                ForecourtStoreItem nf = new ForecourtStoreItem();
                nf.RegionId = f.RegionId;
                nf.RegionName = f.RegionName;
                nf.setStoreKey(f.getStoreKey());
                returnData.put(nf.RegionId, nf);
            }
            ForecourtStoreItem nf;
            // Second pass adds a placeholder with an empty store name for each allowed region that
            // got no row, so such regions still appear when none of their stores passed; the
            // placeholder's RegionId is not assigned here.
            ri = regions.iterator();
            while (ri.hasNext()) {
                region = ri.next();
                if (regionFilterCount > 0 && selectedRegionMapping.get(region.id) == 0) {
                    continue;
                }
                if (region != null && returnData.indexOfKey(region.id) < 0) {
                    nf = new ForecourtStoreItem();
                    nf.setStoreName("");
                    nf.RegionName = region.name;
                    returnData.put(region.id, nf);
                }
            }
            // SparseArray iteration runs in key order; the region comparator then sets the final
            // order.
            ArrayList<ForecourtStoreItem> arrayReturn = new ArrayList<ForecourtStoreItem>();
            for (int i = 0; i < returnData.size(); i++)
                arrayReturn.add(returnData.valueAt(i));

            Collections.sort(arrayReturn, new ForecourtStoreItemComparator(ForecourtStoreItemComparator.CompareType.REGION));

            PulseLog.getInstance().exit(TAG);
            return arrayReturn;
    }

    /**
     * Builds one row per store group that any item's store belongs to, applying the
     * "forecourt_store_group__" preference filter the same way as the region filter. Items whose
     * key has no entry in mStores are skipped, and keying by group id means a group shared by many
     * stores yields a single row holding only the group.
     */
    private ArrayList<ForecourtStoreItem> getStoreGroupSummary(ArrayList<ForecourtStoreItem> items) {
        PulseLog.getInstance().enter(TAG);

            SharedPreferences sp = SharedUtils.getUserSharedPreferences();

            SparseArray<ForecourtStoreItem> returnData = new SparseArray<>();
            Collection<StoreGroup> store_group = Pulse.sharedInstance().getUserData().getStoregroups();

            SparseIntArray selectedMapping = new SparseIntArray();
            int groupFilterCount;
            Iterator<StoreGroup> groupIterator = store_group.iterator();
            StoreGroup storeGr;
            while (groupIterator.hasNext()) {
                storeGr = groupIterator.next();
                if (sp.getBoolean("forecourt_store_group__" + storeGr.name, false)) {
                    selectedMapping.put(storeGr.id, 1);
                }
            }
            groupFilterCount = selectedMapping.size();

            for (ForecourtStoreItem f : items) {
                Collection<StoreGroup> sgs = getStoreGroupsByStore(f.getKey());
                if (sgs == null) continue;
                for (StoreGroup sg : sgs) {
                    if (groupFilterCount > 0 && selectedMapping.get(sg.id) == 0) continue;
                    ForecourtStoreItem nf = new ForecourtStoreItem();
                    nf.Group = sg;
                    returnData.put(sg.id, nf);
                }
            }
            ArrayList<ForecourtStoreItem> arrayReturn = new ArrayList<>();
            for (int i = 0; i < returnData.size(); i++)
                arrayReturn.add(returnData.valueAt(i));
            Collections.sort(arrayReturn, new ForecourtStoreItemComparator(ForecourtStoreItemComparator.CompareType.GROUP));

            PulseLog.getInstance().exit(TAG);
            return arrayReturn;
    }
    /**
     * Looks the store up by key in the SparseArray given at construction; returns null for unknown
     * keys.
     */
    private Collection<StoreGroup> getStoreGroupsByStore(int storeId){
        PulseLog.getInstance().enter(TAG);
        try {

            Store store = mStores.get(storeId);

            return store != null ? store.getStoreGroups() : null;
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    private ArrayList<ForecourtStoreItem> getStoreItems(){
        PulseLog.getInstance().enter(TAG);
        ArrayList<ForecourtStoreItem> ret = new ArrayList<>();
        try {
            ForecourtDataModel.getInstance();
            // With no list or no items the result is an empty list, not null.
            if (ForecourtDataModel.getInstance().getForecourtStoreList() != null && ForecourtDataModel.getInstance().getForecourtStoreList().getItems() != null) {
                ret.addAll(ForecourtDataModel.getInstance().getForecourtStoreList().getItems());
                // Page REGION_PAGE lists regions, page STORE_GROUP_PAGE store groups, pages
                // SAME_STORES_1Y_PAGE and SAME_STORES_2Y_PAGE regions limited to long-open stores;
                // any other page sorts the raw store list.
                if (mCurrentPage == PC.REGION_PAGE) {
                    ret = getRegionSummary(ret, false);
                } else if (mCurrentPage == PC.STORE_GROUP_PAGE) {
                    ret = getStoreGroupSummary(ret);
                } else if (mCurrentPage == PC.SAME_STORES_1Y_PAGE ||
                        mCurrentPage == PC.SAME_STORES_2Y_PAGE) {
                    ret = getRegionSummary(ret, true);
                } else {
                    // Uses ForecourtStoreItem's natural ordering.
                    Collections.sort(ret);
                }
            }
        }

        finally {
            // Runs in finally so the count and exit are logged even if a summary step throws.
            PulseLog.getInstance().d(TAG, String.format("Returning %d items",(ret != null?ret.size():0)));
            PulseLog.getInstance().exit(TAG);
        }
        return ret;

    }


    /**
     * Only drops the cached reference; the loader holds nothing else to release.
     */
    private void onReleaseResources() {
        mStoresData = null;
    }

    /**
     * Reset loaders discard the result. Otherwise the new list replaces the cache and goes to the
     * framework only while started; a null list is not delivered. When a different earlier list
     * existed, onReleaseResources runs after the swap and so clears mStoresData, which means the
     * next onStartLoading loads again instead of redelivering.
     */
    public void deliverResult(ArrayList<ForecourtStoreItem> data) {
        PulseLog.getInstance().enter(TAG);
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            onReleaseResources();
            return;
        }
        ArrayList<ForecourtStoreItem> oldData = mStoresData;
        mStoresData = data;

        if (mStoresData == null) return;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null && oldData != data) {
            onReleaseResources();
        }
        PulseLog.getInstance().exit(TAG);

    }

    @Override
    public ArrayList<ForecourtStoreItem> loadInBackground() {
        // Runs on a worker thread, so ForecourtDataModel and shared preferences are read from
        // there.
        return getStoreItems();
    }

    @Override
    public void onCanceled(ArrayList<ForecourtStoreItem> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        onReleaseResources();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();


        // Clearing the cache makes the next start run a fresh load.
        mStoresData = null;
    }

    @Override
    public void onStartLoading() {
        if (mStoresData != null) {
            // Deliver any previously loaded data immediately.
            deliverResult(mStoresData);
        }


        // takeContentChanged also clears the pending-change flag, so a change seen while stopped
        // causes one reload on the next start.
        if (takeContentChanged() || mStoresData == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
