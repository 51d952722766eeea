/*
 * Holds the Context and file name that Persist and Restore pass to openFileOutput and
 * openFileInput. Both are fixed at construction, since the setters are private and only getters
 * are exposed.
 */
package com.norsarel.pcr.pulse.tasks.persist;

import android.content.Context;

/**
 * Base class for performing IO actions
 *
 */
public class Base {

    private Context context;
    private String filename;

    public Base(Context context, String filename) {
        this.setContext(context);
        this.setFilename(filename);
    }

    // PRIVATE SETTERS

    private void setContext(Context context) {
        this.context = context;
    }

    private void setFilename(String filename) {
        this.filename = filename;
    }

    // PUBLIC GETTERS

    public Context getContext() {
        return context;
    }

    public String getFilename() {
        return filename;
    }

}
