/*
 * Opens the local "stores" database. It passes the base helper its name, a schema version and a
 * raw config resource.
 */
package com.norsarel.hsr.pulse.store.model;

import android.content.Context;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

/**
 * This is the database handler for stores info
 *
 */

public class StoreDatabaseHelper extends DatabaseHelper {

    public static final String DATABASE_NAME = "stores";
    /**
     * The number handed to the base helper as the schema version for this database.
     */
    private static final int DATABASE_VERSION = 8;


    public StoreDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.stores_config);
    }

}
