/*
 * Models one store as it arrives in JSON and is kept in the local database, and turns a list of
 * pids into a 64-bit mask once deserialization is done. Identity rests on the integer id alone:
 * equals, hashCode and getKey all use it, so two Store objects with the same id are treated as one
 * in sets and maps. Group membership is collected lazily in a HashSet, and region and area are
 * plain references set by callers.
 */
package com.norsarel.hsr.pulse.store.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;
import com.norsarel.pcr.pulse.interfaces.StoreItemInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Store class which holds individual store info.
 * Holds in a HashSet any StoreGroups it belongs to
 * (grouped by region/area)
 */
@DatabaseTable(daoClass = CoreDaoImpl.class)
public class Store implements StoreItemInterface, Serializable {
    private static final long serialVersionUID = 1L;

    private final static String LOG_TAG = "Store";

    // Unique ID of Store. Used as the primary key in the database.
    @DatabaseField(id = true, index = true)
    @JsonProperty("StoreID")
    private int id;

    // Alternative Store identifier
    @DatabaseField
    @JsonProperty("CMCIdentifier")
    private String cmcId;

    // Name of store
    @DatabaseField
    @JsonProperty("Name")
    private String name;

    // Country code for store location
    @DatabaseField
    @JsonProperty("CountryCode")
    private String countryCode;

    /**
     * Public and carries no database or JSON annotation, unlike the fields above.
     */
    public String open;

    // Bit flags built from pids: pid N sets bit N-1
    public long secbits;

    private Region region;
    private Area area;

    /**
     * Stays null until the first addStoreGroup call.
     */
    HashSet<StoreGroup> storeGroups;
    /**
     * Consumed and then discarded by deserializationComplete.
     */
    private ArrayList<Integer> pids;

    public Store( String name ) {
        this.name = name;
    }

    public Store() {
    }

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public String getCmcId() {
        return cmcId;
    }

    public void setCmcId( String someStr ) {
        this.cmcId = someStr;
    }

    public String getName() {
        return name;
    }

    public void setName( String someName ) {
        this.name = someName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Only logs, so a pid that does not fit the mask is dropped rather than stored.
     */
    private void handleOverflow( int pid ) {
        Log.e( LOG_TAG, " Pid key overflow. Pid: " + pid + ", store: " + this.name );
    }

    public void setCountryCode( String countryCode ) {
        this.countryCode = countryCode;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion( Region region ) {
        this.region = region;
    }

    public Area getArea() {
        return area;
    }

    public void setArea( Area area ) {
        this.area = area;
    }

    /**
     * Creates the set on first use. A group already present is not added twice, as HashSet uses
     * the group's own equals.
     */
    public void addStoreGroup( StoreGroup group ) {
        if ( storeGroups == null ) {
            storeGroups = new HashSet<>();
        }
        storeGroups.add( group );
    }

    /**
     * Returns null if no group has ever been added, and hands out the live set, not a copy.
     */
    public HashSet<StoreGroup> getStoreGroups() {
        return storeGroups;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int getKey() {
        return getId();
    }

    /**
     * Compares ids only, so name, cmcId and the other fields play no part.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        if ( !(obj instanceof Store) ) {
            return false;
        }
        Store other = (Store) obj;
        return id == other.id;
    }

    /**
     * Gives 31 + id, which matches equals because both depend only on id.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /**
     * Must run after the pids are filled in. For example, pids [1, 3] set bits 0 and 2, so secbits
     * goes up by 5. Pids of 64 or more go to handleOverflow, so bit 62, from pid 63, is the
     * highest this loop can set. Bits are ORed into secbits and never cleared. Because pids is
     * nulled at the end, a second call does nothing.
     */
    public void deserializationComplete() {
        if ( pids != null ) {
            int maskBit;
            for ( Integer pid : pids ) {
                if ( (pid.intValue() < 64) ) {
                    maskBit = pid.intValue() - 1;
                    secbits |= (1L << maskBit);
                } else {
                    handleOverflow( pid.intValue() );
                }
            }

            pids.clear();
            pids = null;
        }
    }
}
