/*
 * Base for model objects that can save or delete themselves through an ORMLite Dao. The three
 * interface methods throw UnsupportedOperationException unless a subclass overrides them. The
 * object can carry one untyped data value, ignored by JSON. A deletion flag decides whether
 * persistObject(Dao) deletes the row or writes it.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.Dao;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;

public abstract class AbstractPersistableObject<IdType> implements IPersistable<IdType> {

    private static final String TAG = AbstractPersistableObject.class.getName();

    @JsonIgnore
    private Object mData;

    @JsonIgnore
    private boolean markedForDeletion = false;

    @Override
    public PersistenceType persistObject() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class<? extends DatabaseHelper> myDatabaseHelper() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PersistenceType deleteAllFromDb() {
        throw new UnsupportedOperationException();
    }


    @JsonIgnore
    public Object getObjectData() {
        return mData;
    }

    public void setObjectData(Object newObj) {
        mData = newObj;
    }

    /**
     * Returns a helper to InsightOpenHelperManager. A null helper is only logged as a warning, and
     * nothing is released.
     */
    public void releaseHelper(final DatabaseHelper helper) {
        if ( helper != null ) {
            InsightOpenHelperManager.releaseHelper( helper );
        } else {
            PulseLog.getInstance().w(TAG, "Null helper passed in");
        }
    }

    /**
     * Deletes the row when markedForDeletion is true, and otherwise inserts it or updates it by
     * id. The cast to T is unchecked, so the caller must pass a Dao whose type matches this
     * object.
     */
    public <T extends AbstractPersistableObject<IdType>> void persistObject( Dao<T,IdType> daoHandle ) throws SQLException {
        if ( markedForDeletion ){
            daoHandle.delete( (T)this );
        } else {
            daoHandle.createOrUpdate((T) this);
        }
    }
}
