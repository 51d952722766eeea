/*
 * Writes log lines to the Android Log, prefixed with the current thread and the class and method
 * that called the public d/e/i/v/w method. The Throwable overloads append the milliseconds between
 * start() and stop(); the Object overloads append the extra's text instead. Every line is written
 * twice, once under the caller's tag and once under this class's name. Nothing is built or logged
 * unless the debug flag is set, and the default constructor leaves it off.
 */
package com.norsarel.pcr.pulse.utils;

import android.util.Log;

/**
 * This class is a convenience class that allows us to log the method name at which a timing is performed.
 * <p>
 * The overloads taking a Throwable also log the time elapsed between start() and stop(); the others log
 * without timing. Nothing is logged unless debug is enabled.
 */
public final class LogTiming {

    /**
     * The default for the no-argument constructor, so logging stays off unless setDebug(true) is
     * called.
     */
    private static final Boolean DEBUG_MODE = false;
    private static final String LOG_TAG = LogTiming.class.getName();
    /**
     * Checked first by doLog; while it is false, no message, stack trace or buffer is built.
     */
    private boolean debug = false;
    /**
     * Wall-clock milliseconds. start() sets both fields to the same value, so the logged elapsed
     * time reads 0 ms until stop() is called.
     */
    private long start;
    private long stop;

    /**
     * Begins timing at once, so callers only need stop() before logging a timed message.
     */
    public LogTiming() {
        // Default to NOT debug
        this(DEBUG_MODE);
        // Start timing (don't force the consumer to do a start)
        start();
    }

    /**
     * A null argument throws NullPointerException on unboxing. This constructor does not call
     * start(), so both times stay 0 until start() is called.
     */
    public LogTiming(Boolean debug) {
        setDebug(debug.booleanValue());
    }

    /**
     * Chooses which Android Log method (v, i, d, w or e) the line is written with.
     */
    private enum LogTimingType {
        INFO,
        VERBOSE,
        DEBUG,
        ERROR,
        WARN;
    }

    /**
     * Overload choice follows the static type of the argument. A Throwable held in an Object
     * variable lands here, so it is still logged as a throwable but without the elapsed time.
     */
    public synchronized void d(String tag, String message, Object thing) {
        doLog(tag, message, false, LogTimingType.DEBUG, thing);
    }

    public synchronized void d(String tag, String message, Throwable thrown) {
        doLog(tag, message, true, LogTimingType.DEBUG, (Object) thrown);
    }

    public synchronized void e(String tag, String message, Object thing) {
        doLog(tag, message, false, LogTimingType.ERROR, thing);
    }

    public synchronized void e(String tag, String message, Throwable thrown) {
        doLog(tag, message, true, LogTimingType.ERROR, (Object) thrown);
    }

    public synchronized void i(String tag, String message, Object thing) {
        doLog(tag, message, false, LogTimingType.INFO, thing);
    }

    public synchronized void i(String tag, String message, Throwable thrown) {
        doLog(tag, message, true, LogTimingType.INFO, (Object) thrown);
    }

    /**
     * Not synchronized itself, but doLog is, so the logging still runs under the instance lock.
     */
    public void v(String tag, String message, Object thing) {
        doLog(tag, message, false, LogTimingType.VERBOSE, thing);
    }

    public void v(String tag, String message, Throwable thrown) {
        doLog(tag, message, true, LogTimingType.VERBOSE, (Object) thrown);
    }

    public void w(String tag, String message, Object thing) {
        doLog(tag, message, false, LogTimingType.WARN, thing);
    }

    public void w(String tag, String message, Throwable thrown) {
        doLog(tag, message, true, LogTimingType.WARN, (Object) thrown);
    }

    private synchronized void doLog(String tag,
                                    String message,
                                    boolean throwOverload,
                                    LogTimingType logTimingType,
                                    Object extra) {
        if (isDebug()) {
            StringBuilder extraAppend = null;
            // Non-Throwable extras are appended to the message; a Throwable is passed on separately
            Throwable thrown = null;
            // A non-Throwable extra is appended to the message, so d("T", "count", 3) logs "count:
            // 3". A Throwable leaves the message unchanged and is passed to Log separately.
            if (extra != null) {
                if (!(extra instanceof Throwable)) {
                    extraAppend = new StringBuilder();
                    extraAppend.append(extra.toString());
                } else {
                    thrown = (Throwable) extra;
                }
            } else {
                // A null extra appends the text "null", giving "message: null".
                extraAppend = new StringBuilder();
                extraAppend.append((Object) null);
            }
            if (extraAppend != null) {
                message = message + ": " + extraAppend.toString();
            }
            // Figure out the method/class this was invoked from
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            String callingMethod = "Unknown";
            String callingClass = "Unknown";
            if (stackTraceElements != null) {
                // Frame 4 is taken as the caller of the public method, which counts two
                // stack-fetching frames, then doLog, then the d/e/i/v/w overload above it. A
                // shallower stack keeps the "Unknown" names.
                if (stackTraceElements.length > 4) {
                    callingMethod = stackTraceElements[4].getMethodName();
                    callingClass = stackTraceElements[4].getClassName();
                    if (throwOverload) {
                        log(callingClass, callingMethod, tag, message, logTimingType, thrown);
                    } else {
                        logNoTiming(callingClass, callingMethod, tag, message, logTimingType, thrown);
                    }
                } else if (throwOverload) {
                    log(callingClass, callingMethod, tag, message, logTimingType, thrown);
                } else {
                    logNoTiming(callingClass, callingMethod, tag, message, logTimingType, thrown);
                }
            } else if (throwOverload) {
                // Marked with (C) and (M) so a null stack trace can be told apart from a stack
                // that is too shallow.
                callingClass = "Unknown(C)";
                callingMethod = "Unknown(M)";
                log(callingClass, callingMethod, tag, message, logTimingType, thrown);
            } else {
                callingClass = "Unknown(C)";
                callingMethod = "Unknown(M)";
                logNoTiming(callingClass, callingMethod, tag, message, logTimingType, thrown);
            }
        }
    }

