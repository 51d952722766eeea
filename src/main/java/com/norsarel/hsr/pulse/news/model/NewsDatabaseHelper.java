package com.norsarel.hsr.pulse.news.model;

import android.content.Context;

import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.pcr.pulse.R;

/**
 * Opens the news database using the table config in R.raw.news_config.
 */
public class NewsDatabaseHelper extends DatabaseHelper {

  // name of the database file for your application
  public static final String DATABASE_NAME = "news";

  // any time you make changes to your database objects, you may have to
  // increase the database version
  private static final int DATABASE_VERSION = 4;

  private static final String LOG_TAG = "NewsDatabaseHelper";

  public NewsDatabaseHelper(Context context) {
    // A higher version number passed here is what triggers the helper's upgrade path on existing
    // installs.
    super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.news_config);
  }
}
