/*
 * Keeps one shared instance of each database helper class and counts how many callers are using
 * it. getHelper builds the instance on first use by reflection and increments the count. Each
 * getHelper must be matched by exactly one releaseHelper, and the release that brings the count to
 * zero closes the helper and forgets it. The class also saves single IPersistable objects
 * according to their persistence type and owns the object cache that DatabaseHelper.getDao
 * attaches to its DAOs.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.ReferenceObjectCache;
import com.norsarel.hsr.pulse.app.Pulse;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes","unused","unchecked"})
public class InsightOpenHelperManager {

    private static final String LOG_TAG = InsightOpenHelperManager.class.getName();

    // IdentityHashMap compares Class keys by reference; all lookups and updates also run inside
    // synchronized static methods.
    private static Map<Class<? extends DatabaseHelper>, CountedReference<? extends DatabaseHelper>> dbHelpers =
            Collections.synchronizedMap(new IdentityHashMap<Class<? extends DatabaseHelper>, CountedReference<? extends DatabaseHelper>>());

    // Releases the entry of the instance's runtime class, which is the key getHelper stored it
    // under.
    public static void releaseHelper(DatabaseHelper dbHelper) {
        releaseHelper(dbHelper.getClass());
    }

    public static synchronized <T extends DatabaseHelper> void releaseHelper(Class<T> clazz) {
        CountedReference<T> reference = (CountedReference<T>) dbHelpers.get(clazz);
        // A release with no matching get only logs and returns, so counts are never decremented
        // for unknown classes.
        if (reference == null) {
            Log.wtf(LOG_TAG, "Extraneous release of helper class: " + clazz.toString());
            return;
        }

        int count = reference.decrement();
        // Example: two getHelper calls raise the count to 2; the first release leaves 1 and does
        // nothing else; the second reaches 0, closes the helper and removes the entry. The removal
        // sits in finally, so a failing close still frees the slot and the next getHelper builds a
        // new instance.
        if (count <= 0) {
            try {
                reference.object.close();
            } finally {
                dbHelpers.remove(clazz);
            }
        }
    }

    // Requires a public constructor taking only a Context, since getConstructor finds public
    // constructors only; a lookup or construction failure is wrapped in IllegalStateException.
    private static <T extends DatabaseHelper> T constructHelper(Context ctx, Class<T> clazz) {
        Constructor<T> constructor;
        try {
            constructor = clazz.getConstructor(Context.class);
        } catch (Exception e) {
            throw new IllegalStateException("Could not find constructor that takes a Context argument for helper class "
                    + clazz, e);
        }
        try {
            return constructor.newInstance(ctx);
        } catch (Exception e) {
            throw new IllegalStateException("Could not construct instance of helper class " + clazz, e);
        }
    }

    public static synchronized <T extends DatabaseHelper> T getHelper(Class<T> clazz) {
        CountedReference<T> reference = (CountedReference<T>) dbHelpers.get(clazz);
        if (reference == null) {
            // The application instance from Pulse.sharedInstance() is passed as the Context.
            reference = new CountedReference<T>(constructHelper(Pulse.sharedInstance(), clazz));
            dbHelpers.put(clazz, reference);
        }
        // A new CountedReference starts at zero, so after this increment a freshly built helper
        // has a count of 1.
        reference.increment();
        return reference.object;
    }

    public static <IdType> void persistObject(IPersistable<IdType> obj) {
        DatabaseHelper helper;
        // ORMLite objects are saved with createOrUpdate through a DAO for their runtime class, and
        // SQLException is rethrown unchecked; Self only logs a warning; SimpleXML and any other
        // type is logged as an error and nothing is stored.
        switch (obj.persistObject()) {
            case ORMLite:
                // Asks for the helper class named by the object's own myDatabaseHelper choice.
                helper = getHelper(obj.myDatabaseHelper());
                try {
                    Dao dao = helper.getDao((Class<? extends IPersistable>)obj.getClass());
                    dao.createOrUpdate(obj);
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                } finally {
                    releaseHelper(helper);
                }
                break;
            case Self:
                Log.w(LOG_TAG, "Object was self persisted: " + obj.toString());
                break;
            default:
                Log.e(LOG_TAG, "Unknown persistence type for object: " + obj.toString());
        }
    }

    // Uses AsyncTask.execute with the object passed as the task parameter and read back as
    // objects[0].
    public static <IdType> void persistObjectInBackground(final IPersistable<IdType> obj) {
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                persistObject((IPersistable<IdType>)objects[0]);
                return null;
            }
        };
        task.execute(obj);
    }

    // ORMLite's ReferenceObjectCache with true holds cached objects through weak references, so
    // entries can be garbage-collected once nothing else refers to them.
    private static final ReferenceObjectCache daoCache = new ReferenceObjectCache(true);

    public static ObjectCache sharedCache() {
        return daoCache;
    }

    private static class CountedReference<T> {

        private T object;
        private int referenceCount;

        public CountedReference(T object) {
            this.object = object;
            this.referenceCount = 0;
        }

        public synchronized int decrement() {
            return --this.referenceCount;
        }

        public synchronized void increment() {
            ++this.referenceCount;
        }

    }

}
