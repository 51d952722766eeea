/*
 * Stores real-time tiles through ORMLite and edits their stored rows. persistObject reads the
 * highest stored page and index, then writes the subclass's items in one batch, giving new tiles
 * consecutive indexes after that row. The delete and update methods build single statements on one
 * column. Most methods get their own helper from InsightOpenHelperManager and release it in a
 * finally block; the two actionType updates use a helper the caller owns. Failures are logged, not
 * thrown, so callers see only a zero row count.
 */
package com.norsarel.hsr.pulse.realtime.model;

import android.os.SystemClock;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel.RealTimeTile;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Persistence manager for {@link RealTimeTile}.
 */
public abstract class RealTimeTileBaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType>
{
	/**
	 * The type parameter names are literal text in the tag, not the runtime types.
	 */
	private final static String TAG = String.format("%s<ItemType, KeyType>", RealTimeTileBaseDbManaged.class.getName());

	/**
	 * Get item's class instance from parameter
	 */
	protected abstract Class<ItemType> getItemClass();

	/**
	 * Get the collection of items to persist
	 */
	protected abstract Collection<ItemType> getItems();

	/* (non-Javadoc)
	 * @see com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject#persistObject()
	 */
	@Override
	public IPersistable.PersistenceType persistObject()
	{
		// Declared outside the try so the finally block can reach it; it stays null if getHelper
		// throws.
		DatabaseHelper helper = null;

		try {
			final long startTime = SystemClock.uptimeMillis();
			helper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			final RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);

			final QueryBuilder<RealTimeTile, Integer> qb = tileDao.queryBuilder();

			final Collection<ItemType> tiles = getItems();

			int startIndex = 0;
			int startPage = 0;

			// Sorting both columns descending makes the first row the one with the highest page
			// and, within it, the highest index: rows (2,5), (2,7), (1,9) give (2,7).
			qb.orderBy("nextPage", false);
			qb.orderBy("itemIndex", false);
			final RealTimeTile lastTile = tileDao.queryForFirst(qb.prepare());

			// On an empty table both start values stay 0; otherwise the example row gives
			// startIndex 8 and startPage 2.
			if (lastTile != null) {
				startIndex = lastTile.getItemIndex() + 1;
				startPage = lastTile.getNextPage();
			}

			if (tiles != null) {
				// Copied into finals because the anonymous Callable can only capture effectively
				// final locals.
				final int index = startIndex;
				final int page = startPage;
				// All writes run inside one callBatchTasks call rather than as separate
				// statements.
				tileDao.callBatchTasks(
						new Callable<Void>()
						{
							public Void call() {
								int index2 = index;

								// Items are cast to RealTimeTile, so a subclass must supply
								// RealTimeTile instances; a ClassCastException here ends up in the
								// catch below.
								for (final RealTimeTile tile : (Collection<RealTimeTile>) tiles) {
									// A positive id means the tile already has a row, so its
									// stored index and page are kept.
									if (tile.getId() > 0)
										PulseLog.getInstance().d(TAG, "Doing nothing");
									else {
										tile.setItemIndex(index2);
										tile.setNextPage(page);
									}

									// Inserts the tile if its id has no row, otherwise updates
									// that row.
									final Dao.CreateOrUpdateStatus status = tileDao.createOrUpdate(tile);
									PulseLog.getInstance().i(TAG,
											"Write  to the database processed for ID: " + tile.getItemId() + " / " + tile.getId() + " / displayed: " + tile.isDisplayed()
													+ " with result: " + status.getNumLinesChanged());
									// Advances for every tile, existing ones included: from
									// startIndex 8, tiles [existing, new, new] give the new ones 9
									// and 10.
									index2++;
								}

								return null;
							}
						}
				);
			}

			PulseLog.getInstance().i(TAG, "Write  to the database processed in : " + (SystemClock.uptimeMillis() - startTime) + " ms");

		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		} finally {
			releaseHelper(helper);
		}

