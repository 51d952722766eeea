/*
 * Base for managers that write forecourt tiles to the ForecourtStoreSummaryTile table through the
 * helper named by myDatabaseHelper. Every operation gets a helper from InsightOpenHelperManager,
 * works on the ForecourtTile DAO, logs any exception instead of throwing it, and releases the
 * helper in a finally block. persistObject appends the subclass's getItems after the rows already
 * stored, while the other methods delete rows or set one column by SQL and return the affected row
 * count. Subclasses supply getItems and getItemClass; getItemClass is used here only to name the
 * type in error logs.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import android.os.SystemClock;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collection;
import java.util.concurrent.Callable;

public abstract class ForecourtTileBaseDBManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType>
{
    private final static String TAG = ForecourtTileBaseDBManaged.class.getCanonicalName();

	protected abstract Class<ItemType> getItemClass();

	protected abstract Collection<ItemType> getItems();
	
	/**
	 * Empties the whole tile table, not only this manager's items; a failure is logged and
	 * swallowed.
	 */
	public void deleteAllTiles() {
		DatabaseHelper databaseHelper = null;
		try {
			databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ForecourtTileModel.ForecourtTile.class);
			
		} catch (Exception ex) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		} finally {
			releaseHelper(databaseHelper);
		}		
	}

	/**
	 * The flag picks the column: true matches the "itemId" column, false the "_id" primary key.
	 * For example deleteTile(7, false) removes the row whose _id is 7. Returns 0 when nothing
	 * matched or the delete failed.
	 */
	public int deleteTile(int itemId, boolean isItemId) {
		DatabaseHelper databaseHelper = null;
		int deletedRows = 0;
		try {
			databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = databaseHelper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);

			DeleteBuilder<ForecourtTileModel.ForecourtTile, Integer> deleteTile = tileDao.deleteBuilder();
			if (isItemId) {
				deleteTile.where().eq("itemId", itemId);
			} else {
				deleteTile.where().eq("_id", itemId);
			}

			deletedRows = tileDao.delete(deleteTile.prepare());

			PulseLog.getInstance().d(TAG,deleteTile.prepareStatementString());
			PulseLog.getInstance().d(TAG,"Deleted rows: " + String.valueOf(deletedRows) + " for ID: " + String.valueOf(itemId));
			
		} catch (Exception ex) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		} finally {
			releaseHelper(databaseHelper);
		}		
		return deletedRows;
	}
	
	@Override
	public IPersistable.PersistenceType persistObject()
	{
		DatabaseHelper databaseHelper = null;
		try
		{
            long startTime = SystemClock.uptimeMillis();
            databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = databaseHelper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);

			Collection<ItemType> tiles = getItems();
		
			// Get maximum item index currently in the database
			QueryBuilder<ForecourtTileModel.ForecourtTile, Integer> queryTile = tileDao.queryBuilder();
			// Sorting by nextPage and then itemIndex, both descending, makes the first row the
			// last tile on the highest page: rows (page 1, index 9) and (page 2, index 3) yield
			// the second.
			queryTile.orderBy("nextPage", false);
			queryTile.orderBy("itemIndex", false);
			ForecourtTileModel.ForecourtTile tile = tileDao.queryForFirst(queryTile.prepare());
			// start adding at the end
			int maxIndex = 0;
			int nextPage = 0;
			// An empty table leaves both values at 0, so new tiles start at index 0 on page 0.
			// With a top row at index 3 on page 2, new tiles get indices 4, 5 and so on, all on
			// page 2.
			if (tile != null) {
				maxIndex = tile.getItemIndex() + 1;
				nextPage = tile.getNextPage();
			}

			// A null collection, as before any tile is added, skips the write but still logs the
			// timing and returns Self.
			if (tiles != null)
			{
				// Copies into final or effectively final locals because the anonymous Callable can
				// only capture those.
				final Collection<ItemType> tilesRecords = tiles;
				final int itemIndex = maxIndex;
				int next = nextPage;
				// callBatchTasks runs all the createOrUpdate calls below as one batch instead of
				// one by one.
				tileDao.callBatchTasks(new Callable<Void>()
				{
					@Override
					public Void call()
					{
						// The index advances for every item, stored ones included, so a stored
						// tile among new ones uses up a number: starting at 4 with items new,
						// stored, new, the new tiles get 4 and 6.
						int index = itemIndex;
						for (ItemType item : tilesRecords)
						{
							// Each item must be a ForecourtTile; any other type throws
							// ClassCastException, which stops the loop and is caught and logged
							// below.
							ForecourtTileModel.ForecourtTile tile = (ForecourtTileModel.ForecourtTile) item;
							// Tiles already stored keep their item index and next page
							if (tile.getId() > 0) {
								PulseLog.getInstance().d(TAG,"Doing nothing");
							} else {
								tile.setItemIndex(index);
								tile.setNextPage(next);
							}
														
							// createOrUpdate inserts a tile whose id is not yet in the table and
							// updates the row of one whose id is.
							Dao.CreateOrUpdateStatus tileStatus = tileDao.createOrUpdate(tile);							
							
							String printout = "Write  to the database processed for ID: " + String.valueOf(tile.getItemId()) + " / " + String.valueOf(tile.getId()) + " / displayed: " + tile.isDisplayed() + " with result: " + tileStatus.getNumLinesChanged();
							// next
							index++;

							PulseLog.getInstance().i(TAG, printout);
						}
						return null;
					}
				});
			}
			long endTime = SystemClock.uptimeMillis();
            PulseLog.getInstance().i(TAG, "Write  to the database processed in : " + (endTime - startTime) + " ms");

		}
		catch (Exception ex)
		{
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		}
		finally
		{
			releaseHelper(databaseHelper);			
		}
		// Self is returned on every path, including after a logged failure, so the result does not
		// tell whether the write succeeded.
		return IPersistable.PersistenceType.Self;
	}
	
	/**
	 * Sets secondTitle on every row whose actionType column equals the itemId argument, so several
	 * tiles can change at once; returns that count, or 0 on failure.
	 */
	public int updateTile2ndTitle(int itemId, String secondTitle) {
		DatabaseHelper databaseHelper = null;
		int updatedRows = 0;
		try {
			databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = databaseHelper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);

			UpdateBuilder<ForecourtTileModel.ForecourtTile, Integer> updateTile = tileDao.updateBuilder();
			updateTile.where().eq("actionType", itemId);
			updateTile.updateColumnValue("secondTitle", secondTitle);

			updatedRows = tileDao.update(updateTile.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			// Update 2nd Title using action type and not id from table
			PulseLog.getInstance().d(TAG,"Updated rows: " + String.valueOf(updatedRows) + " for Action Type: " + String.valueOf(itemId) + " with 2nd Title: " + secondTitle);
			
		} catch (Exception ex) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		} finally {
			releaseHelper(databaseHelper);
		}		
		return updatedRows;
	}

	/**
	 * Same as updateTile2ndTitle but writes the description column, again matching rows on
	 * actionType.
	 */
	public int updateTileDescription(int itemId, String description) {
		DatabaseHelper databaseHelper = null;
		int updatedRows = 0;
		try {
			databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = databaseHelper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);

			UpdateBuilder<ForecourtTileModel.ForecourtTile, Integer> updateTile = tileDao.updateBuilder();
			updateTile.where().eq("actionType", itemId);
			updateTile.updateColumnValue("description", description);

			updatedRows = tileDao.update(updateTile.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			// Update description using action type and not id from table
			PulseLog.getInstance().d(TAG,"Updated rows: " + String.valueOf(updatedRows) + " for Action Type: " + String.valueOf(itemId) + " with description: " + description);
			
		} catch (Exception ex) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		} finally {
			releaseHelper(databaseHelper);
		}		
		return updatedRows;
	}
	
	/**
	 * Unlike the two updates above, this matches the "_id" primary key, so at most one row
	 * changes: it returns 1 on a hit and 0 when no row has that id or the update failed.
	 */
	public int updateTileDisplayed(int itemId, boolean visible) {
		DatabaseHelper databaseHelper = null;
		int updatedRows = 0;
		try {
			databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			RuntimeExceptionDao<ForecourtTileModel.ForecourtTile, Integer> tileDao = databaseHelper.getRuntimeExceptionDao(ForecourtTileModel.ForecourtTile.class);

			UpdateBuilder<ForecourtTileModel.ForecourtTile, Integer> updateTile = tileDao.updateBuilder();
			updateTile.where().eq("_id", itemId);
			updateTile.updateColumnValue("displayed", visible);

			updatedRows = tileDao.update(updateTile.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			PulseLog.getInstance().d(TAG,"Updated rows: " + String.valueOf(updatedRows) + " for ID: " + String.valueOf(itemId) + " with state: " + String.valueOf(visible));
			
		} catch (Exception ex) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", ex);
		} finally {
			releaseHelper(databaseHelper);
		}		
		return updatedRows;
	}

}
