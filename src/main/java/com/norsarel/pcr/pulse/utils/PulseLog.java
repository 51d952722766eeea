package com.norsarel.pcr.pulse.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Logging class designed to allow for overwriting, however this is not the
 * right place to do logging any other way other than android logging (for
 * now)
 **/
public class PulseLog
{
    /**
     * Tag used only for the constructor's own failure message, which goes straight to Log.d.
     */
    private static final String TAG = PulseLog.class.getName();
    private static PulseLog instance = null;
    private Map<Level, Map<LogType, Method>> loggers;
    private boolean internal;
    private ThreadingUtils threadingUtils = new ThreadingUtils();

    /**
     * Parameter list of Log.w/d/i/v/e(String tag, String msg), looked up by reflection in the
     * constructor.
     */
    private static final Class[] NON_THROWABLE = new Class[] { String.class,
            String.class };
    /**
     * Parameter list of the Log overloads that also take a Throwable.
     */
    private static final Class[] THROWABLE = new Class[] { String.class,
            String.class, Throwable.class };

    /**
     * Log files. Requires extra header to be added to know why the XMLMessage
     * has been logged
     **/
    public void diag(String f, String m)
    {
        // The explicit null resolves to the three-argument diag, which writes straight to Log.d
        // with no force flag.
        diag(f, m, null);
    }

    /**
     * Log files In general, a file should be mentioned at the start and end of
     * the method
     **/
    public void enter(String f) { }

    /**
     * Log files In general, a file should be mentioned at the start and end of
     * the method
     **/
    public void exit(String f) { }

    /**
     * Log the start of a method along with a message
     **/
    public void enter(String f, String m) { }

    /**
     * Log the end of a method along with a message
     **/
    public void exit(String f, String m) { }

    /**
     * Log internal information, which should only be logged when it is a
     * internal build of the PCR
     **/
    public void internal(String f, String m) { }

    /**
     * Log internal information with stack, which should only be logged when it
     * is a internal build of the PCR
     **/
    public void internal(String f, String m, Throwable t) { }

    /**
     * Log the message at debug level
     **/
    public void d(String f, String m)
    {
        d(f, m, null);
    }

    /**
     * Log the message at verbose level
     **/
    public void v(String f, String m)
    {
        v(f, m, null);
    }

    /**
     * Log the message at error level
     **/
    public void e(String f, String m)
    {
        // Unlike diag, this ends at the four-argument e with force false, so nothing is logged.
        e(f, m, null);
    }

    /**
     * Log the message at info level
     **/
    public void i(String f, String m)
    {
        i(f, m, null);
    }

    /**
     * Log the message at warn level
     **/
    public void w(String f, String m)
    {
        w(f, m, null);
    }

    /**
     * Log the message at info level with stack
     **/
    public void i(String f, String m, Throwable t)
    {
        // Every non-forced call passes force as false, so messages at info, warn, verbose, error
        // and debug are dropped unless a caller forces them.
        i(f, m, t, false);
    }

    /**
     * Log the message at warn level with stack
     **/
    public void w(String f, String m, Throwable t)
    {
        w(f, m, t, false);
    }

    /**
     * Log the message at verbose level
     **/
    public void v(String c, String m, Throwable t)
    {
        v(c, m, t, false);
    }

    /**
     * Log the message at error level with stack
     **/
    public void e(String c, String m, Throwable t)
    {
        e(c, m, t, false);
    }

    /**
     * Log the message at debug level with stack
     **/
    public void d(String c, String m, Throwable t)
    {
        d(c, m, t, false);
    }

    /**
     * Log the message at debug level with a diagnostics header
     **/
    public void diag(String f, String m, Throwable t)
    {
        // Diag output skips the force check and always reaches Log.d, with the tag taken from f.
        Log.d(f, "[**diagnostics**] " + m, t);
    }

    /** Log the message at info level forced or not **/
    public void i(String c, String m, Throwable t, boolean force)
    {
        // Only a forced call reaches log(); any other call returns without output.
        if (force)
        {
            log(Level.INFO, c, m, t);
        }
    }

    /** Log the message at warn level forced or not **/
    public void w(String c, String m, Throwable t, boolean force)
    {
        if (force)
        {
            log(Level.WARN, c, m, t);
        }
    }

    /** Log the message at verbose level forced or not **/
    public void v(String c, String m, Throwable t, boolean force)
    {
        if (force)
        {
            log(Level.VERBOSE, c, m, t);
        }
    }

    /** Log the message at error level forced or not **/
    public void e(String c, String m, Throwable t, boolean force)
    {
        if (force)
        {
            log(Level.ERROR, c, m, t);
        }
    }

