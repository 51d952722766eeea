package com.norsarel.hsr.pulse.settings;

import android.os.AsyncTask;

/**
 * Background work that stores a settings screen's changes when the user leaves it; see
 * {@link SettingsBaseActivity#getAsyncRequest()}.
 */
public abstract class NewsSettingsTask extends AsyncTask<Void, Void, Void> {
}
