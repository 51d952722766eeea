package com.norsarel.pcr.pulse.tasks.persist;

import android.content.Context;

/**
 * Used in conjunction with RestoreAsyncTask
 */
public class Restore<T> extends Base {

    private RestoreInterface callback;
    private T data;

    /**
     * The data starts as null and is filled in only by a successful restore.
     */
    public Restore(Context context, String filename, RestoreInterface callback) {
        super(context, filename);
        this.callback = callback;
    }

    // PUBLIC GETTERS

    public RestoreInterface getCallback() {
        return callback;
    }

    public T getData() {
        return data;
    }

    // PROTECTED SETTERS

    @SuppressWarnings("unchecked")
    protected void setData(T data) {
        this.data = data;
    }

    public interface RestoreInterface {

        // Called when restore succeeded
        void onSuccess(Restore r);

        // Called when restore failed
        void onError();

    }

}
