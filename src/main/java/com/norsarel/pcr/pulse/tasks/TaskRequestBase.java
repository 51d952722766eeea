/*
 * Base for a single request that TaskManager builds, configures and schedules. It carries the
 * task, the polling frequency, repeating and cancelled flags, a weakly held context, and an
 * optional intent to broadcast on completion. Subclasses take their inputs through setParameters,
 * can validate them with checkParameterList, and can fill a string map with the update helpers.
 * init refuses to mark the request running once it is cancelled. onSuccess and handleFinally
 * broadcast the intent and hand the request back to TaskManager.release, which schedules it again
 * if it is repeating and not cancelled.
 */
package com.norsarel.pcr.pulse.tasks;

import android.content.Context;
import android.content.Intent;

import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.realtime.model.Realtime;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;
import java.util.Map;

import v1.StringMatchUtils;

/**
 * Extends Thread, but TaskManager hands it to an executor as a Runnable, so run executes on a pool
 * thread.
 */
public abstract class TaskRequestBase<T> extends Thread {

    private final static String TAG = String.format("%s<T>", TaskRequestBase.class.getName());

    private Intent                    mIntent;
    /**
     * Held weakly, so the request does not keep the context reachable, and getContext returns null
     * once it is collected.
     */
    private WeakReference<Context>    mContext;
    private Tasks                     mTask;
    private int                       mPollingFrequency;
    /**
     * mRunning and mCancelled are written only through the synchronized setters below.
     */
    private boolean                   mRunning;
    private boolean                   mRepeating;
    private boolean                   mCancelled;

    public abstract void setParameters(Object ... parameters) throws PulseException;

