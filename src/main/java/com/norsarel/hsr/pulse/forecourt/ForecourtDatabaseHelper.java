/*
 * Opens the forecourt database under a fixed name and version, passing the raw configuration
 * resource to the shared DatabaseHelper.
 */
package com.norsarel.hsr.pulse.forecourt;

import android.content.Context;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

public class ForecourtDatabaseHelper extends DatabaseHelper {
    private static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "forecourt_1_3";

    public ForecourtDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.forecourt_1_3_config);
    }

}
