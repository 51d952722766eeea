/*
 * Forwards Volley error callbacks to a WebTaskRequest's onError. The task is held through a
 * WeakReference, so a pending call does not by itself keep the task reachable.
 */
package com.norsarel.pcr.pulse.tasks.web.realtime;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.pcr.pulse.tasks.web.WebTaskRequest;

import java.lang.ref.WeakReference;

class RealTimeErrorListener<T extends WebTaskRequest> implements Response.ErrorListener {
    private WeakReference<T> request;

    protected RealTimeErrorListener(T request) {
        this.request = new WeakReference<T>(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        request.get().onError(error);
    }
}
