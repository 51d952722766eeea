/*
 * Base for JSON-read containers that hold a collection of items and write them to an ORMLite
 * table. A subclass supplies the item class, the item collection and the database helper class.
 * persistObject inserts or updates every item in one batch, and deleteAllFromDb clears the item
 * table. Both methods borrow a helper from InsightOpenHelperManager and release it in finally.
 * Both also log any exception instead of throwing it and return PersistenceType.Self whether or
 * not the work succeeded.
 */
package com.norsarel.hsr.pulse.news.model;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.norsarel.hsr.pulse.underbelly.model.AbstractPersistableObject;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.IPersistable;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.hsr.pulse.web.RestResponse;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * 
 * A simpler APO that's for reading in and storing ItemType objects as a list in the database.
 * 
 * 
 * @param <ItemType>
 *          Type of class to be saved.
 * @param <KeyType>
 */
public abstract class BaseDbManaged<ItemType, KeyType> extends AbstractPersistableObject<KeyType> implements INewsManaged {
  private static final String LOG_TAG = "BaseDbManaged";

  /**
   * The checks run left to right and stop at the first false, so a null response or null entity is
   * rejected before hasContent is called. The result is true only for a successful response
   * carrying at least one item.
   */
  public static boolean validItemsManaged(RestResponse<? extends BaseDbManaged<?, ?>> response) {
    return response != null && response.isSuccess() && response.getEntity() != null && response.getEntity().hasContent();
  }

  public BaseDbManaged() {
    super();
  }

  /**
   * @return the ClassType parameter, needed because this is generic
   */
  abstract protected Class<ItemType> getItemClass();

  /**
   * @return a collection of items gathered in this class from JSON
   */
  abstract protected Collection<ItemType> getItems();

  @Override
  public boolean hasContent() {
    // A null collection and an empty one both count as no content.
    return getItems() != null && (getItems().size() > 0);
  }

  @Override
  public IPersistable.PersistenceType persistObject() {
    // With a null collection nothing is written, but the method still reports Self.
    if (getItems() == null) {
      return IPersistable.PersistenceType.Self;
    }
    DatabaseHelper databaseHelper = null;
    try {
      databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());
      final RuntimeExceptionDao<ItemType, KeyType> itemsDao = databaseHelper.getRuntimeExceptionDao(getItemClass());
      // callBatchTasks runs all the createOrUpdate calls as one batch. createOrUpdate updates a
      // row whose id already exists, so persisting the same items twice does not duplicate rows.
      itemsDao.callBatchTasks(new Callable<Void>() {
        @Override
        public Void call() {
          for (ItemType a : getItems()) {
            itemsDao.createOrUpdate(a);
          }
          return null;
        }
      });
    }
    catch (Exception e) {
      // The exception is only logged, so the caller cannot tell a failed store from a successful
      // one.
      Log.e(LOG_TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
    }
    finally {
      // The helper is released only if getHelper returned one, which keeps each acquire paired
      // with one release.
      if (databaseHelper != null) {
        InsightOpenHelperManager.releaseHelper(databaseHelper);
      }
    }
    return IPersistable.PersistenceType.Self;
  }

  /**
   * Delete all entries from the database.
   */
  @Override
  public IPersistable.PersistenceType deleteAllFromDb() {
    DatabaseHelper databaseHelper = null;
    try {
      databaseHelper = InsightOpenHelperManager.getHelper(myDatabaseHelper());
      final RuntimeExceptionDao<ItemType, KeyType> itemsDao = databaseHelper.getRuntimeExceptionDao(getItemClass());
      // The delete builder has no where clause, so the prepared delete removes every row of the
      // item table.
      DeleteBuilder<ItemType, KeyType> stb = itemsDao.deleteBuilder();
      itemsDao.delete(stb.prepare());
    }
    catch (Exception e) {
      Log.e(LOG_TAG, "Failed to store " + getItemClass().toString() + ":\n", e);
    }
    finally {
      if (databaseHelper != null) {
        InsightOpenHelperManager.releaseHelper(databaseHelper);
      }
    }
    return IPersistable.PersistenceType.Self;
  }
}
