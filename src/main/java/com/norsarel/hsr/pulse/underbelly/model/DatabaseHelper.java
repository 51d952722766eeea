/*
 * Base class for database helpers that map entity classes to tables through ORMLite. Each subclass
 * is identified by a database tag, and that tag picks both the file name and the list of tables to
 * create. The static utilities share one pattern: borrow a helper from InsightOpenHelperManager's
 * reference-counted pool, run one DAO operation, then release the helper in a finally block. The
 * schema comes from DatabaseConfigUtil.configMap keyed by the tag. Any version change drops every
 * listed table and recreates it, so stored rows do not survive an upgrade.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.cipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.dbase.OpenDatabaseHelper;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class DatabaseHelper extends OpenDatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getName();

    /**
     * The tag exactly as the subclass passed it, not the formatted file name; onCreate and
     * onUpgrade use it as the key into DatabaseConfigUtil.configMap.
     */
    protected final String mDatabaseName;
    protected final boolean mUnique;

    /**
     * Public entry point for subclasses; it always passes unique as true to the private
     * constructor.
     */
    public DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version,
                          int resourceId) {
        this(context, dbName, factory, version, resourceId, true);
    }

    /**
     * Derives a name from the stored tag and flag through getDbNameOld, which is a different rule
     * from the static getDbName that produced the file name handed to the superclass.
     */
    public String getDbName() {
        return getDbNameOld(mDatabaseName, mUnique);
    }

    private DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version,
                           int resourceId, boolean unique) {
        // The file name is resolved once, here, from whichever user and company are selected at
        // construction time; a helper built before a company is selected keeps the plain tag name
        // for its lifetime.
        super(context, getDbName(dbName, unique), version, resourceId);
        this.mDatabaseName = dbName;
        this.mUnique = unique;
        PulseLog.getInstance().d(TAG, "Created database helper "
                + (isSqlCipher() ? "sqlcipher" : "sqlite")  + " helper for: " + dbName);
    }

    /**
     * Gets db name formatted as [company ID]_[uid]_[database tag name].db.
     *
     * @param dbTag database tag name
     * @return final database name
     */
    public static String getDbName(String dbTag, boolean unique) {
        // Worked example: company ID "C1", uid "u7" and tag "inbox" give "C1_u7_inbox.db"; with no
        // user data or no selected company the result is "inbox.db".
        PCRUserData userData = Pulse.sharedInstance().getPCRUserData();
        if (userData != null && userData.isCompanySelected()) {
            return String.format("%s_%s_%s.db",
                    userData.getCompanyInfo().getCompanyID(), userData.getUid(), dbTag);
        } else {
        	return String.format("%s.db", dbTag);
        }
    }

    /**
     * Deletes every row of the entity's table, because the DeleteBuilder is prepared with no where
     * clause; any exception is logged and swallowed, so callers cannot tell whether rows were
     * removed.
     */
    public static <E, D extends DatabaseHelper> void deleteAll(Class<E> entityClass, Class<D> helperClass) {
        D databaseHelper = InsightOpenHelperManager.getHelper(helperClass);
        try {
            RuntimeExceptionDao<E, ?> runtimeExceptionDao = databaseHelper.getRuntimeExceptionDao(entityClass);
            DeleteBuilder<E, ?> deleteBuilder = runtimeExceptionDao.deleteBuilder();
            runtimeExceptionDao.delete(deleteBuilder.prepare());
        } catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Failed to delete " + entityClass.getName() + ": ", e);
        } finally {
            if (databaseHelper != null) {
                InsightOpenHelperManager.releaseHelper(databaseHelper);
            }
        }
    }

    /**
     * Returns the MD5 of the tag when SQLCipher is in use and the tag unchanged otherwise.
     */
    public static String getCipherExtension(String dbTag) {
        return isSqlCipher() ? HelperUtils.md5(dbTag) : dbTag;
    }

    public static String getDbNameOld(String dbTag, boolean unique) {
        // When unique is false the tag goes through getUserUniqueName, and when it is true it goes
        // through getUniqueName.
        if (!unique)
            return HelperUtils.getUserUniqueName(dbTag);
        else return HelperUtils.getUniqueName(dbTag);
    }

    /**
     * Gets a single matching object for a database type, or null
     */
    public static <E, D extends DatabaseHelper, I> E getObject(Class<E> entityClass, Class<D> helperClass, QueryGetter<E, I> qg){
        // The caller's QueryGetter receives a fresh builder and returns the builder to run; the
        // whole result list is fetched and its first element returned, or null when it is empty.
        // SQLException is logged and rethrown unchecked, and the helper is released by class
        // whether the query succeeds or not.
        QueryBuilder<E, I> qb;
        D databaseHelper = InsightOpenHelperManager.getHelper(helperClass);
        try {
            RuntimeExceptionDao<E, I> dao = databaseHelper.getRuntimeExceptionDao(entityClass);
            qb = qg.buildQuery(dao.queryBuilder());
            List<E> list = qb.query();
            return (list.size() > 0 ? list.get(0) : null);
        } catch (SQLException e) {
            PulseLog.getInstance().e(TAG, "Cannot get object for: " + entityClass.getName() + ": ", e);
            throw new RuntimeException(e);
        } finally {
            InsightOpenHelperManager.releaseHelper(helperClass);
        }
    }

    /**
     * Save an object to the database
     * @param entityClass of the object
     * @param helperClass of the database
     * @param ent the actual object
     * @param <E> class
     * @param <D> helper
     */
    public static <E, D extends DatabaseHelper> void persistObject(Class<E> entityClass, Class<D> helperClass, E ent) {
        // createOrUpdate inserts the entity or updates the row with the same id; failures are only
        // logged, and the done message is logged in finally even after an error.
        D databaseHelper = InsightOpenHelperManager.getHelper(helperClass);
        try {
            PulseLog.getInstance().d(TAG, "Started CreateOrUpdate of " + ent.getClass().getSimpleName());
            RuntimeExceptionDao<E, ?> dao = databaseHelper.getRuntimeExceptionDao(entityClass);
            dao.createOrUpdate(ent);
        } catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Failed to store " + entityClass.getName() + ": ", e);
        } finally {
            if (databaseHelper != null) {
                InsightOpenHelperManager.releaseHelper(databaseHelper);
            }
            PulseLog.getInstance().d(TAG, "Done with CreateOrUpdate of " + ent.getClass().getSimpleName());
        }
    }

    /**
     * Same as above but on a threadpool
     */

    public static <E, D extends DatabaseHelper> void persistObjectInBackground(
            final Class<E> clazz, final Class<D> helperClazz, final E item) {
        // Runs on the shared thread pool, so several saves can run at once; each save borrows and
        // releases its own helper reference.
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                persistObject(clazz, helperClazz, item);
                return null;
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressWarnings({"unused", "unchecked"})
    public interface QueryGetter<E, I> {
        // The implementation may add clauses to the builder it receives and return it, or return a
        // different builder for the same entity and id types.
        QueryBuilder<E,I> buildQuery(QueryBuilder<E, I> qb) throws SQLException;
    }

    public interface QueryDeleter<E> {
        void buildQuery(StatementBuilder<E, Integer> sb);
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // Each DAO gets the process-wide cache from InsightOpenHelperManager unless it already has
        // one, so objects loaded through any helper share a single cache.
        Dao<T, ?> dao = DaoManager.createDao(getConnectionSource(), clazz);
        if (dao.getObjectCache() == null)
            dao.setObjectCache(InsightOpenHelperManager.sharedCache());
        return (D) dao;
    }

    @Override
    public void onCreate(ConnectionSource connectionSource) {
        PulseLog.getInstance().enter(TAG);
        PulseLog.getInstance().d(TAG, "mDatabaseName = " + mDatabaseName);
        try {
            // The class array registered for this tag drives table creation; each listed class
            // becomes one table.
            Class[] configClassArray = (Class[]) DatabaseConfigUtil.configMap().get(mDatabaseName);

            for (Class clazz : configClassArray) {
                PulseLog.getInstance().d(TAG, String.format("Creating: %s",  clazz.getSimpleName()));
                TableUtils.createTable(connectionSource, clazz);
            }

        } catch (SQLException e) {
            PulseLog.getInstance().e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            PulseLog.getInstance().enter(TAG);
            PulseLog.getInstance().d(TAG, "mDatabaseName = " + mDatabaseName);

            Class[] configClassArray = (Class[]) DatabaseConfigUtil.configMap().get(mDatabaseName);

            // Drops with ignoreErrors set to true, so a table that does not exist does not abort
            // the loop; onCreate then rebuilds everything regardless of oldVersion and newVersion.
            for (Class clazz : configClassArray) {
                TableUtils.dropTable(connectionSource, clazz, true);
            }

            onCreate(connectionSource);

        } catch (Exception e) {
            PulseLog.getInstance().e(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }
}
