package com.norsarel.hsr.pulse.store.model;

import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.underbelly.model.CoreDaoImpl;

/**
 * A collection of stores forming a store group; CompanyInfo sorts groups into areas, regions and
 * generic groups by type.
 */
@DatabaseTable(daoClass = CoreDaoImpl.class)
public class StoreGroup extends StoreCollection {
    /**
     * Adds no state, so it shares the serialized form of StoreCollection.
     */
    private static final long serialVersionUID = 1L;
}
