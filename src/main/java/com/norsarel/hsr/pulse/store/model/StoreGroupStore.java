/*
 * A join row that links one store group to one store, so a store can belong to many groups and a
 * group can hold many stores. Both sides are foreign references, and together they must be unique,
 * so each pair appears at most once.
 */
package com.norsarel.hsr.pulse.store.model;

import com.j256.ormlite.field.DatabaseField;

public class StoreGroupStore {
    public static final String GROUP_COLUMN = "storegroup_id";
    public static final String STORE_COLUMN = "store_id";

    @DatabaseField( columnName = "id", generatedId = true )
    int id;

    /**
     * Indexed to speed up finding the stores of one group. The store column has no index of its
     * own.
     */
    @DatabaseField( columnName = GROUP_COLUMN, foreign = true, uniqueCombo = true, index = true )
    public StoreGroup storeGroup;

    @DatabaseField( columnName = STORE_COLUMN, foreign = true, uniqueCombo = true )
    public Store store;

    public StoreGroupStore() {
    }

    public StoreGroupStore( StoreGroup storeGroup, Store store ) {
        setStoreGroupStore( storeGroup, store );
    }

    /**
     * Throws IllegalArgumentException if either side is null, before any field is set. It returns
     * this so a call can be chained.
     */
    public StoreGroupStore setStoreGroupStore( StoreGroup storeGroup, Store store ) {
        if ( (store == null) || (storeGroup == null) ) {
            throw new IllegalArgumentException( "Membership cannot exist between nulls" );
        }
        this.storeGroup = storeGroup;
        this.store = store;
        return this;
    }

}
