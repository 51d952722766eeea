/*
 * Adds a database step to content loading: it borrows a ForecourtDatabaseHelper, clears the
 * screen, and lets the subclass's populate fill it.
 */
package com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.addTile;

import android.content.res.Resources;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.norsarel.hsr.pulse.forecourt.ForecourtDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;

import java.sql.SQLException;

abstract class ContentManagerDB
        extends ContentManager {

    private static final String LOG_TAG = ContentManagerDB.class.getName();
    private ForecourtDatabaseHelper m_Helper;

    ContentManagerDB(StateMachine owner) {
        super(owner);
    }

    @Override
    public void LoadContent(PreferenceScreen screen, Resources resource) {

        try {
            m_Helper = InsightOpenHelperManager.getHelper(
                    ForecourtDatabaseHelper.class);

            screen.removeAll();

            // If populate returns false, the base placeholder row is used instead, and that path
            // also applies the title.
            if (!populate(m_Helper, screen, resource)) {
                super.LoadContent(screen, resource);
            }
        } catch (SQLException ex) {
            // On an SQLException the error is only logged, and the screen stays cleared or partly
            // filled.
            Log.e(LOG_TAG, "SQLException occurred", ex);
        } finally {
            // The helper is released whenever it was obtained, even after an exception.
            if (m_Helper != null) {
                InsightOpenHelperManager.releaseHelper(m_Helper);
            }
        }
    }

    abstract boolean populate(ForecourtDatabaseHelper helper,
                              PreferenceScreen screen,
                              Resources resource) throws SQLException;

}
