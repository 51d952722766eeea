/*
 * Schedules task requests for an activity on a shared ten-thread executor and records which
 * requests are live and how many were started and stopped per activity class. run checks the
 * activity and task, builds a request from the task's request class through its public no-argument
 * constructor, schedules it once, and stores it under a new Key in mTasks. When the request later
 * calls release, its key is removed and a stop is counted. A repeating request that is not
 * cancelled is then run again after its polling frequency in seconds, so polling is a chain of
 * one-shot schedules. stop cancels held requests, which releases them, and reset stops everything
 * and clears the counts; all map access happens inside synchronized(mLock), and because Java
 * monitors are reentrant the public overloads can lock and then call each other.
 */
package com.norsarel.pcr.pulse.tasks;

import android.app.Activity;

import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.utils.activity.PreferenceActivityBase;
import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import formatting.ArrayFormatUtils;

/**
 * Single instance per process, obtained through getInstance; the private constructor runs init
 * once.
 */
public final class TaskManager {

    public static final int DEFAULT_POOLING_FREQUENCY   = 30;
    private final static String TAG                     = TaskManager.class.getName();
    private static TaskManager instance;

    /**
     * Live requests keyed by Key. Key does not override equals or hashCode, so every Key is a
     * distinct entry and finding a request's key is a linear scan in getTasksKey. hold creates the
     * map on first use, so it is null until a request is tracked.
     */
    private               Map<Key, TaskRequestBase>         mTasks;
    /**
     * Ten core threads. Each request is scheduled here as a one-shot Runnable, so its run method
     * executes on a pool thread.
     */
    private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(10);
    /**
     * Start and stop counts keyed by activity class name, so all instances of one activity class
     * share one TaskTrack; init replaces it on reset.
     */
    private               Map<String, TaskTrack>            mTracked;
    /**
     * Guards mTasks and mTracked. It is created once by init() and kept across reset(), so every
     * thread synchronizes on the same lock object.
     */
    private               Object                            mLock;

    private TaskManager() {
        init();
    }

    /**
     * Synchronized so that two threads calling it first at the same time still get one instance
     * and therefore one lock.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }

        return instance;
    }

    /**
     * Accepts only activities of the two base types. Null and any other Activity raise
     * IllegalArgumentException, which run and stop turn into PulseException through fault.
     */
    private void checkArgument(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }

