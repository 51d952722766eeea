/*
 * Company data read by Jackson from JSON, of which ORMLite stores only companyID (as key) and
 * locale. Store groups are the source for three lazily built views: areas, regions and generic
 * groups, picked by StoreGroupType. Stores are indexed by id in a lazily built map that
 * getStoreById reads, and setAreas and setRegions use the views plus that map to link stores back
 * to their area or region. Each cache is built on first use and no setter clears it, so stores and
 * store groups must be set before the first such call.
 */
package com.norsarel.pcr.pulse.login.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.login.model.UserRight;
import com.norsarel.hsr.pulse.store.model.Area;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreGroup;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;
import com.norsarel.pcr.pulse.utils.SerializableSparseArray;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "company_info", daoClass = CoreDaoImpl.class)
public class CompanyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty(value = "Apps", required = false)
    private ArrayList<App> apps;
    /**
     * Derived cache from getAreas; not mapped to JSON or a database column.
     */
    private ArrayList<Area> areas;
    @DatabaseField(id = true)
    @JsonProperty("CompanyID")
    private String companyID;
    @JsonProperty(value = "CountrySettings", required = false)
    private ArrayList<CountrySettings> countrySettings;
    @DatabaseField
    @JsonProperty("Locale")
    private String locale;
    /**
     * Derived cache from getRegions; built the same way as areas.
     */
    private ArrayList<com.norsarel.hsr.pulse.store.model.Region> regions;
    @JsonProperty(value = "Rights", required = false)
    private ArrayList<UserRight> rights;
    private ArrayList<StoreGroup> sgGenerics;
    @JsonProperty(value = "StoreGroups", required = false)
    private ArrayList<StoreGroup> storeGroups;
    // Must call the buildStoreMapByKey() method before using.
    private SerializableSparseArray<Store> storeMapByKey;
    @JsonProperty(value = "Stores", required = false)
    private ArrayList<Store> stores;
    @JsonProperty(value = "TransactionReportingPeriods", required = false)
    private ArrayList<ReportingPeriod> transactionReportingPeriods;

    private void buildStoreMapByKey() {
        // Built once; a later setStores does not refresh an existing map.
        if (storeMapByKey == null) {
            storeMapByKey = new SerializableSparseArray<>();
            for (Store s : getStores()) {
                storeMapByKey.put(s.getId(), s);
            }
        }
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public ArrayList<Area> getAreas() {
        // Copies id, name, store ids, stores and type from each Area-type group; for groups typed
        // Area, Region, Area the result holds two areas in list order.
        if (areas == null) {
            areas = new ArrayList<>();
            if (storeGroups != null) {
                for (StoreGroup sg : storeGroups) {
                    if (sg.getType() == StoreGroupType.Area.value()) {
                        Area a = new Area();
                        a.setId(sg.getId());
                        a.setName(sg.getName());
                        a.setStoreIds(sg.getStoreIds());
                        a.setStores(sg.getStores());
                        a.setType(sg.getType());
                        areas.add(a);
                    }
                }
            }
        }
        return areas;
    }

    public String getCompanyID() {
        return companyID;
    }

    public ArrayList<CountrySettings> getCountrySettings() {
        return countrySettings;
    }

    public String getLocale() {
        return locale;
    }

    public ArrayList<com.norsarel.hsr.pulse.store.model.Region> getRegions() {
        // Same construction as getAreas but for Region-type groups; the list is fixed after the
        // first call.
        if (regions == null) {
            regions = new ArrayList<>();
            if (storeGroups != null) {
                for (StoreGroup sg : storeGroups) {
                    if (sg.getType() == StoreGroupType.Region.value()) {
                        com.norsarel.hsr.pulse.store.model.Region r = new com.norsarel.hsr.pulse.store.model.Region();
                        r.setId(sg.getId());
                        r.setName(sg.getName());
                        r.setStoreIds(sg.getStoreIds());
                        r.setStores(sg.getStores());
                        r.setType(sg.getType());
                        regions.add(r);
                    }
                }
            }
        }
        return regions;
    }

    public ArrayList<UserRight> getRights() {
        return rights;
    }

    public Store getStoreById(int storeId) {
        // Looks the id up in the store map, building it first if needed.
        return getStoreMapByKey().get(storeId);
    }

    public ArrayList<StoreGroup> getStoreGroupGeneric() {
        if (sgGenerics == null) {
            sgGenerics = new ArrayList<>();
            // As in getAreas and getRegions, a null storeGroups gives an empty list that stays
            // empty.
            if (storeGroups != null) {
                for (StoreGroup sg : storeGroups) {
                    if (sg.getType() == StoreGroupType.Generic.value()) {
                        sgGenerics.add(sg);
                    }
                }
            }
        }
        return sgGenerics;
    }

    public ArrayList<StoreGroup> getStoreGroups() {
        return storeGroups;
    }

    public SerializableSparseArray<Store> getStoreMapByKey() {
        buildStoreMapByKey();
        return storeMapByKey;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }

    public ArrayList<ReportingPeriod> getTransactionReportingPeriods() {
        return transactionReportingPeriods;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public void setAreas() {
        // Store ids with no matching store in the map are skipped rather than failing.
        for (Area a : getAreas()) {
            for (Integer i : a.getStoreIds()) {
                Store s = getStoreById(i.intValue());
                if (s != null) {
                    s.setArea(a);
                }
            }
        }
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCountrySettings(ArrayList<CountrySettings> countrySettings) {
        this.countrySettings = countrySettings;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setRegions() {
        // Mirrors setAreas, giving each found store a reference to its region.
        for (com.norsarel.hsr.pulse.store.model.Region r : getRegions()) {
            for (Integer i : r.getStoreIds()) {
                Store s = getStoreById(i.intValue());
                if (s != null) {
                    s.setRegion(r);
                }
            }
        }
    }

    public void setRights(ArrayList<UserRight> rights) {
        this.rights = rights;
    }

    public void setStoreGroups(ArrayList<StoreGroup> storeGroups) {
        this.storeGroups = storeGroups;
    }

    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
    }

    public void setTransactionReportingPeriods(ArrayList<ReportingPeriod> transactionReportingPeriods) {
        this.transactionReportingPeriods = transactionReportingPeriods;
    }

}
