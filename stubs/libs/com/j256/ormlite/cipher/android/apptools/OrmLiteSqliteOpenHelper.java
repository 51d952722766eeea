package com.j256.ormlite.cipher.android.apptools;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for ORMLite's SQLCipher helper (com.j256.ormlite.cipher.android.apptools.OrmLiteSqliteOpenHelper),
 * which is not served on Maven Central and needs SQLCipher's native library. It opens the database through
 * ormlite-android over Android's own SQLite (android.database.sqlite) and hands the subclass the
 * net.sqlcipher.database.SQLiteDatabase stand-in. The password from getPassword() is accepted and not used:
 * the database file is not encrypted.
 */
public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion, int configFileId) {
        super(context, databaseName, factory, databaseVersion, configFileId);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                   int newVersion);

    /** The key SQLCipher would open the database with; not used here. */
    protected abstract String getPassword();

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(new SQLiteDatabase(database), connectionSource);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(database), connectionSource, oldVersion, newVersion);
    }
}
