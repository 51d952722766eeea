/*
 * Names the real-time database and its schema version, and hands a raw config resource to the
 * shared DatabaseHelper.
 */
package com.norsarel.hsr.pulse.realtime;

import android.content.Context;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

public class RealTimeDatabaseHelper extends DatabaseHelper {

	public static final String DATABASE_NAME = "realtime_1_3";
	private static final int DATABASE_VERSION = 15;

	public RealTimeDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.realtime_1_3_config);
	}

}
