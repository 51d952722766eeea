/*
 * Holds the top-level regions of a region-store tree under the XML root element. Id lookups are
 * passed to each top region in list order, and the first non-null result wins. The list is null
 * until add or setRegions supplies one.
 */
package com.norsarel.pcr.pulse.login.tree;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import formatting.ArrayFormatUtils;

@Root(name = "RegionStoreTree")
public class RegionTree implements Serializable {

    private static final long serialVersionUID = 1L;

    @ElementList
    private List<Region> regions;

    public RegionTree() {

        // defaults
        setRegions(null);
    }

    public synchronized void add(Region region) {
        if (getRegions() == null) {
            setRegions(new ArrayList<Region>());
        }
        getRegions().add(region);
    }

    /**
     * Iterates getRegions() with no null check, so the tree needs a list before any lookup is
     * made.
     */
    public Region getRegion(int regionId) {
        Region region = null;
        for (Region r : getRegions()) {
            region = r.getRegion(regionId);
            if (region != null) {
                break;
            }
        }
        return region;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * Uses the same first-match order as getRegion: when several top regions hold the store id,
     * the earlier one wins.
     */
    public Region getStoreParent(int storeId) {
        // iterate down the region tree
        Region region = null;
        for (Region r : getRegions()) {
            region = r.getStoreParent(storeId);
            if (region != null) {
                break;
            }
        }
        return region;
    }

    /**
     * Each top region searches its own stores before its children, so a store id is resolved top
     * region by top region.
     */
    public Store getStore(int storeId) {
        Store store = null;
        for (Region region : getRegions()) {
            store = region.getStore(storeId);
            if (store != null) {
                break;
            }
        }
        return store;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    /**
     * Same linear scan as the private helper in Region, but public so callers can search lists
     * they hold; a null list or no match gives null.
     */
    public Store getStore(List<Store> stores, int storeId) {
        if (stores != null) {
            for (Store store : stores) {
                if (store.getId() == storeId) {
                    return store;
                }
            }
        }
        return null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return ArrayFormatUtils.format(this);
    }
}
