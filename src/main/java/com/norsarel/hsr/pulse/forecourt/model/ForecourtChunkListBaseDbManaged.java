/*
 * Keeps a store's chunk list in step with the ChunkInfo rows saved for that store.
 * GenerateChunkMap builds ChunkMap from the subclass's chunk pairs and tags each chunk with the
 * store key. MergeMapWithLoadedList compares that map with the rows loaded by StoreKey: it carries
 * over row ids, keeps the download date and clears updateNeeded when checksums match, and collects
 * the ids of saved chunks that are no longer present. PrepareDataForPersist runs these steps in
 * that order and deletes the stale chunks together with their items and categories. persistObject
 * then writes only the chunks still flagged.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import android.util.Log;
import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

public abstract class ForecourtChunkListBaseDbManaged extends AbstractPersistableObject<Integer> {

    private static final String TAG = ForecourtChunkListBaseDbManaged.class.getName();

    /**
     * Keyed by chunk id and null until GenerateChunkMap runs. MergeMapWithLoadedList returns early
     * while it is null, and persistObject iterates it, so it must be built first. JsonIgnore keeps
     * it out of JSON.
     */
    @JsonIgnore
    public SparseArray<ForecourtItemSalesTrackerModel.ChunkInfo> ChunkMap;

    abstract protected Collection<ForecourtItemSalesTrackerModel.ChunkList.ChunkInfoPair> getChunks();

    abstract protected String getStoreKey();

    @Override
    public IPersistable.PersistenceType persistObject() {

        DatabaseHelper db = null;

        try {
            db = InsightOpenHelperManager.getHelper(myDatabaseHelper());
            final RuntimeExceptionDao chunkDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.ChunkInfo.class);

            // All the createOrUpdate calls run inside one ORMLite batch task instead of as
            // separate writes.
            chunkDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (int i = 0; i < ChunkMap.size(); i++) {
                        ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo = ChunkMap.valueAt(i);
                        // Rows that MergeMapWithLoadedList found unchanged have updateNeeded
                        // cleared, so they are skipped here and not rewritten.
                        if (chunkInfo.updateNeeded)
                            chunkDao.createOrUpdate(chunkInfo);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Failed to store " + ForecourtItemSalesTrackerModel.ChunkInfo.class.toString() + ":\n", e);
        } finally {
            if (db != null)
                InsightOpenHelperManager.releaseHelper(db);
        }

        return IPersistable.PersistenceType.Self;
    }

    @Override
    public Class<? extends DatabaseHelper> myDatabaseHelper() {
        return ForecourtDatabaseHelper.class;
    }


    /**
     * Returns every saved chunk for the store, keyed by ChunkId, with updateNeeded cleared. If the
     * query fails, the error is logged, the list stays empty and an empty map comes back.
     */
    public static SparseArray<ForecourtItemSalesTrackerModel.ChunkInfo> LoadChunks(String storeKey)
    {
        PulseLog.getInstance().enter(TAG);

        DatabaseHelper db = InsightOpenHelperManager.getHelper(ForecourtDatabaseHelper.class);
        
        RuntimeExceptionDao<ForecourtItemSalesTrackerModel.ChunkInfo, String> chunksDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.ChunkInfo.class);

        QueryBuilder qb = chunksDao.queryBuilder();

        ArrayList<ForecourtItemSalesTrackerModel.ChunkInfo> loadedChunks = new ArrayList<>();
        try {
            qb.where().eq("StoreKey", storeKey);
            loadedChunks = (ArrayList<ForecourtItemSalesTrackerModel.ChunkInfo>) chunksDao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "Failed to load " + ForecourtItemSalesTrackerModel.ChunkInfo.class.toString() + ":\n", e);
        }

        SparseArray<ForecourtItemSalesTrackerModel.ChunkInfo> storeChunkMap = new SparseArray<>();
        for (ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo : loadedChunks) {
            chunkInfo.updateNeeded = false;
            // SparseArray.append is cheapest when keys arrive in ascending order. If two rows
            // share a ChunkId, the later one replaces the earlier.
            storeChunkMap.append(chunkInfo.ChunkId, chunkInfo);
        }

        PulseLog.getInstance().exit(TAG);
        return storeChunkMap;
    }

    /**
     * Stamps DLDate with the current time on the store's row for chunkId, which takes that chunk
     * out of what loadChunkToDownload returns.
     */
    public static void updateChunkDLDate(String storeKey,int chunkId) {
        PulseLog.getInstance().enter(TAG);

        DatabaseHelper db = InsightOpenHelperManager.getHelper(ForecourtDatabaseHelper.class);

        RuntimeExceptionDao<ForecourtItemSalesTrackerModel.ChunkInfo, String> chunksDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.ChunkInfo.class);

        UpdateBuilder updateBuilder = chunksDao.updateBuilder();

        try {
            updateBuilder.updateColumnValue("DLDate",new Date());
            updateBuilder.where()
                    .eq("StoreKey", storeKey)
                    .and()
                    .eq("ChunkId",chunkId);
            chunksDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "Failed to update" + ForecourtItemSalesTrackerModel.ChunkInfo.class.toString() + ":\n", e);
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Picks the next chunk to fetch from the store's rows whose DLDate is null. SparseArray keeps
     * its keys sorted, so valueAt(0) is the lowest ChunkId. For example, undownloaded ids 7 and 3
     * yield chunk 3. Returns null when none remain.
     */
    public static ForecourtItemSalesTrackerModel.ChunkInfo loadChunkToDownload(String storeKey) {
        PulseLog.getInstance().enter(TAG);

        DatabaseHelper db = InsightOpenHelperManager.getHelper(ForecourtDatabaseHelper.class);

        RuntimeExceptionDao<ForecourtItemSalesTrackerModel.ChunkInfo, String> chunksDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.ChunkInfo.class);

        QueryBuilder qb = chunksDao.queryBuilder();

        ArrayList<ForecourtItemSalesTrackerModel.ChunkInfo> loadedChunks = new ArrayList<>();
        try {
            qb.where().eq("StoreKey", storeKey)
                    .and()
                    .isNull("DLDate");
            loadedChunks = (ArrayList<ForecourtItemSalesTrackerModel.ChunkInfo>) chunksDao.query(qb.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "Failed to load " + ForecourtItemSalesTrackerModel.ChunkInfo.class.toString() + ":\n", e);
        }

        SparseArray<ForecourtItemSalesTrackerModel.ChunkInfo> storeChunkMap = new SparseArray<>();
        for (ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo : loadedChunks) {
            chunkInfo.updateNeeded = false;
            storeChunkMap.append(chunkInfo.ChunkId, chunkInfo);
        }

        PulseLog.getInstance().exit(TAG);
        return storeChunkMap.size() > 0 ? storeChunkMap.valueAt(0) : null;
    }

    /**
     * Builds the map only once. A map that already exists is kept, so later calls do not read
     * getChunks again.
     */
    public void GenerateChunkMap()
    {
        if (ChunkMap != null)
            return;

        Collection<ForecourtItemSalesTrackerModel.ChunkList.ChunkInfoPair> chunks = getChunks();


        ChunkMap = new SparseArray<>();

        String storeKey = getStoreKey();

        for(ForecourtItemSalesTrackerModel.ChunkList.ChunkInfoPair chunkPair : chunks)
        {
            ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo = chunkPair.Value;
            // Each chunk is tagged with this store's key so the saved rows can be filtered by
            // StoreKey.
            chunkInfo.StoreKey = storeKey;
            // The map is keyed by the pair's Key, not by ChunkInfo.ChunkId. The merge and delete
            // steps compare these keys with the ChunkId of saved rows, so the two should agree.
            ChunkMap.append(chunkPair.Key, chunkInfo);
        }
    }

    /**
     * Appends to storesToDelete the ChunkId of each saved row whose key is absent from ChunkMap.
     * Does nothing while ChunkMap is null.
     */
    public void MergeMapWithLoadedList(ArrayList<Integer> storesToDelete)
    {
        if (ChunkMap == null)
            return;

        SparseArray<ForecourtItemSalesTrackerModel.ChunkInfo> storeChunkMap = LoadChunks(getStoreKey());

        int chunkMapIdx = 0;

        // Loop through the ChunkMap
        for(chunkMapIdx = 0;chunkMapIdx < ChunkMap.size();chunkMapIdx++) {

            int key = ChunkMap.keyAt(chunkMapIdx);
            ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo = ChunkMap.get(key);
            ForecourtItemSalesTrackerModel.ChunkInfo loadedChunk = storeChunkMap.get(key, null);

            if (loadedChunk != null)
            {
                // Reusing the saved _id lets createOrUpdate update the existing row instead of
                // inserting a second one.
                chunkInfo._id = loadedChunk._id;

                // When checksums match, the content is unchanged. Keeping DLDate stops the chunk
                // from being downloaded again, and clearing updateNeeded stops persistObject from
                // rewriting it. For example, saved 42 and new 42 keep the date, while new 43
                // leaves the generated values to be written.
                if (loadedChunk.Checksum == chunkInfo.Checksum)
                {
                    chunkInfo.DLDate = loadedChunk.DLDate;
                    chunkInfo.updateNeeded = false;
                }
            }
        }

        // Second pass over the saved rows. For example, saved ids {1,2,5} against map keys {1,2}
        // add 5 to the list.
        for(int i = 0;i < storeChunkMap.size();i++)
        {
            int key = storeChunkMap.keyAt(i);
            ForecourtItemSalesTrackerModel.ChunkInfo chunkInfo = ChunkMap.get(key);

            if (chunkInfo == null)
                storesToDelete.add(key);
        }

    }

    /**
     * The order matters: the map must exist before the merge, and the merge produces the list that
     * the delete consumes. Run this before persistObject so that _id and updateNeeded are settled.
     */
    public void PrepareDataForPersist() {
        GenerateChunkMap();

        ArrayList<Integer> storesToDelete = new ArrayList<>();

        MergeMapWithLoadedList(storesToDelete);

        RemoveChunksWithDeps(storesToDelete);
    }

    public void RemoveChunksWithDeps(ArrayList<Integer> storesToDelete)
    {
        // An empty list returns without touching the database, which also avoids building an empty
        // IN clause.
        if (storesToDelete.isEmpty())
            return;

        DatabaseHelper db = InsightOpenHelperManager.getHelper(this.myDatabaseHelper());

        final RuntimeExceptionDao<ForecourtItemSalesTrackerModel.ChunkInfo, String> chunksDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.ChunkInfo.class);

        final RuntimeExceptionDao itemsDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.Item.class);

        final RuntimeExceptionDao categoriesDao = db.getRuntimeExceptionDao(ForecourtItemSalesTrackerModel.Category.class);

        final DeleteBuilder chunkDB = chunksDao.deleteBuilder();
        final DeleteBuilder itemsDB = itemsDao.deleteBuilder();
        final DeleteBuilder categoriesDB = categoriesDao.deleteBuilder();

        // Only the where clauses are built here. If building them fails, the error is logged and
        // the method returns before anything is deleted.
        try {
        chunkDB.where().eq("StoreKey", this.getStoreKey())
                .and()
                .in("ChunkId", storesToDelete);

        itemsDB.where().eq("StoreKey", this.getStoreKey())
                .and()
                .in("ChunkId", storesToDelete);

        categoriesDB.where().eq("StoreKey", this.getStoreKey())
                .and().in("ChunkId", storesToDelete);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to delete chunks of " + this.getStoreKey() + ":\n", e);
            return;
        }

        //noinspection unchecked
        chunksDao.callBatchTasks(new Callable<Void>()
        {
            public Void call() throws SQLException {
                chunksDao.delete(chunkDB.prepare());
                categoriesDao.delete(categoriesDB.prepare());
                itemsDao.delete(itemsDB.prepare());
                return null;
            }
        });
    }
}
