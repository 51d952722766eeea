/*
 * Provides flush and close helpers that catch IOException and log it instead of throwing, shared
 * through one lazily created instance. flushAndClose checks at run time which of the two
 * interfaces a stream implements, and it flushes before it closes.
 */
package com.norsarel.pcr.pulse.utils;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class SimpleIOUtils
{
    private static final String TAG = SimpleIOUtils.class.getName();
    private static SimpleIOUtils instance;

    public void close(Closeable clos)
    {
        try
        {
            if (clos != null)
            {
                clos.close();
            }
            else
            {
                PulseLog.getInstance()
                        .d(TAG, "Null stream can not be closed");
            }
        }
        catch (IOException e)
        {
            PulseLog.getInstance()
                    .w(TAG, "Error closing stream", e);
        }
    }

    /**
     * Each element is closed on its own, so a failure on one is caught and the rest are still
     * closed; a null array is ignored and null elements are only logged.
     */
    public void close(Closeable... closeables)
    {
        if (closeables != null)
        {
            for (int i = 0; i < closeables.length; i++)
            {
                close(closeables[i]);
            }
        }
    }

    private SimpleIOUtils()
    {
    }

    /**
     * Synchronized on the class, so concurrent first calls create just one instance.
     */
    public synchronized static SimpleIOUtils getInstance()
    {
        if (instance == null)
        {
            instance = new SimpleIOUtils();
        }

        return instance;
    }

    /** Flush the given flushable **/
    public void flush(Flushable flushable)
    {
        try
        {
            if (flushable != null)
            {
                flushable.flush();
            }
            else
            {
                PulseLog.getInstance()
                        .d(TAG, "Null stream can not be flushed");
            }
        }
        catch (IOException e)
        {
            PulseLog.getInstance()
                    .e(TAG, "Error flushing the stream", e);
        }
    }

    /**
     * Flushing comes first so buffered bytes reach the target before it closes; a null stream
     * matches neither check and is only logged twice.
     */
    public <T> void flushAndClose(T stream)
    {
        if (stream instanceof Flushable)
        {
            flush((Flushable) stream);
        }
        else
        {
            PulseLog.getInstance().w(TAG, "Stream is not flushable");
        }

        if (stream instanceof Closeable)
        {
            close((Closeable) stream);
        }
        else
        {
            PulseLog.getInstance().w(TAG, "Stream is not closeable");
        }
    }
}
