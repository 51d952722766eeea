package com.norsarel.hsr.pulse.realtime.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;

import java.util.Collection;

/**
 * This class presents a model for objects which have one object to serialize.
 * 
 * @param <TItemType>
 *            The object type to serialize
 * @param <TKeyType>
 *            The PK type for the object
 */
public abstract class RealTimeBaseDbManaged<TItemType, TKeyType> extends AbstractPersistableObject<TKeyType>
{
    /**
     * The type names in the tag are fixed text; generics are erased, so the real type arguments
     * are not available here.
     */
    private static final String LOG_TAG = String.format(RealTimeBaseDbManaged.class.getName() + "<%s, %s>", "ItemType", "KeyType");

    /**
     * Override to provide internal item reference, need not be the item itself
     * 
     * @return Internal value for database serialization
     */
    protected abstract TItemType getItem();

    /**
     * Override this method to return the content class
     * 
     * @return Class we want to persist manage
     */
    protected abstract Class<TItemType> getItemClass();

    /**
     * Override to provide the collection items.
     * 
     * @return A collection of items to persist
     */
    protected abstract Collection<TItemType> getItems();

    /**
     * Only the single item from getItem is written; getItems is not used here. Errors are logged
     * and swallowed, so the caller always gets Self back, even on failure.
     */
    @Override
    public IPersistable.PersistenceType persistObject()
    {
        DatabaseHelper helper = null;

        try
        {
            helper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

            @SuppressWarnings("unchecked") RuntimeExceptionDao<TItemType, TKeyType> dao = helper.getRuntimeExceptionDao(getItemClass());
            // A null item means there is nothing to write, but the helper is still taken and then
            // released.
            if (null != getItem())
            {
                dao.createOrUpdate(getItem());
            }
        } catch (Exception e)
        {
            Log.e(LOG_TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
        } finally
        {
            // The helper is released only if it was obtained, so a failure in getHelper does not
            // lead to releasing null.
            if (helper != null) InsightOpenHelperManager.releaseHelper(helper);
        }

        return IPersistable.PersistenceType.Self;
    }

}
