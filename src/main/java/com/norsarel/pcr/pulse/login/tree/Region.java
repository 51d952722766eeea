/*
 * Models one node of a region tree that is read from and written to XML, holding child regions and
 * stores. Both child lists stay null until add creates them on first use, or until setRegions or
 * setStores supplies one. Lookups by region or store id search depth-first: this node first, then
 * each child region in list order. The first match is returned, and null means nothing in the
 * subtree has the id.
 */
package com.norsarel.pcr.pulse.login.tree;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

import formatting.ArrayFormatUtils;

@Root(name = "Region")
public class Region extends Common {

    private static final long serialVersionUID = 1L;

    @Attribute
    private boolean canLogin;

    @Attribute
    private String name;

    @ElementList
    private List<Region> regions;

    /**
     * Kept as its own attribute; nothing here recomputes it from the stores list.
     */
    @Attribute
    private int storeCount;

    @ElementList
    private List<Store> stores;

    /**
     * The id starts at -1 until something sets it.
     */
    public Region() {

        // defaults
        setId(-1);
        setStoreCount(0);
        setCanLogin(false);
        setRegions(null);
        setStores(null);
    }

    public Region(String name, int regionId) {
        // Runs the default constructor first, so the other defaults are applied before the name
        // and id are set.
        this();
        setName(name);
        setId(regionId);
    }

    public synchronized void add(Region region) {
        if (getRegions() == null) {
            setRegions(new ArrayList<Region>());
        }
        getRegions().add(region);
    }

    public synchronized void add(Store store) {
        if (getStores() == null) {
            setStores(new ArrayList<Store>());
        }
        getStores().add(store);
    }

    public boolean canLogin() {
        return canLogin;
    }

    public String getName() {
        return name;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public Region getRegion(int regionId) {
        // Pre-order search: if this region's id matches, it answers, otherwise each child is asked
        // in turn.
        return getId() == regionId ? this : getRegion(getRegions(), regionId);
    }

    public int getStoreCount() {
        return storeCount;
    }

    /**
     * Returns the region whose own store list holds the id, not just any ancestor. For a store
     * that sits in a child division, the division is returned. This region's stores are checked
     * first, then each child subtree, stopping at the first non-null answer.
     */
    public Region getStoreParent(int storeId) {
        Region region = null;

        // region itself?
        if (getStore(getStores(), storeId) != null) {
            region = this;
        } else if (getRegions() != null) {
            // iterate down the region tree
            for (Region r : getRegions()) {
                region = r.getStoreParent(storeId);
                if (region != null) {
                    break;
                }
            }
        }

        return region;
    }

    public Store getStore(int storeId) {
        Store store = getStore(getStores(), storeId);
        // This region's own stores come before deeper ones, so with duplicate ids the match
        // nearest in pre-order is returned.
        return store != null ? store : getStoreFromRegions(getRegions(), storeId);
    }

    private Store getStoreFromRegions(List<Region> regions, int storeId) {
        Store store = null;
        if (regions != null) {
            for (Region region : regions) {
                store = region.getStore(storeId);
                if (store != null) {
                    break;
                }
            }
        }
        return store;
    }

    public List<Store> getStores() {
        return stores;
    }

    public void setCanLogin(boolean canLogin) {
        this.canLogin = canLogin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }

    private Region getRegion(List<Region> regions, int regionId) {
        Region region = null;
        if (regions != null) {
            for (Region r : regions) {
                region = r.getRegion(regionId);
                if (region != null) {
                    break;
                }
            }
        }
        return region;
    }

    /**
     * Linear scan that returns the first store with the id; a null list or no match gives null.
     */
    private Store getStore(List<Store> stores, int storeId) {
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
