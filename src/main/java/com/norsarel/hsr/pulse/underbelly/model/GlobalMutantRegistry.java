/*
 * Collects modified persistable objects in memory and writes them later in batches. Objects are
 * grouped first by helper class and then by runtime entity class, and each group is a HashSet, so
 * registering the same object again adds nothing. Every public method synchronizes on the
 * singleton, so registering and flushing never interleave. A flush borrows the helper, persists
 * each entity group as one batch through its DAO, and then discards that helper's whole group.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import com.j256.ormlite.dao.Dao;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class GlobalMutantRegistry {

    private static final String TAG = GlobalMutantRegistry.class.getName();

    private static final GlobalMutantRegistry INSTANCE = new GlobalMutantRegistry();

    /**
     * Two-level index: helper class to a map of entity class to the set of pending objects for
     * that table.
     */
    private final Map<Class<? extends DatabaseHelper>, Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>>
            map = new HashMap<Class<? extends DatabaseHelper>, Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>>();

    public static GlobalMutantRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * With create set to true, missing levels of the map are built and stored; with create set to
     * false, it returns null when either level is absent. The raw Set lets callers add objects
     * despite the wildcard element types.
     */
    private Set getSet(Class<? extends AbstractPersistableObject> c, Class<? extends DatabaseHelper> h, boolean create) {
        Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>
                data = map.get(h);
        if (data == null) {
            if (create) {
                data = new HashMap<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>();
                map.put(h, data);
            } else return null;
        }
        Set objs = (Set) data.get(c);
        if (objs == null) {
            if (create) {
                objs = new HashSet();
                data.put(c, objs);
            } else return null;
        }
        return objs;
    }

    /**
     * Flushes every helper group in turn; after the loop the map is empty, because each inner
     * flush removes its own key.
     */
    public synchronized void flushAll() {
        // iterate over a copy, since flushing removes the entry from the map
        for (Map.Entry<Class<? extends DatabaseHelper>, Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>>
                e : new ArrayList<>(map.entrySet())) {
            flushDatabaseInner(e.getKey(), e.getValue());
        }
    }

    private void flushDatabaseInner(
            final Class<? extends DatabaseHelper> helperClazz, final Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>> data) {
        PulseLog.getInstance().enter(TAG);
        DatabaseHelper helper = null;
        try {
            helper = InsightOpenHelperManager.getHelper(helperClazz);
            for (final Map.Entry<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>>
                    e : data.entrySet()) {
                try {
                    // Each entity class is flushed independently, so a failure for one class is
                    // logged and the remaining classes are still written.
                    final Dao dao = helper.getDao(e.getKey());
                    // callBatchTasks runs the whole loop as a single ORMLite batch; each object
                    // writes itself through the DAO it is given.
                    dao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            for (AbstractPersistableObject o : (Iterable<AbstractPersistableObject>) e.getValue())
                                o.persistObject(dao);
                            return null;
                        }
                    });
                    PulseLog.getInstance().d(TAG, "Flushed " + e.getKey());
                } catch (Exception e1) {
                    PulseLog.getInstance().e(TAG, "Failed to flush " + e.getKey().toString(), e1);
                }
            }
        } catch (Exception e1) {
            PulseLog.getInstance().e(TAG, "Failed to flush full database " + helperClazz, e1);
        } finally {
            if (helper != null)
                InsightOpenHelperManager.releaseHelper(helper);
            PulseLog.getInstance().exit(TAG);
        }
        // The group is removed after the finally block, so pending objects are dropped even when
        // their writes failed; an object changed again must register again to be saved.
        map.remove(helperClazz);
    }

    public synchronized void flushDatabase(Class<? extends DatabaseHelper> helperClazz) {
        PulseLog.getInstance().enter(TAG);
        Map<Class<? extends AbstractPersistableObject>, Set<? extends AbstractPersistableObject>> data = map.get(helperClazz);
        if (data != null)
            flushDatabaseInner(helperClazz, data);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * The group key is the object's runtime class together with the helper class the object names,
     * so subclasses of one entity type are batched separately.
     */
    public synchronized <T extends AbstractPersistableObject> void registerMutant(T obj) {
        Set objs = getSet(obj.getClass(), obj.myDatabaseHelper(), true);
        if (objs != null)
            objs.add(obj);
        else
            PulseLog.getInstance().e(TAG, "Error null set");
    }
}
