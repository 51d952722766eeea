/*
 * Shared base for named groups of stores such as areas and regions. The id, name and type come
 * from JSON and go to the database. Member stores are held two ways: as raw ids from the JSON
 * "Stores" array, and as Store objects that callers add.
 */
package com.norsarel.hsr.pulse.store.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

import formatting.ArrayFormatUtils;

/**
 * Abstract base class for storing a number of stores (e.g. in a store group)
 */
public abstract class StoreCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read from the JSON key "StoreGroupID" and used as the table's primary key.
     */
    @DatabaseField(id = true, columnName = "id")
    @JsonProperty( "StoreGroupID" )
    public int id;

    @DatabaseField
    @JsonProperty( "Name" )
    public String name;

    @DatabaseField
    @JsonProperty( "Type" )
    private int type;

    /**
     * Has no JSON or database annotation, so it is filled only through addStore or setStores.
     */
    protected ArrayList<Store> stores;

    @JsonProperty( "Stores" )
    private ArrayList<Integer> storeIds;

    public StoreCollection() {
    }

    /**
     * Goes through getStores so that the list exists before the add.
     */
    public void addStore( Store store ) {
        getStores().add( store );
    }

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public ArrayList<Integer> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds( ArrayList<Integer> storeIds ) {
        this.storeIds = storeIds;
    }

    /**
     * Builds an empty list on first call, and again after setStores(null), so callers never get
     * null here.
     */
    public ArrayList<Store> getStores() {
        if ( stores == null ) {
            stores = new ArrayList<>();
        }
        return stores;
    }

    public void setStores( ArrayList<Store> stores ) {
        this.stores = stores;
    }

    public int getType() {
        return type;
    }

    public void setType( int type ) {
        this.type = type;
    }

    @Override
    public String toString() {
        return ArrayFormatUtils.format( this );
    }
}
