package com.norsarel.pcr.pulse.tasks.persist;

import android.content.Context;
import android.os.AsyncTask;

import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.SimpleIOUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Sample implementation of AsyncTask is below
 * <p/>
 * PersistAsyncTask task = new PersistAsyncTask();
 *
 * Persist<String> persist = new Persist<String>(context, Constants.WEATHER_FILENAME, entity, new Persist.PersistInterface() {
 *     public void onSuccess() {}
 * public void onError() {}
 * });
 *
 * task.execute(persist);
 */
public class PersistAsyncTask extends AsyncTask<Persist, Void, Boolean> {

    /**
     * Tag for logging purposes
     */
    private static final String TAG = String.format("%s<T>", PersistAsyncTask.class.getName());

    /**
     * Only the first Persist is used; extra arguments are ignored, and none throws an index error.
     * The result is always null, so success is reported only through the callbacks.
     */
    @Override
    protected Boolean doInBackground(Persist... array) {
        // get the persist object passed in
        Persist p = array[0];
        // invoke persist method
        persist(p);
        return null;
    }

    private void persist(Persist p) {
        PulseLog.getInstance().enter(TAG);

        ObjectOutputStream oos = null;

        // MODE_PRIVATE overwrites any existing file of the same name.
        try {
            Context c = p.getContext();

            // open the file for writing
            FileOutputStream fos = c.openFileOutput(p.getFilename(), Context.MODE_PRIVATE);

            // If the stream were null, nothing is written but onSuccess is still called.
            if (fos != null) {
                // get the object stream
                oos = new ObjectOutputStream(fos);
                // write out data
                oos.writeObject(p.getData());
            }

            // Success is reported before the finally block flushes and closes the stream, so a
            // failure while flushing does not reach onError.
            PulseLog.getInstance().d(TAG, "Successfully saved serialized data");

            // call the on success callback
            p.getCallback().onSuccess();

        } catch (FileNotFoundException fnfe) {
            // A file that cannot be created for writing surfaces as FileNotFoundException.
            PulseLog.getInstance().e(TAG, "Unable to find file: " + p.getFilename(), fnfe);
            p.getCallback().onError();
        } catch (IOException ioe) {
            PulseLog.getInstance().e(TAG, "Error writing stream from object", ioe);
            p.getCallback().onError();
        } finally {
            // flush and close the stream
            SimpleIOUtils.getInstance().flushAndClose(oos);
            PulseLog.getInstance().exit(TAG);
        }
    }

}
