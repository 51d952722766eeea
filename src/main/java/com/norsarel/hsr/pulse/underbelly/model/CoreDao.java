/*
 * An ORMLite Dao that can also replace its whole table with a given collection.
 */
package com.norsarel.hsr.pulse.underbelly.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

public interface CoreDao<T, ID> extends Dao<T, ID> {
    void retainAll(Collection<T> list) throws SQLException;
}