		// Returned whether or not the write succeeded.
		return IPersistable.PersistenceType.Self;
	}

	public void deleteAllTiles()
	{
		DatabaseHelper helper = null;

		try {
			helper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			// Deletes every row of the tile table but keeps the table.
			TableUtils.clearTable(helper.getConnectionSource(), RealTimeTile.class);
		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		} finally {
			releaseHelper(helper);
		}
	}

	/**
	 * byItemId picks the column: true matches itemId, false matches the primary key _id. Returns
	 * the deleted row count, or 0 on failure.
	 */
	public int deleteTile(int id, boolean byItemId)
	{
		int updatedRows = 0;

		DatabaseHelper helper = null;

		try {
			helper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			final RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);

			final DeleteBuilder<RealTimeTile, Integer> builder = tileDao.deleteBuilder();

			// delete the rows with given item ID or ID
			if (byItemId)
				builder.where().eq("itemId", id);
			else
				builder.where().eq("_id", id);

			updatedRows = tileDao.delete(builder.prepare());

			// Logs the SQL text after the delete has run.
			PulseLog.getInstance().d(TAG, builder.prepareStatementString());
			PulseLog.getInstance().d(TAG, "Deleted rows: " + updatedRows + " for ID: " + id);

		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		} finally {
			releaseHelper(helper);
		}

		return updatedRows;
	}

	/**
	 * The helper is owned by the caller and is not released here. Every row with this actionType
	 * gets the title, so several rows may change.
	 */
	public int updateTile2ndTitle(int actionType, String title, DatabaseHelper helper)
	{
		int updatedRows = 0;

		try {
			final RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);

			final UpdateBuilder<RealTimeTile, Integer> builder = tileDao.updateBuilder();

			// update the row with given action type
			builder.where().eq("actionType", actionType);

			builder.updateColumnValue("secondTitle", title);

			updatedRows = tileDao.update(builder.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			PulseLog.getInstance().d(TAG, "Updated rows: " + updatedRows + " for Action Type: " + actionType + " with 2nd title: " + title);

		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		}

		return updatedRows;
	}

	/**
	 * Same pattern as the title update, writing the description column on every row with the
	 * actionType; the caller's helper is not released.
	 */
	public int updateTileDescription(int actionType, String description, DatabaseHelper helper)
	{
		int updatedRows = 0;

		try {
			final RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);

			final UpdateBuilder<RealTimeTile, Integer> builder = tileDao.updateBuilder();

			// update the row with given action type
			builder.where().eq("actionType", actionType);

			builder.updateColumnValue("description", description);

			updatedRows = tileDao.update(builder.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			PulseLog.getInstance().d(TAG, "Updated rows: " + updatedRows + " for Action Type: " + actionType + " with description: " + description);

		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		}

		return updatedRows;
	}

	/**
	 * Sets the displayed flag on the single row whose primary key is id; returns 0 when no row
	 * matches or the update fails.
	 */
	public int updateTileDisplayed(int id, boolean isDisplayed)
	{
		int updatedRows = 0;

		DatabaseHelper helper = null;

		try {
			helper = InsightOpenHelperManager.getHelper(myDatabaseHelper());

			final RuntimeExceptionDao<RealTimeTile, Integer> tileDao = helper.getRuntimeExceptionDao(RealTimeTile.class);

			final UpdateBuilder<RealTimeTile, Integer> builder = tileDao.updateBuilder();

			// update the row with given ID
			builder.where().eq("_id", id);

			builder.updateColumnValue("displayed", isDisplayed);

			updatedRows = tileDao.update(builder.prepare());
			// the statement bypasses the object cache that the DAOs share: drop its stale tiles
			tileDao.clearObjectCache();

			PulseLog.getInstance().d(TAG, "Updated rows: " + updatedRows + " for ID: " + id + " with state: " + isDisplayed);

		} catch (final Exception e) {
			PulseLog.getInstance().e(TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
		} finally {
			releaseHelper(helper);
		}

		return updatedRows;
	}

}
