/*
 * Writes and deletes item sales tracker data through ORMLite. It stores a tracker's categories and
 * items, and deletes them by store key or by store key plus chunk id. Each operation gets a
 * DatabaseHelper for the subclass's myDatabaseHelper class, does its work inside one
 * callBatchTasks batch, and releases the helper in finally. Failures are logged and swallowed,
 * never thrown to the caller.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtItemSalesTrackerModel.Category;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtItemSalesTrackerModel.Item;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtItemSalesTrackerModel.ItemSalesTracker;
import com.norsarel.hsr.pulse.news.model.BaseDbManaged;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.web.RestResponse;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collection;
import java.util.concurrent.Callable;

public abstract class ForecourtItemSalesTrackerBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType> {
    private static final String TAG = ForecourtItemSalesTrackerBaseDbManaged.class.getName();

    /**
     * Subclasses supply the object to persist. persistObject casts it to ItemSalesTracker, so it
     * must be that type or null.
     */
    protected abstract ItemType getItem();
    protected abstract Class<ItemType> getItemClass();
    protected abstract Collection<?> getItems();

    /**
     * Short-circuit order matters: each check runs only after the previous one proved its object
     * non-null. For example, a successful response with a null entity returns false instead of
     * throwing.
     */
    public static boolean validItemsManaged(RestResponse<? extends BaseDbManaged<?,?>> result) {
        return result != null &&
                result.isSuccess() &&
                result.getEntity() != null &&
                result.getEntity().hasContent();
    }

    /**
     * Stores the tracker's categories and their items under the tracker's chunk.
     */
    @Override
    public IPersistable.PersistenceType persistObject() {
		// Paired with the exit call in finally, so every enter is matched even when storing fails.
		PulseLog.getInstance().enter(TAG);
        DatabaseHelper dbHelper = null;
        try {
            // The helper must be released in finally. Each path below that fetches it also
            // releases it.
            dbHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

            final RuntimeExceptionDao<Category, Integer> catDao = dbHelper.getRuntimeExceptionDao(Category.class);
            final RuntimeExceptionDao<Item, Integer> itemDao = dbHelper.getRuntimeExceptionDao(Item.class);

            final ItemSalesTracker tracker = ((ForecourtItemSalesTrackerModel.ItemSalesTracker) getItem());
            // A null tracker or null category collection writes nothing, yet the method still
            // returns Self.
            if (tracker != null && tracker.Category != null) {

                // All category and item writes go into one batch rather than separate statements.
                catDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        for (Category category : tracker.Category) {
                            // Categories take the tracker's StoreKey and chunk id. For
                            // ItemSalesTracker, getChunkId returns -1, so its rows are stored with
                            // ChunkId -1.
                            category.StoreKey = tracker.StoreKey;
                            category.ChunkId = tracker.getChunkId();
                            // Each category's Item collection must be non-null. A null one throws,
                            // ends the batch and reaches the catch below.
                            for (Item item : category.Item) {
                                item.CategoryId = category;
                                item.ChunkId = category.ChunkId;
                                // Items are saved before their category. The Item foreign field
                                // has foreignAutoCreate, so ORMLite inserts a not-yet-saved
                                // category (id 0) first, and the later createOrUpdate of the
                                // category then updates that row.
                                itemDao.createOrUpdate(item);
                            }
                            catDao.createOrUpdate(category);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including a failed cast of getItem, is only logged here.
            Log.e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
        } finally {
            if (null != dbHelper)
                InsightOpenHelperManager.releaseHelper(dbHelper);
			PulseLog.getInstance().exit(TAG);
        }

        // Returned on success and on failure alike, so callers cannot detect a failed store from
        // the result.
        return IPersistable.PersistenceType.Self;
    }
    /**
     * Deletes every category and item with the given store key, whatever their chunk id, using the
     * argument rather than any field of this object.
     */
    public void DeleteWholeStore(String StoreKey) {
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

            final RuntimeExceptionDao<Category, Integer> catDao = dbHelper.getRuntimeExceptionDao(Category.class);
            final RuntimeExceptionDao<Item, Integer> itemDao = dbHelper.getRuntimeExceptionDao(Item.class);

                final DeleteBuilder<Item, Integer> delItemBuilder = itemDao.deleteBuilder();
                final DeleteBuilder<Category, Integer> delCatBuilder = catDao.deleteBuilder();
                // Both queries use the column name "StoreKey". The StoreKey fields carry
                // no columnName, so this string must match the actual column name or nothing is
                // deleted.
                delItemBuilder.where().eq("StoreKey", StoreKey);
                delCatBuilder.where().eq("StoreKey",StoreKey);

                catDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Categories are removed before items, inside the same batch.
                        catDao.delete(delCatBuilder.prepare());
                        itemDao.delete(delItemBuilder.prepare());
                        return null;
                    }
                });

        } catch (Exception e) {
            // Errors are logged and swallowed. The helper is still released.
            Log.e(TAG, "Failed to delete " + getItemClass().toString() + ":\n", e);
        } finally {
            if (null != dbHelper)
                InsightOpenHelperManager.releaseHelper(dbHelper);
        }
    }

    /**
     * Narrows the delete to rows matching both the store key and the chunk id. For example, a
     * tracker stored through persistObject is removed with ChunkId -1.
     */
    public void DeleteWholeChunk(String StoreKey,int ChunkId) {
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

            final RuntimeExceptionDao<Category, Integer> catDao = dbHelper.getRuntimeExceptionDao(Category.class);
            final RuntimeExceptionDao<Item, Integer> itemDao = dbHelper.getRuntimeExceptionDao(Item.class);

            final DeleteBuilder<Item, Integer> delItemBuilder = itemDao.deleteBuilder();
            final DeleteBuilder<Category, Integer> delCatBuilder = catDao.deleteBuilder();
            // Both conditions are joined with and(), so a row must match the key and the chunk.
            delItemBuilder.where().eq("StoreKey", StoreKey).and().eq("ChunkId",ChunkId);
            delCatBuilder.where().eq("StoreKey",StoreKey).and().eq("ChunkId",ChunkId);

            catDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    catDao.delete(delCatBuilder.prepare());
                    itemDao.delete(delItemBuilder.prepare());
                    return null;
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Failed to delete " + getItemClass().toString() + ":\n", e);
        } finally {
            if (null != dbHelper)
                InsightOpenHelperManager.releaseHelper(dbHelper);
        }
    }

}