    /**
     * A length of zero skips every check. Otherwise both arrays must have exactly length entries.
     * Each object's class must match the expected class by name through StringMatchUtils.matches
     * or be assignable to it. All mismatches are gathered, joined by " & ", and thrown as one
     * PulseException; the index in each message is zero-based.
     */
    protected void checkParameterList(int length, Class[] classes, Object ... objects)
            throws PulseException {
        PulseLog.getInstance().enter(TAG);
        try {
            StringBuilder sb  = null;
            if (length != 0) {
                if (objects == null || objects.length != length) {
                    throw new PulseException(String.format("Object array is null or not of length %d", length));
                }
                if (classes == null || classes.length != length) {
                    throw new PulseException(String.format("Parameter class array is null or not of length %d", length));
                }
                for (int i = 0; i < classes.length; i++) {
                    Class c = objects[i].getClass();
                    Class b = classes[i];
                    if (!StringMatchUtils.matches(c.getName(), b.getName()) && !b.isAssignableFrom(c)) {
                        if (sb == null) {
                            sb = new StringBuilder();
                        } else {
                            sb.append(" & ");
                        }
                        sb.append(String.format("Parameter %d should be of type %s instead of type %s",
                                i, classes[i].getName(), objects[i].getClass().getName()));
                    }
                }
                if (sb != null) {
                    throw new PulseException(sb.toString());
                }
            }
        }
        finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    /**
     * Stores the enum's numeric value as text under itemType; a null enum leaves the map
     * untouched.
     */
    protected void updateItemType(Map<String, String> parameters, Realtime.ItemType itemType) {
        if (itemType != null) {
            updateItemType(parameters, String.valueOf(itemType.getValue()));
        }
    }

    protected void updateItemType(Map<String, String> parameters, String itemType) {
        if (parameters != null && itemType != null) {
            parameters.put("itemType", itemType);
        }
    }

    /**
     * These helpers write their key only when the map exists and the value is present. The ones
     * that use hasText also skip any value StringMatchUtils.hasText rejects.
     */
    protected void updateDeviceAddress(Map<String, String> parameters, String deviceAddress) {
        if (parameters != null && deviceAddress != null) {
            parameters.put("deviceAddress", deviceAddress);
        }
    }

    protected void updateDeviceEventType(Map<String, String> parameters, String deviceEventType) {
        if (parameters != null && StringMatchUtils.hasText(deviceEventType)) {
            parameters.put("deviceEventType", deviceEventType);
        }
    }

    protected void updateDeviceType(Map<String, String> parameters, String deviceType) {
        if (parameters != null && deviceType != null) {
            parameters.put("deviceType", deviceType);
        }
    }

    protected void updateFuelingPointNumber(Map<String, String> parameters, String pumpNumber) {
        if (parameters != null && StringMatchUtils.hasText(pumpNumber)) {
            parameters.put("fuelingPointNumber", pumpNumber);
        }
    }

    protected void updateHoseNumber(Map<String, String> parameters, String hoseNumber) {
        if (parameters != null && StringMatchUtils.hasText(hoseNumber)) {
            parameters.put("hoseNumber", hoseNumber);
        }
    }

    protected void updateItemGroupId(Map<String, String> parameters, Integer itemGroupId) {
        if (parameters != null && itemGroupId != null) {
            parameters.put("itemGroupID", itemGroupId.toString());
        }
    }

    /**
     * Writes the count even when it is null, unlike most helpers here.
     */
    protected void updatePreviousReportingPeriodCount(Map<String, String> parameters, String count) {
        if (parameters != null) {
            parameters.put("previousReportingPeriodCount", count);
        }
    }

    protected void updateReportingPeriod(Map<String, String> parameters, Integer reportingPeriod) {
        if (parameters != null && reportingPeriod != null) {
            parameters.put("reportingPeriod", reportingPeriod.toString());
        }
    }

    protected void updateStartEndTime(Map<String, String> parameters, String startTimeString, String endTimeString) {
        if (parameters != null && startTimeString != null && endTimeString != null) {
            parameters.put("startTime", startTimeString);
            parameters.put("endTime", endTimeString);
        }
    }

    /**
     * Writes the id even when it is null.
     */
    protected void updateStoreId(Map<String, String> parameters, String storeId) {
        if (parameters != null) {
            parameters.put("storeID", storeId);
        }
    }

    protected void updateTenderType(Map<String, String> parameters, Realtime.TenderType tenderType) {
        if (parameters != null && tenderType != null) {
            parameters.put("tenderType", String.valueOf(tenderType.getValue()));
        }
    }

    protected void updateTerminalId(Map<String, String> parameters, String terminalId) {
        if (parameters != null && StringMatchUtils.hasText(terminalId)) {
            parameters.put("terminalID", terminalId);
        }
    }

    protected void updateTerminalRole(Map<String, String> parameters, String terminalRole) {
        if (parameters != null && StringMatchUtils.hasText(terminalRole)) {
            parameters.put("terminalRole", terminalRole);
        }
    }

    protected void updateTransactionMetricType(Map<String, String> parameters,
                                               Realtime.TransactionMetricType transactionMetricType) {
        if (parameters != null && transactionMetricType != null) {
            parameters.put("metricType", String.valueOf(transactionMetricType.getValue()));
        }
    }

    /**
     * String.valueOf on a null Integer gives the text "null", and that text is stored.
     */
    protected void updateTransactionType(Map<String, String> parameters, Integer transactionType) {
        if (parameters != null) {
            parameters.put("transactionType", String.valueOf(transactionType));
        }
    }

    /**
     * The key here is spelled ViewportID. A null id is stored as the text "null".
     */
    protected void updateViewPortId(Map<String, String> parameters, Integer viewPortId) {
        if (parameters != null) {
            parameters.put("ViewportID", String.valueOf(viewPortId));
        }
    }

    /**
     * Returns null once the context has been collected.
     */
    public Context getContext() {
        return mContext.get();
    }

    public int getPollingFrequency() {
        return mPollingFrequency;
    }

    public Tasks getTask() {
        return mTask;
    }

    /**
     * Broadcasts only when both context and intent are present, then clears the running flag and
     * releases the request. release may schedule the next run of a repeating request. A
     * PulseException from release is logged, not thrown.
     */
    public void handleFinally(Context context, Intent intent) {
        try {
            if (context != null && intent != null) {
                context.sendBroadcast(intent);
            }
            setRunning(false);
            TaskManager.getInstance().release(this);
        } catch (PulseException exception) {
            PulseLog.getInstance().e(TAG, "Error trying to release the runnable tracking", exception);
        }
    }

    /**
     * Only clears the running flag; unlike handleFinally it does not release the request.
     */
    public void handleInterrupt() {
        setRunning(false);
    }

    /**
     * Throws InterruptedException for a request that is already cancelled; otherwise marks it
     * running.
     */
    public void init() throws InterruptedException {
        if (!isCancelled()) {
            setRunning(true);
            setCancelled(false);
        } else {
            throw new InterruptedException("Can not start running because task has already been cancelled");
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isRepeating() {
        return mRepeating;
    }

    /**
     * Final, so every completion that goes through it uses the stored context and intent.
     */
    protected final void onSuccess() {
        handleFinally(getContext(), getIntent());
    }

    public void setContext(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public void setPollingFrequency(int pollingFrequency) {
        mPollingFrequency = pollingFrequency;
    }

    public void setTask(Tasks task) {
        mTask = task;
    }

    public void setRepeating(boolean repeating) {
        mRepeating = repeating;
    }

    private Intent getIntent() {
        return mIntent;
    }

    private boolean isRunning() {
        return mRunning;
    }

    private synchronized void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    private synchronized void setRunning(boolean running) {
        mRunning = running;
    }

    /**
     * The cancelled flag is set before release, so release sees it and does not schedule the
     * request again. A running request is also interrupted. Called from TaskManager.stop, this
     * runs with the manager's lock already held, and it also holds this request's own monitor.
     */
    public synchronized void cancel() throws PulseException {

        PulseLog.getInstance().enter(TAG);
        setCancelled(true);
        if (isRunning()) {
            interrupt();
        }
        TaskManager.getInstance().release(this);
        PulseLog.getInstance().exit(TAG);
    }
}
