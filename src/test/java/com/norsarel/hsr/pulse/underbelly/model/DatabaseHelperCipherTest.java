package com.norsarel.hsr.pulse.underbelly.model;

import static org.junit.Assert.assertEquals;

import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.forecourt.model.ForecourtTileModel;
import com.norsarel.hsr.pulse.login.model.UserDatabaseHelper;
import com.norsarel.hsr.pulse.login.model.UserRight;
import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.realtime.model.RealTimeTileModel;
import com.norsarel.hsr.pulse.store.model.Store;
import com.norsarel.hsr.pulse.store.model.StoreDatabaseHelper;
import com.norsarel.hsr.pulse.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's databases open through the SQLCipher helper stand-in (Android's SQLite underneath),
 * create their tables and keep rows once the helper is closed and opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperCipherTest {

    @Test
    public void passcodeSlotIsKeptInUserValuesAfterTheHelperCloses() {
        DatabaseHelper.persistObject(UserPreferences.ValueItem.class, UserPreferences.StreamDatabaseHelper.class,
                new UserPreferences.ValueItem(UserPreferences.PASSCODE, "1234"));

        UserPreferences.ValueItem item = DatabaseHelper.getObject(UserPreferences.ValueItem.class,
                UserPreferences.StreamDatabaseHelper.class, builder -> {
                    builder.where().eq("id", UserPreferences.PASSCODE);
                    return builder;
                });
        assertEquals("1234", item.Data);
    }

    @Test
    public void otherDatabasesOpenWithTheirTables() throws Exception {
        Object[][] databases = {
                {UserDatabaseHelper.class, UserRight.class},
                {StoreDatabaseHelper.class, Store.class},
                {RealTimeDatabaseHelper.class, RealTimeTileModel.RealTimeTile.class},
                {ForecourtDatabaseHelper.class, ForecourtTileModel.ForecourtTile.class}};
        for (Object[] database : databases) {
            @SuppressWarnings("unchecked")
            DatabaseHelper helper = InsightOpenHelperManager.getHelper((Class<? extends DatabaseHelper>) database[0]);
            try {
                assertEquals(0, helper.getDao((Class<?>) database[1]).countOf());
            } finally {
                InsightOpenHelperManager.releaseHelper(helper);
            }
        }
    }
}
