package com.norsarel.hsr.pulse.dbase;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.sql.SQLException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherOpenDatabaseHelperTest {

    @DatabaseTable(tableName = "app")
    static class App {
        @DatabaseField(id = true)
        int id;
        @DatabaseField
        String name;
    }

    /** The usermeta database with an app table, opened the way the app's helpers open theirs. */
    static class UserMeta extends OpenDatabaseHelper {
        UserMeta(Context context) {
            super(context, "usermeta.db", 1,
                    context.getResources().getIdentifier("usermeta_config", "raw", context.getPackageName()));
        }

        @Override
        protected void onCreate(ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, App.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    @Test
    public void databaseCreatesItsTableAndKeepsRowsWhenOpenedAgain() {
        App app = new App();
        app.id = 7;
        app.name = "Real time";
        UserMeta helper = new UserMeta(RuntimeEnvironment.getApplication());
        helper.getRuntimeExceptionDao(App.class).create(app);
        helper.close();

        UserMeta reopened = new UserMeta(RuntimeEnvironment.getApplication());
        RuntimeExceptionDao<App, Integer> dao = reopened.getRuntimeExceptionDao(App.class);
        assertEquals("Real time", dao.queryForId(7).name);
        reopened.close();
    }
}
