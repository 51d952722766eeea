/*
 * Base for SQLCipher-backed OrmLite helpers. It drops the raw database from the create and upgrade
 * callbacks and forwards only the connection source to the subclass's abstract methods. Subclasses
 * supply schema creation and migration between the old and new version numbers.
 */
package com.norsarel.hsr.pulse.dbase;

import android.content.Context;

import com.j256.ormlite.cipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

abstract public class OpenDatabaseHelper extends OrmLiteSqliteOpenHelper
{
    abstract protected void onCreate(ConnectionSource connectionSource);

    abstract protected void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        onCreate(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        onUpgrade(connectionSource, oldVersion, newVersion);
    }

    public OpenDatabaseHelper(Context context, String databaseName, int databaseVersion, int configFileId)
    {
        // Passes a null cursor factory plus the resource id of the table configuration file.
        super(context, databaseName, null, databaseVersion, configFileId);
    }

    /**
     * Always true for helpers built on this class.
     */
    static public boolean isSqlCipher()
    {
        return true;
    }

    @Override
    protected String getPassword()
    {
        return "DATABASE_PASSWORD_PLACEHOLDER";
    }
}
