/*
 * Base for tasks that run a web call on a thread: run calls processRequest, which asks the
 * subclass for a request through getRequest and submits it to the PulseRequestManager for the
 * task's context when it is not null. A subclass may instead submit its own request inside
 * getRequest and return null. Volley errors are turned by onError into application-wide
 * broadcasts: a NoConnectionError raises the session-expired action, and any other error raises a
 * server-error action carrying a status code and a message. A view port id is stored for
 * subclasses, and checkViewPortId compares a returned id with the one in the user data.
 */
package com.norsarel.pcr.pulse.tasks.web;

import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.exceptions.ViewPortException;
import com.norsarel.pcr.pulse.tasks.TaskRequestBase;
import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pulse.web.PulseRequest;
import com.norsarel.pulse.web.PulseRequestManager;

import v1.StringMatchUtils;

public abstract class WebTaskRequest<T> extends TaskRequestBase<T> {

    private static final String TAG = String.format("%s<T>", WebTaskRequest.class.getName());

    private Integer mViewPortId;

    private void broadcastExpireSession(VolleyError error) {
        PulseLog.getInstance().enter(TAG, "Broadcasting com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED as a result of " + error.getMessage());

        // Sent through the application context, so any receiver registered for this action hears
        // it whatever screen is showing.
        Intent intent = new Intent("com.norsarel.hsr.pulse.actions.ACTION_SESSION_EXPIRED");
        Pulse.sharedInstance().getApplicationContext().sendBroadcast(intent);
        PulseLog.getInstance().exit(TAG);
    }

    private void broadcastServerError(VolleyError error) {
        Intent intent = new Intent("com.norsarel.hsr.pulse.actions.ACTION_SERVER_ERROR");
        NetworkResponse networkResponse = error.networkResponse;
        // Without a network response, for example when no reply arrived, the status code extra is
        // -1 rather than left out.
        if (networkResponse != null) {
            intent.putExtra(PulseConstants.Keys.NETWORK_STATUS_CODE, networkResponse.statusCode);
        } else {
            intent.putExtra(PulseConstants.Keys.NETWORK_STATUS_CODE, -1);
        }
        // Falls back to the error's toString when the message is null or empty, so the message
        // extra is always present.
        if (StringMatchUtils.isNotEmpty(error.getMessage())) {
            intent.putExtra(PulseConstants.Keys.NETWORK_STATUS_MSG, error.getMessage());
        }
        else {
            intent.putExtra(PulseConstants.Keys.NETWORK_STATUS_MSG, error.toString());
        }
        Pulse.sharedInstance().getApplicationContext().sendBroadcast(intent);
        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Synchronized on this instance, so overlapping run calls on the same task build and submit
     * their requests one at a time.
     */
    private synchronized void processRequest() {
        PulseLog.getInstance().enter(TAG, String.format("Pooling for %s (%s), repeating = %b", getClass().getName(), this, isRepeating()));

            PulseRequest<T> request = getRequest();
            // A null request means the subclass already submitted its own call, or has nothing to
            // send.
            if (request != null ) {
                PulseRequestManager.getInstance(getContext()).executeRequest(request);
            }
        PulseLog.getInstance().exit(TAG);
    }

    public void checkViewPortId(Integer returnedViewPortId) throws ViewPortException {
        // Throws for a missing id, and for any id that differs from the view port id in the
        // current user data.
        if (returnedViewPortId == null) {
            throw new ViewPortException(String.format("returned view port is null"));
        } else if (returnedViewPortId != Pulse.sharedInstance().getPCRUserData().getViewPortId()) {
            throw new ViewPortException(String.format("viewPortId returned %d != expected viewPortId %d", returnedViewPortId,
                    Pulse.sharedInstance().getPCRUserData().getViewPortId()));
        }
    }

    protected abstract PulseRequest<T> getRequest();

    public Integer getViewPortId() {
        return mViewPortId;
    }

    public void onError(VolleyError error) {
        PulseLog.getInstance().enter(TAG);
        // A null error is logged through enter and exit only; no broadcast is sent.
        if (error != null) {
            PulseLog.getInstance().e(TAG, "Error happened: " + error.getMessage(), error);
            if (error instanceof NoConnectionError) {
                PulseLog.getInstance().d(TAG, "Broadcasting expired session");
                broadcastExpireSession(error);
            } else {
                broadcastServerError(error);
            }
        }
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    public void run() {
        PulseLog.getInstance().enter(TAG);

        // Exceptions from processRequest are logged rather than propagated, so a failing request
        // does not end the thread with an uncaught exception.
        try {
            processRequest();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                PulseLog.getInstance().w(TAG, String.format("Thread (%s) was interrupted",
                        Thread.currentThread().getName()), e);
                super.handleInterrupt();
            } else {
                PulseLog.getInstance().e(TAG, "Failed to process job: ", e);
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    public void setViewPortId(Integer viewPortId) {
        mViewPortId = viewPortId;
    }

}
