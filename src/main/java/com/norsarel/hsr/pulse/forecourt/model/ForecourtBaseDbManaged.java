/*
 * Gives database-managed forecourt models one shared persistObject. A subclass supplies a single
 * item, the item's class and, through AbstractPersistableObject, the helper class. The item is
 * written with createOrUpdate through a helper that is acquired before the write and released
 * afterwards. Failures are logged rather than thrown, and Self is returned either way.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;

import java.util.Collection;

/**
 * Base class for commonizing stuff required for all Database Managed Forecourt
 * classes.
 */
public abstract class ForecourtBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType> {

	private static final String LOG_TAG = "ForecourtBaseDbManaged";
	
	/**
	 * persistObject calls getItem twice, once for the null test and once for the write, so it
	 * should return the same object both times.
	 */
	protected abstract ItemType getItem();
    
    protected abstract Collection<ItemType> getItems();

    protected abstract Class<ItemType> getItemClass();

    
    /**
     * 
     * Persist the object.
     * 
     * 
     */
    @Override
    public IPersistable.PersistenceType persistObject() {
    	
    	DatabaseHelper db = null;

        try {
            db = InsightOpenHelperManager.getHelper(myDatabaseHelper());
            RuntimeExceptionDao<ItemType, KeyType> item_dao = db.getRuntimeExceptionDao(getItemClass());
            
			// A null item skips the write, but the helper is still released and Self is still
			// returned.
			if (getItem() != null) {
                // Query DB, detect existing models to perform updates and not insertions
				item_dao.createOrUpdate(getItem());
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
        } finally {
            // db stays null if getHelper threw, so only a helper that was actually acquired gets
            // released.
            if (db != null)
                InsightOpenHelperManager.releaseHelper(db);
        }

        return IPersistable.PersistenceType.Self;
    }
	
}
