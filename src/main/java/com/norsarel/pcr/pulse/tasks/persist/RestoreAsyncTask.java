package com.norsarel.pcr.pulse.tasks.persist;

import android.content.Context;
import android.os.AsyncTask;

import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.SimpleIOUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * Sample implementation of AsyncTask is below
 * <p/>
 * RestoreAsyncTask task = new RestoreAsyncTask();
 *
 * Restore<String> restore = new Restore<String>(context, Constants.WEATHER_FILENAME, new Restore.RestoreInterface() {
 *     public void onSuccess(Restore r) {}
 * public void onError() {}
 * });
 *
 * task.execute(restore);
 */
public class RestoreAsyncTask extends AsyncTask<Restore, Void, Boolean> {

    /**
     * Tag for logging purposes
     */
    private static final String TAG = String.format("%s<T>", RestoreAsyncTask.class.getName());

    /**
     * Only the first Restore is used; the result is always null, so outcomes arrive only through
     * the callbacks.
     */
    @Override
    protected Boolean doInBackground(Restore... array) {
        // get the restore object passed in
        Restore r = array[0];
        // invoke the restore method
        restore(r);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> void restore(Restore<T> r) {
        PulseLog.getInstance().enter(TAG);

        // The callback is read before the try block, so a null callback fails at the first
        // callback call inside it.
        Restore.RestoreInterface callback = r.getCallback();

        ObjectInputStream ois = null;

        try {
            Context c = r.getContext();

            // open the data file
            FileInputStream fis = c.openFileInput(r.getFilename());
            // Unlike the persist path, a null stream here calls onError and stops without reading.
            if (fis == null) {
                PulseLog.getInstance().e(TAG, "Input stream not available to read data");
                callback.onError();
                return;
            }

            // get the object stream
            ois = new ObjectInputStream(fis);
            // read it into the object
            r.setData((T) ois.readObject());
            // call the on success callback
            callback.onSuccess(r);

            PulseLog.getInstance().d(TAG, "Successfully read serialized data");

        } catch (ClassNotFoundException cnfe) {
            PulseLog.getInstance().e(TAG, "Unable to create the objects for reading persisted data", cnfe);
            callback.onError();
        } catch (FileNotFoundException fnfe) {
            PulseLog.getInstance().e(TAG, "Unable to find file: " + r.getFilename(), fnfe);
            callback.onError();
        } catch (StreamCorruptedException sce) {
            PulseLog.getInstance().e(TAG, "Corrupted Stream", sce);
            callback.onError();
        } catch (IOException ioe) {
            PulseLog.getInstance().e(TAG, "Error reading stream into object", ioe);
            callback.onError();
        } finally {
            SimpleIOUtils.getInstance().close(ois);
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * WARNING: Calling this method will execute in the current thread
     * Use RestoreAsyncTask for asynchronous calls
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T retrieve(Context c, String filename) {
        PulseLog.getInstance().enter(TAG);

        T t = null;

        try {
            // create the restore object
            Restore<T> r = new Restore<T>(c, filename, new Restore.RestoreInterface() {
                @Override
                public void onSuccess(Restore r) {
                }

                @Override
                public void onError() {
                }
            });

            // use internal method to retrieve data
            restore(r);

            // get the data
            t = r.getData();

        } finally {
            PulseLog.getInstance().exit(TAG);
        }

        return t;
    }

}
