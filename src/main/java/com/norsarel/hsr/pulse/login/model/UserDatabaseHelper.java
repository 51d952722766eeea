package com.norsarel.hsr.pulse.login.model;

import android.content.Context;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

/**
 * Opens the usermeta database using the table config in R.raw.usermeta_config.
 */
public class UserDatabaseHelper extends DatabaseHelper {

  // name of the database file for your application
  public static final String DATABASE_NAME = "usermeta";

  // any time you make changes to your database objects, you may have to
  // increase the database version
  private static final int DATABASE_VERSION = 5;

  public UserDatabaseHelper(Context context) {
    // A higher version number passed here is what triggers the helper's upgrade path on existing
    // installs.
    super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.usermeta_config);
  }

}
