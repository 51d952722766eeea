/*
 * Stores per-user string values in an ORMLite table named user_values, one row per small int key,
 * using the database that StreamDatabaseHelper opens. Reads return null unless HelperUtils reports
 * a saved login name. Writes are silently skipped unless Pulse has user data with a company
 * selected. The two setters differ only in calling persistObjectInBackground or persistObject.
 * IntegerItem and StreamItem map "ints" and "streams" tables and point to the same helper.
 */
package com.norsarel.hsr.pulse.utils;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

import java.sql.SQLException;

public class UserPreferences {
    /**
     * These constants are used directly as row ids in the value table.
     */
    public static final int PASSCODE = 1;
    public static final int LOGIN_NAME = 2;
    public static final int CID = 3;
    public static final int FORCE_REGION = 4;

    /**
     * Returns null when no login name is saved or when no row has this key.
     */
    public static String getUserPreferencesString(final int key) {
        HelperUtils.getSavedLoginName();
        if (HelperUtils.getSavedLoginName() == null) {
            return null;
        }
        ValueItem item = DatabaseHelper.getObject(ValueItem.class, StreamDatabaseHelper.class,
                new DatabaseHelper.QueryGetter<ValueItem, Integer>() {
                    @Override
                    public QueryBuilder<ValueItem, Integer> buildQuery(QueryBuilder<ValueItem, Integer> builder)
                            throws SQLException {
                        // Looks up the single row whose primary-key id equals the key.
                        builder.where().eq("id", key);
                        return builder;
                    }
                });
        return item != null ? item.Data : null;
    }

    /**
     * Any missing link in the guards (no Pulse, no user data, or no selected company) means
     * nothing is written and no error is raised.
     */
    public static void setUserPreferences(final int key, final String data) {
        Pulse pulse = Pulse.sharedInstance();
        if (pulse != null) {
            if (pulse.getPCRUserData() != null) {
                if (pulse.getPCRUserData().isCompanySelected()) {
                    DatabaseHelper.persistObjectInBackground
                            (ValueItem.class, StreamDatabaseHelper.class,
                                    new ValueItem(key, data));
                }
            }
        }
    }

    /**
     * Uses the same guards as setUserPreferences, but calls persistObject instead of
     * persistObjectInBackground.
     */
    public static void setUserPreferencesNow(final int key, final String data) {
        Pulse pulse = Pulse.sharedInstance();
        if (pulse != null) {
            if (pulse.getPCRUserData() != null) {
                if (pulse.getPCRUserData().isCompanySelected()) {
                    DatabaseHelper.persistObject
                            (ValueItem.class, StreamDatabaseHelper.class,
                                    new ValueItem(key, data));
                }
            }
        }
    }

    public static class StreamDatabaseHelper extends DatabaseHelper {
        private static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "user_values";

        public StreamDatabaseHelper(Context context) {
            // Passes the database name, version 1 and the table configuration resource
            // R.raw.values_config to DatabaseHelper.
            super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.values_config);
        }
    }

    @DatabaseTable(tableName = StreamDatabaseHelper.DATABASE_NAME)
    public static class ValueItem {
        /**
         * id = true makes Id the primary key column, so each key maps to at most one row.
         */
        @DatabaseField(columnName = "id", index = true, id = true, unique = false)
        public int Id;

        @DatabaseField()
        public String Data;

        public ValueItem(int id, String str) {
            Id = id;
            Data = str;
        }

        /**
         * ORMLite needs a no-argument constructor to build rows from query results.
         */
        public ValueItem() {
        }

        public int getId() {
            return Id;
        }

        public Class<? extends DatabaseHelper> myDatabaseHelper() {
            return StreamDatabaseHelper.class;
        }
    }


    @DatabaseTable(tableName = "ints")
    public static class IntegerItem {
        @DatabaseField(columnName = "id", index = true, id = true, unique = false)
        public int Id;

        @DatabaseField()
        public int Data;

        public IntegerItem(int id, int d) {
            Id = id;
            Data = d;
        }

        public IntegerItem() {
        }

        public int getId() {
            return Id;
        }

        public Class<? extends DatabaseHelper> myDatabaseHelper() {
            return StreamDatabaseHelper.class;
        }
    }

    @DatabaseTable(tableName = "streams")
    public static class StreamItem {
        @DatabaseField(columnName = "id", index = true, id = true, unique = false)
        public int Id;

        /**
         * ORMLite needs DataType.BYTE_ARRAY declared to store a byte[] field as raw bytes.
         */
        @DatabaseField(dataType = DataType.BYTE_ARRAY)
        public byte[] Data;

        public StreamItem(int id, byte[] d) {
            Id = id;
            Data = d;
        }

        public StreamItem() {
        }

        public int getId() {
            return Id;
        }

        public Class<? extends DatabaseHelper> myDatabaseHelper() {
            return StreamDatabaseHelper.class;
        }
    }
}
