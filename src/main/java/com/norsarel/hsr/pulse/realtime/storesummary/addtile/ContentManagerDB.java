/*
 * Adds database access to content loading. LoadContent borrows a RealTimeDatabaseHelper, clears
 * the screen and lets the subclass fill it. It falls back to the empty-list message when populate
 * returns false.
 */
package com.norsarel.hsr.pulse.realtime.storesummary.addtile;

import android.content.res.Resources;
import android.preference.PreferenceScreen;

import com.norsarel.hsr.pulse.realtime.RealTimeDatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.sql.SQLException;

abstract class ContentManagerDB extends ContentManager {
	RealTimeDatabaseHelper m_Helper;

	ContentManagerDB(StateMachine machine) {
		super(machine);
	}

	@Override
	public void LoadContent(PreferenceScreen prefScn, Resources resources) {
  	  try {
  	    m_Helper = InsightOpenHelperManager.getHelper(RealTimeDatabaseHelper.class);

      	prefScn.removeAll();
      	if (!populate(m_Helper, prefScn, resources))
      		super.LoadContent(prefScn, resources);

		} catch (SQLException e) {
		    // On SQLException the screen stays cleared and only a log entry is written.
		    PulseLog.getInstance().e(LOG_TAG, "SQLException occurred", e);
		} finally {
		    // The helper goes back to the manager whether or not populate succeeded.
		    if (m_Helper != null) {
		        InsightOpenHelperManager.releaseHelper(m_Helper);
		    }
		}
	}
	
	abstract boolean populate(RealTimeDatabaseHelper helper, PreferenceScreen prefScn, Resources resources) throws SQLException;
}
