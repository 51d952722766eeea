package com.norsarel.pcr.pulse.tasks.persist;

import android.content.Context;

import java.io.Serializable;

/**
 * Used in conjunction with PersistAsyncTask
 */
public class Persist<T> extends Base {

    private PersistInterface callback;
    private T data;

    /**
     * Throws at construction if the data is not Serializable, so a bad payload fails before any
     * background work starts.
     */
    public Persist(Context context, String filename, T data, PersistInterface callback) {
        super(context, filename);
        this.setData(data);
        this.setCallback(callback);
    }

    // PRIVATE SETTERS

    private void setCallback(PersistInterface callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    private void setData(T data) {
        // A null payload also fails this check, so null can never be persisted.
        if (!(data instanceof Serializable))
            throw new RuntimeException("Data must implement Serializable");

        this.data = data;
    }

    // PUBLIC GETTERS

    public PersistInterface getCallback() {
        return callback;
    }

    public T getData() {
        return data;
    }

    /**
     * Callbacks run on the background thread, so UI work must be posted back to the main thread.
     */
    public interface PersistInterface {
        /**
         * Both called from non-UI thread
         */

        // Called when save succeeded
        void onSuccess();

        // Called when save failed
        void onError();

    }

}