    private boolean isDebug() {
        return debug;
    }

    /**
     * Do the work of logging the incoming Object or Throwable, including the elapsed time.
     *
     * @param callingClass  The class that invoked the logging
     * @param callingMethod The method that invoked the logging
     * @param tag           The log tag
     * @param message       The message to log
     * @param thrown        The exception to log (can be null)
     */
    private synchronized void log(String callingClass,
                                  String callingMethod,
                                  String tag,
                                  String message,
                                  LogTimingType logTimingType,
                                  Throwable thrown) {
        // The thread's text is followed by the class with no separator, for example
        // "Thread[main,5,main]com.x.Foo.bar: msg [12 ms]".
        StringBuffer buffer = new StringBuffer();
        // "Seed" the buffer
        buffer.append(Thread.currentThread())
                .append(callingClass)
                .append('.')
                .append(callingMethod)
                .append(": ")
                .append(message)
                .append(" [")
                .append(stop - start)
                .append(" ms]");
        // Each level writes the same text under the caller's tag and under LOG_TAG, passing the
        // throwable only when one was given.
        switch (logTimingType) {
        case VERBOSE:
            if (thrown == null) {
                Log.v(tag, buffer.toString());
                Log.v(LOG_TAG, buffer.toString());
            } else {
                Log.v(tag, buffer.toString(), thrown);
                Log.v(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case WARN:
            if (thrown == null) {
                Log.w(tag, buffer.toString());
                Log.w(LOG_TAG, buffer.toString());
            } else {
                Log.w(tag, buffer.toString(), thrown);
                Log.w(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case ERROR:
            if (thrown == null) {
                Log.e(tag, buffer.toString());
                Log.e(LOG_TAG, buffer.toString());
            } else {
                Log.e(tag, buffer.toString(), thrown);
                Log.e(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case INFO:
            if (thrown == null) {
                Log.i(tag, buffer.toString());
                Log.i(LOG_TAG, buffer.toString());
            } else {
                Log.i(tag, buffer.toString(), thrown);
                Log.i(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case DEBUG:
            if (thrown == null) {
                Log.d(tag, buffer.toString());
                Log.d(LOG_TAG, buffer.toString());
            } else {
                Log.d(tag, buffer.toString(), thrown);
                Log.d(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        // Never reached, because all five LogTimingType values have their own case.
        default:
            break;
        }
    }

    /**
     * Do the actual logging without timing...
     *
     * @param callingClass  The calling class name
     * @param callingMethod The calling method name
     * @param tag           The log tag
     * @param message       The message to log
     * @param thrown        The exception to log (can be null)
     */
    private synchronized void logNoTiming(String callingClass,
                                          String callingMethod,
                                          String tag,
                                          String message,
                                          LogTimingType logTimingType,
                                          Throwable thrown) {
        // Same layout as log() but without the bracketed elapsed time.
        StringBuffer buffer = new StringBuffer();
        // "Seed" the buffer
        buffer.append(Thread.currentThread())
                .append(callingClass)
                .append('.')
                .append(callingMethod)
                .append(": ")
                .append(message);
        switch (logTimingType) {
        case VERBOSE:
            if (thrown == null) {
                Log.v(tag, buffer.toString());
                Log.v(LOG_TAG, buffer.toString());
            } else {
                Log.v(tag, buffer.toString(), thrown);
                Log.v(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case WARN:
            if (thrown == null) {
                Log.w(tag, buffer.toString());
                Log.w(LOG_TAG, buffer.toString());
            } else {
                Log.w(tag, buffer.toString(), thrown);
                Log.w(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case ERROR:
            if (thrown == null) {
                Log.e(tag, buffer.toString());
                Log.e(LOG_TAG, buffer.toString());
            } else {
                Log.e(tag, buffer.toString(), thrown);
                Log.e(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case INFO:
            if (thrown == null) {
                Log.i(tag, buffer.toString());
                Log.i(LOG_TAG, buffer.toString());
            } else {
                Log.i(tag, buffer.toString(), thrown);
                Log.i(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        case DEBUG:
            if (thrown == null) {
                Log.d(tag, buffer.toString());
                Log.d(LOG_TAG, buffer.toString());
            } else {
                Log.d(tag, buffer.toString(), thrown);
                Log.d(LOG_TAG, buffer.toString(), thrown);
            }
            break;
        default:
            break;
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Resetting stop to start makes the elapsed time 0 until stop() records a later moment.
     */
    public void start() {
        start = System.currentTimeMillis();
        stop = start;
    }

    /**
     * Only the timed Throwable overloads read the span this sets.
     */
    public void stop() {
        stop = System.currentTimeMillis();
    }

}
