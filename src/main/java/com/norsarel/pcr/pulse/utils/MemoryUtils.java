package com.norsarel.pcr.pulse.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * This is a class for reporting the Android and Java memory state.
 * <p>
 * The memory info is refreshed whenever a method on this class is called.
 */
final public class MemoryUtils {

    /**
     * Despite the name, this is 1024, so one megabyte is MBYTE * MBYTE.
     */
    private final static int MBYTE = 1024;

    // Our everyday handlers
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    /**
     * Weak so this helper does not keep an activity alive; the context is only read once, in
     * initMemoryInfo.
     */
    private WeakReference<Context> context;

    /**
     * Create an instance of this class so we can divvy out memory utilities. NOTE: constructor stashes away a weak
     * reference to the context.
     *
     * @param context The context in which this instance is created. The context is owned by the caller.
     */
    public MemoryUtils(Context context) {
        // We don't want to keep the context alive longer than it should be.
        this.context = new WeakReference<Context>(context);
        initMemoryInfo();
    }

    /**
     * Prints out the given long value as a string representation of MBytes.
     *
     * @param bytes The number of bytes. the argument should not be negative.
     * @return Get a string representation of MBytes in the form of 1 MegaByte = 1024 * 1024 bytes
     */
    private String getMBytes(long bytes) {
        // Integer division truncates before the float conversion, e.g. 1,572,864 bytes gives "1.0
        // mB", not "1.5 mB".
        long mBytes = bytes / (MBYTE * MBYTE);
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf((float) mBytes))
           .append(" mB");
        return buf.toString();
    }

    /**
     * Initialize the memory info for the Android operating system.
     */
    private void initMemoryInfo() {
        // Runs from the constructor while the caller still holds the context, so get() has a
        // referent at this point.
        activityManager = (ActivityManager) context.get().getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        updateMemoryInfo();
    }

    /**
     * Update (e.g. re-fill) this instances android memory info.
     */
    private void updateMemoryInfo() {
        activityManager.getMemoryInfo(memoryInfo);
    }

    /**
     * Get the memory available on the device, e.g. the amount of memory in bytes left on the device before
     * Android starts killing off apps.
     *
     * @return The memory that's left of the Android operating system
     */
    public long getMemoryAvailable() {
        updateMemoryInfo();
        return memoryInfo.availMem; // Current amount of available memory in bytes.
    }

    /**
     * Get the Android memory statistics, that is, a string representation of the available memory on the device,
     * the memory class of this app, the low memory flag and the low memory threshold.
     *
     * @return The string description of the memory used/available
     */
    public String getAndroidMemoryStatistics() {
        // Get fresh memory info
        updateMemoryInfo();
        StringBuffer buffer = new StringBuffer();
        // Get the total amount of free memory left on the entire device
        buffer.append("android.availMem = ").append(getMBytes(memoryInfo.availMem)).append("; ")
        // Get the memory class of this application
        .append("android.getMemoryClass = ").append(activityManager.getMemoryClass()).append("; ")
        // Whether the system considers itself low on memory
        .append("android.lowMemory = ").append(memoryInfo.lowMemory).append("; ")
        // The threshold of available memory at which we consider memory to be low and start killing background
        // services and other non-extraneous processes.
        .append("android.threshold = ").append(getMBytes(memoryInfo.threshold));

        return buffer.toString();
    }

    /**
     * Get a rounded percentage value of the given bitmap size versus the memory class of this app.
     *
     * @param byteCount The number of bytes of the bitmap.
     * @return The rounded percentage value the this Bitmap occupies
     */
    public int getBitmapPercentage(long byteCount) {
        int result = 0;
        // getMemoryClass() is in megabytes, so it is scaled to bytes, e.g. 32 MB against a 64 MB
        // class gives 50.
        result = Math.round((float) (byteCount * 100) / (activityManager.getMemoryClass() * MBYTE * MBYTE));
        return result;
    }

    /**
     * Gets the total amount of memory available to this application via the Java API (and the total amount available for
     * use, i.e. free memory).
     *
     * @return A String reporting of the total amount of memory available as reported through the Java API from within
     * this app (and the amount remaining).
     */
    public String getJavaMemoryStatistics() {
        StringBuffer buffer = new StringBuffer();
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        // Used heap is what is allocated minus what is free inside it; it does not count memory
        // the heap could still grow into.
        long usedMemory = totalMemory - freeMemory;

        // Get the memory used by Java (this app)
        buffer.append("java.usedMemory = ").append(getMBytes(usedMemory)).append("; ")
        // Get the memory available for Java (this app)
        .append("java.freeMemory = ").append(getMBytes(freeMemory)).append("; ")
        // Get the memory available to Java (this app)
        .append("java.totalMemory = ").append(getMBytes(totalMemory));
        return buffer.toString();
    }

    /**
     * Checks whether the system considers itself low on memory.
     *
     * @return true if the system is considered to be low on memory, false otherwise.
     */
    public boolean isLowMemory() {
        updateMemoryInfo();
        return memoryInfo.lowMemory;
    }

    /**
     * Get the memory statistics of the Android operating system and the memory available (Java heap) for use by this
     * application.
     *
     * @return A string representation of the memory available to this app and all apps on the device
     * @see #getAndroidMemoryStatistics()
     * @see #getJavaMemoryStatistics()
     */
    public String getMemoryStatistics() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAndroidMemoryStatistics()).append("; ").append(getJavaMemoryStatistics());
        return buffer.toString();
    }
}