    /** Log the message at debug level forced or not **/
    public void d(String c, String m, Throwable t, boolean force)
    {
        if (force)
        {
            log(Level.DEBUG, c, m, t);
        }
    }

    /** Log the message at verbose level forced or not **/
    public void v(String c, String m, boolean force)
    {
        v(c, m, null, force);
    }

    /** Log the message at error level forced or not **/
    public void e(String c, String m, boolean force)
    {
        e(c, m, null, force);
    }

    /** Log the message at info level forced or not **/
    public void i(String c, String m, boolean force)
    {
        i(c, m, null, force);
    }

    /** Log the message at warn level forced or not **/
    public void w(String c, String m, boolean force)
    {
        w(c, m, null, force);
    }

    /** Log the message at debug level forced or not **/
    public void d(String c, String m, boolean force)
    {
        d(c, m, null, force);
    }

    /**
     * Set up all the formatters and loggers to be used throughout the PCR
     **/
    private PulseLog()
    {
        try
        {
            // Filled by an anonymous subclass with an instance initialiser, so every getMethod
            // lookup runs inside the surrounding try. The serialVersionUID exists only because
            // HashMap is Serializable.
            loggers = new HashMap<Level, Map<LogType, Method>>()
            {
                private static final long serialVersionUID = 1l;

                /** Create all the maps and set up all the appropriate data */
                {
                    // if adding a new Level, make sure to add it to this array
                    // (along with adding the method which returns it)
                    Level[] levels = new Level[] {
                            Level.WARN,
                            Level.DEBUG,
                            Level.ERROR,
                            Level.INFO,
                            Level.VERBOSE
                    };

                    // allow all levels to start with no methods
                    for (Level level : levels)
                    {
                        // Each level gets an empty map first, so the get(level).put calls below
                        // never hit a null.
                        put(level, new HashMap<LogType, Method>());
                    }

                    // add all the throwable logging methods
                    get(Level.WARN).put(LogType.THROWABLE,
                            Log.class.getMethod("w", THROWABLE));
                    get(Level.DEBUG).put(LogType.THROWABLE,
                            Log.class.getMethod("d", THROWABLE));
                    get(Level.INFO).put(LogType.THROWABLE,
                            Log.class.getMethod("i", THROWABLE));
                    get(Level.VERBOSE).put(LogType.THROWABLE,
                            Log.class.getMethod("v", THROWABLE));
                    get(Level.ERROR).put(LogType.THROWABLE,
                            Log.class.getMethod("e", THROWABLE));

                    // add all the non-throwable logging methods
                    get(Level.WARN).put(LogType.NON_THROWABLE,
                            Log.class.getMethod("w", NON_THROWABLE));
                    get(Level.DEBUG).put(LogType.NON_THROWABLE,
                            Log.class.getMethod("d", NON_THROWABLE));
                    get(Level.INFO).put(LogType.NON_THROWABLE,
                            Log.class.getMethod("i", NON_THROWABLE));
                    get(Level.VERBOSE).put(LogType.NON_THROWABLE,
                            Log.class.getMethod("v", NON_THROWABLE));
                    get(Level.ERROR).put(LogType.NON_THROWABLE,
                            Log.class.getMethod("e", NON_THROWABLE));
                }
            };
        }
        catch (NoSuchMethodException e)
        {
            // If any lookup fails, the whole assignment is abandoned and loggers stays null, so a
            // later log() call would throw a NullPointerException.
            Log.d(TAG, "Unable to collect the logger information for logging",
                    e);
        }
    }

    /** Returns the instance of this object (singleton) **/
    public synchronized static PulseLog getInstance()
    {
        if (instance == null)
        {
            // Creation is lazy and guarded by the synchronized method, so only one instance is
            // ever built.
            instance = new PulseLog();
            // The internal flag is always false here and nothing shown sets it again.
            instance.internal = false;
        }

        return instance;
    }

    /** Returns true of this is an internal build of the PCR **/
    private boolean isInternalBuild()
    {
        return internal;
    }

    /**
     * Looks up the loggers registered for the given level
     **/
    private synchronized void log(Level level, String c, String m, Throwable t)
    {
        // The method map for the level is fetched but no Log method is invoked, so even a forced
        // call produces no output.
        Map<LogType, Method> map = loggers.get(level);
    }

    /** Log the type, so we can go to the appropriate method **/
    private enum LogType { THROWABLE, NON_THROWABLE; }

    /**
     * Every constant here must also be listed in the constructor's levels array, or loggers.get
     * returns null for it.
     */
    private enum Level { WARN, INFO, VERBOSE, ERROR, DEBUG; }
}