        if (!(activity instanceof FragmentActivityBase) && !(activity instanceof PreferenceActivityBase)) {
            throw new IllegalArgumentException("Activity must be " +
                    FragmentActivityBase.class.getName() + " or " + PreferenceActivityBase.class.getName());
        }
    }

    private void checkArgument(Tasks task) {
        if (task == null) {
            throw new IllegalArgumentException("Task is null");
        }
    }

    private void checkArgument(TaskRequestBase runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Request is null");
        }
    }

    private void checkArguments(Activity activity, Tasks task) {
        checkArgument(activity);
        checkArgument(task);
    }

    /**
     * The request class needs a public no-argument constructor. A missing one surfaces as
     * NoSuchMethodException and a throwing one as InvocationTargetException, and run turns both
     * into PulseException.
     */
    private TaskRequestBase<?> createTaskRequest(Class<?> requestClass) throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        TaskRequestBase<?> taskRequest = null;
        Constructor<?> constructor = requestClass.getConstructor();
        taskRequest = (TaskRequestBase) constructor.newInstance();

        return taskRequest;
    }

    /**
     * Returns the key whose value is this exact request object, compared by identity. It returns
     * null when the request is no longer held, for example after an earlier release.
     */
    private Key getTasksKey(TaskRequestBase runnable) {
        checkArgument(runnable);
        if (mTasks != null && mTasks.size() > 0) {
            for (Key key : mTasks.keySet()) {
                if (mTasks.get(key) == runnable) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Narrows the activity's keys to those for the same Tasks value, compared with ==. It never
     * returns null; an empty list means nothing is held for that pair.
     */
    private List<Key> getTasksKeys(Activity activity, Tasks task) {
        List<Key> keys = null;
        List<Key> tasks = getTasksKeys(activity);

        keys = new ArrayList<Key>();
        if (tasks.size() > 0) {
            for (Key key : tasks) {
                if (key.mTask == task) {
                    keys.add(key);
                }
            }
        }

        return keys;
    }

    /**
     * Reads the activity each key holds weakly. A key whose activity was collected yields null, so
     * it matches only a null argument.
     */
    private List<Key> getTasksKeys(Activity activity) {
        List<Key> keys = new ArrayList<Key>();
        if (mTasks != null && mTasks.size() > 0) {
            for (Key key : mTasks.keySet()) {
                if (key.mActivity.get() == activity) {
                    keys.add(key);
                }
            }
        }

        return keys;
    }

    private List<Key> getTasksKeys(PreferenceActivityBase activity) {
        List<Key> keys = new ArrayList<Key>();
        if (mTasks != null && mTasks.size() > 0) {
            for (Key key : mTasks.keySet()) {
                if (key.mActivity.get() == activity) {
                    keys.add(key);
                }
            }
        }

        return keys;
    }

    /**
     * Called only from track, which runs under mLock.
     */
    private void hold(Key key, TaskRequestBase value) {
        if (mTasks == null) {
            mTasks = new HashMap<Key, TaskRequestBase>();
        }

        mTasks.put(key, value);
    }

    /**
     * An existing lock object is kept, so reset, which calls this while holding mLock, does not
     * swap the monitor other threads wait on. The tracking map is replaced on every call.
     */
    private void init() {
        mTracked = new HashMap<String, TaskTrack>();
        if (mLock == null) {
            mLock = new Object();
        }
    }

    /**
     * Logs -1 for a map that was never created, to tell it apart from an empty one. Returns true
     * only when at least one request is held.
     */
    public boolean hasTasksRunning() {
        int count = mTasks != null ? mTasks.size() : -1;
        PulseLog.getInstance().d(TAG, String.format("mTasks size = %d", count));

        return (mTasks != null && mTasks.size() > 0);
    }

    /**
     * Core of every public run. delayedRun is false for a first run, which starts at once, and
     * true when release runs a repeating request again.
     */
    private void run(Activity activity, Tasks task, boolean delayedRun) throws PulseException {

        PulseLog.getInstance().enter(TAG);
        synchronized (mLock) {
            try {
                checkArguments(activity, task);

                TaskRequestBase<?> taskRequest = createTaskRequest(task.getRunnableClass());
                // Any frequency above zero marks the request repeating, which is the flag release
                // checks before scheduling it again; zero or a negative value runs it once.
                taskRequest.setRepeating(task.getPollingFrequency() > 0 ? true : false);
                taskRequest.setPollingFrequency(task.getPollingFrequency());
                taskRequest.setParameters(task.getData());
                taskRequest.setTask(task);
                // start runs before track, but both run while mLock is held. A request that
                // finishes at once therefore waits in release until its key is stored. Example:
                // frequency 30 with delayedRun true schedules the request 30 seconds from now.
                track(activity, task, taskRequest, start(taskRequest, task.getPollingFrequency(), delayedRun));
            } catch (InstantiationException exception) {
                // Reflection failures are wrapped by wrap. Argument failures go through fault
                // instead.
                wrap(task, activity, exception);
            } catch (IllegalAccessException exception) {
                wrap(task, activity, exception);
            } catch (InvocationTargetException exception) {
                wrap(task, activity, exception);
            } catch (NoSuchMethodException exception) {
                wrap(task, activity, exception);
            } catch (IllegalArgumentException exception) {
                fault(task, activity, exception);
            } finally {
                PulseLog.getInstance().d(TAG, String.format("taskTracking='%s'", mTracked.toString()));
                PulseLog.getInstance().enter(TAG);
            }
        }
    }

    private void run(FragmentActivityBase activity, Tasks task, boolean delayedRun) {
    }

    /**
     * Starts immediately; any repetition is driven by release.
     */
    public void run(Activity activity, Tasks task) throws PulseException {
        run(activity, task, false);
    }

    public void run(FragmentActivityBase activity, Tasks task) throws PulseException {
        synchronized (mLock) {
            run((Activity) activity, task);
        }
    }

    public void run(PreferenceActivityBase activity, Tasks task) throws PulseException {
        synchronized (mLock) {
            run((Activity) activity, task);
        }
    }

    /**
     * Called by a request when it finishes, through handleFinally, or when it is cancelled. It
     * removes the request's key, cancels its future and counts a stop for the activity class. A
     * request with no key is only logged.
     */
    public void release(TaskRequestBase runnable) throws PulseException {

        PulseLog.getInstance().enter(TAG,
                String.format("task tracker size = %s", this.mTasks != null ? String.valueOf(this.mTasks.size())
                        : "null"));
        synchronized (mLock) {
            String msg = null;
            try {
                checkArgument(runnable);
                Key key = getTasksKey(runnable);
                if (key != null) {
                    // The future is held weakly and may already be gone. cancel(false) lets a run
                    // already in progress finish.
                    if (key.mScheduled != null && key.mScheduled.get() != null) {
                        key.mScheduled.get().cancel(false);
                    }
                    mTasks.remove(key);
                    if (key.mActivity != null && key.mActivity.get() != null) {
                        TaskTrack tt = mTracked.get(key.mActivity.get().getClass().getName());
                        if (tt != null) {
                            tt.incStopped(1);
                        }
                    }
                    msg = String.format("task = %s", key.mTask.getRunnableClass().getName());
                } else {
                    msg = "No key found for " + runnable.getName();
                    PulseLog.getInstance().d(TAG, msg);
                }
            } catch (IllegalArgumentException exception) {
                throw new PulseException(String.format("Unable to find the runnable in the tasks mapping"), exception);
            } finally {
                // Runs even when no key was found. Only a repeating request that is not cancelled
                // is scheduled again, with its polling frequency as the delay. cancel sets the
                // flag before calling release, so a cancelled request is not run again. The
                // activity comes from the request's own context, not from the removed key.
                if (runnable != null && runnable.isRepeating() && !runnable.isCancelled()) {
                    run((Activity) runnable.getContext(), runnable.getTask(), true);
                }
                PulseLog.getInstance()
                        .exit(TAG, String.format("task tracker size = %s, %s",
                                this.mTasks != null ? String.valueOf(this.mTasks.size()) : "null", msg));
            }
        }
    }

    /**
     * Stops every held request and then replaces the tracking map, discarding all start/stop
     * counts.
     */
    public void reset() {
        synchronized (mLock) {
            // stop cancels every request it can reach by activity before init replaces the counts.
            stop();
            init();
        }
    }

    /**
     * A null task selects every request for the activity. Each cancel calls back into release,
     * which removes that key from mTasks. The loop walks a separate key list, so those removals do
     * not disturb it.
     */
    public void stop(Activity activity, Tasks task) throws PulseException {

        PulseLog.getInstance().enter(TAG);
        synchronized (mLock) {
            try {
                if (task != null) {
                    checkArguments(activity, task);
                }
                else {
                    checkArgument(activity);
                }

                List<Key> key = task != null ? getTasksKeys(activity, task) : getTasksKeys(activity);
                if (key != null && key.size() > 0) {
                    for (Key k : key) {
                        mTasks.get(k).cancel();
                    }
                } else {
                    // Finding nothing is logged as a warning, not thrown.
                    String msg = String.format("Unable to stop the task associated with %s",
                            activity != null ? activity.getClass().getName() : null);
                    PulseLog.getInstance().w(TAG, msg);
                }
            } catch (IllegalArgumentException exception) {
                fault(task, activity, exception);
            } finally {
                PulseLog.getInstance().d(TAG, String.format("taskTracking='%s'", mTracked.toString()));
                PulseLog.getInstance().exit(TAG);
            }
        }
    }

    /**
     * Passes a null task, which selects every request held for this activity.
     */
    public void stop(Activity activity) throws PulseException {
        synchronized (mLock) {
            stop(activity, null);
        }
    }

    public void stop(FragmentActivityBase activity) throws PulseException {
        synchronized (mLock) {
            stop(activity, null);
        }
    }

    /**
     * Collects one activity per held key, so an activity with three requests is visited three
     * times. The first visit cancels all three, and the later visits find no keys and only log a
     * warning. A key whose activity was collected gives null, which stop rejects; that
     * PulseException is logged and the loop goes on.
     */
    public void stop() {

        PulseLog.getInstance().enter(TAG);
        synchronized (mLock) {
            List<Activity> activities = new ArrayList<Activity>();
            if (mTasks != null && mTasks.size() > 0) {
                for (Key key : mTasks.keySet()) {
                    activities.add(key.mActivity.get());
                }
            }
            if (activities.size() > 0) {
                for (Activity a : activities) {
                    try {
                        stop(a);
                    } catch (PulseException exception) {
                        PulseLog.getInstance().e(TAG, "Error trying to stop activity tasks", exception);
                    }
                }
            }
        }

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Always throws. The void return type lets callers use it inside catch blocks.
     */
    private void fault(Tasks task, Activity activity, Throwable throwable) throws PulseException {
        throw new PulseException(String.format("Unable to run the task (%s) for the activity (%s)",
                task != null ? Tasks.class.getName() : "null", activity != null ? activity.getClass().getName() : "null"),
                throwable);
    }

    /**
     * Identity of one scheduled request: the activity, held weakly so a Key does not keep it
     * reachable, plus the task, the future, and mCount.
     */
    protected class Key {
        private Key(Activity activity, Tasks task, int count) {
            this.mActivity = new WeakReference<Activity>(activity);
            this.mTask = task;
            this.mCount = count;
        }

        Key(FragmentActivityBase activity, Tasks task, int count) {
            this((Activity) activity, task, count);
        }

        Key(PreferenceActivityBase activity, Tasks task, int count) {
            this((Activity) activity, task, count);
        }

        WeakReference<Activity>       mActivity;
        WeakReference<ScheduledFuture<?>> mScheduled;
        Tasks mTask;
        int             mCount;

        @Override
        public String toString() {
            return ArrayFormatUtils.format(this);
        }
    }

    /**
     * Per-activity-class counters: track raises mStarted and release raises mStopped.
     */
    private class TaskTrack {
        public String getActivity() {
            return mActivity;
        }

        public int getStarted() {
            return mStarted;
        }

        public synchronized void incStarted(int count) {
            mStarted += count;
        }

        public synchronized void incStopped(int count) {
            mStopped += count;
        }

        public synchronized void setActivity(String activity) {
            mActivity = activity;
        }

        public synchronized void setStarted(int started) {
            mStarted = started;
        }

        @Override
        public String toString() {
            return ArrayFormatUtils.format(this);
        }

        private String mActivity;
        private int    mStarted;
        private int    mStopped;
    }

    /**
     * Stores the request under a fresh Key and counts a start for the activity's class. mCount is
     * the number of keys already held for this activity and task. Example: with two such keys held
     * the new key gets 2, and with none it gets 0.
     */
    private void track(Activity activity, Tasks task, TaskRequestBase<?> runnable, ScheduledFuture<?> scheduled) {

        List<Key> keys = getTasksKeys(activity, task);
        Key key;
        if (keys.size() < 1) {
            key = new Key(activity, task, 0);
        } else {
            key = new Key(activity, task, keys.size());
        }

        key.mScheduled = new WeakReference<ScheduledFuture<?>>(scheduled);
        hold(key, runnable);
        if (key.mActivity != null && key.mActivity.get() != null) {
            TaskTrack tt = mTracked.get(key.mActivity.get().getClass().getName());
            if (tt == null) {
                tt = new TaskTrack();
                tt.setActivity(key.mActivity.get().getClass().getName());
            }

            tt.incStarted(1);
            mTracked.put(key.mActivity.get().getClass().getName(), tt);
        }
    }

    /**
     * Always throws. The message names the runtime class of the task.
     */
    private void wrap(Tasks task, Activity activity, Throwable throwable) throws PulseException {
        throw new PulseException(String.format("Unable to create the task request for %s",
                task != null ? task.getClass().getName() : "null"), throwable);
    }

    private ScheduledFuture<?> start(Runnable runnable, long frequency) {
        return start(runnable, frequency, false);
    }

    /**
     * Schedules one execution only, either immediately or after frequency seconds when delayedRun
     * is set.
     */
    private ScheduledFuture<?> start(Runnable runnable, long frequency, boolean delayedRun) {
        return delayedRun ? mExecutor.schedule(runnable, frequency, TimeUnit.SECONDS)
                : mExecutor.schedule(runnable, 0, TimeUnit.SECONDS);
    }

    private ScheduledFuture<?> start1(Runnable runnable, long frequency) {

        ScheduledFuture<?> scheduled = null;
        if (frequency == 0) {
            mExecutor.schedule(runnable, 0, TimeUnit.SECONDS);
        } else {
            scheduled = mExecutor.scheduleAtFixedRate(runnable, 0, frequency, TimeUnit.SECONDS);
        }

        return scheduled;
    }
}
