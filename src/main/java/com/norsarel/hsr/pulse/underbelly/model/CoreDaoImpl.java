/*
 * The Dao class named by the store model tables. Every constructor finishes by installing a shared
 * object cache if ORMLite has not set one. retainAll empties the table and then writes the given
 * objects back.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;

public class CoreDaoImpl<T,ID> extends BaseDaoImpl<T, ID> implements CoreDao<T, ID> {


    public CoreDaoImpl(ConnectionSource connectionSource,DatabaseTableConfig<T> tableConfig) throws SQLException {
        super( connectionSource, tableConfig );
        stageTwo();
    }
    public CoreDaoImpl(ConnectionSource connectionSource, Class<T> types) throws SQLException {
        super( connectionSource, types );
        stageTwo();
    }

    public CoreDaoImpl(Class<T> type) throws SQLException {
        super(type);
        stageTwo();
    }

    /**
     * Runs after the base constructor, so it sees whatever cache that constructor set up. Every
     * Dao left without a cache ends up sharing the one from InsightOpenHelperManager.
     */
    private void stageTwo() throws SQLException {
        if (getObjectCache() == null) {
            setObjectCache(InsightOpenHelperManager.sharedCache());
        }
    }

    @Override
    public void retainAll( Collection<T> collection ) throws SQLException {

        // Delete all
        final DeleteBuilder<T, ID> deleteBuilder = deleteBuilder();
        // The builder has no where clause, so every row of the table is deleted.
        delete(deleteBuilder.prepare());

        // re-add given collection
        for (T obj : collection ){
            // Uses create, not createOrUpdate, which is only safe because the table was just
            // emptied. An empty collection leaves the table empty.
            create(obj);
        }
    }
}
