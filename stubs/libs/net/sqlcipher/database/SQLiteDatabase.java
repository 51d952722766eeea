package net.sqlcipher.database;

import android.content.Context;

/**
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher), whose native
 * library cannot load on this JVM. It wraps Android's own android.database.sqlite.SQLiteDatabase, so nothing is
 * encrypted: a password handed to the helper is accepted and not used. Only the members the app uses are here.
 */
public class SQLiteDatabase {

    /** The cursor factory type the helpers pass on; they pass null for the default cursor. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }
}
