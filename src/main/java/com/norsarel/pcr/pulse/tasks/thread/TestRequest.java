/*
 * Sleeps the running thread for a configured number of seconds and then passes a done intent to
 * the base class's finally handling. setParameters must supply a Context and an Integer wait
 * before run is called. The shared init, interrupt and finally steps come from TaskRequestBase.
 */
package com.norsarel.pcr.pulse.tasks.thread;

import android.content.Context;
import android.content.Intent;

import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.TaskRequestBase;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class TestRequest extends TaskRequestBase
{
    public static final String BROADCAST_DONE_INTENT = "FakeTestThread_BroadcastDoneIntent";
    private static final String TAG = TestRequest.class.getName();
    private Context context;
    private int wait;

    @Override
    public void run() {
        PulseLog.getInstance().enter(TAG);
        try
        {
            // Base initialisation runs before the sleep, so it is done even when the wait is zero.
            super.init();

            PulseLog.getInstance().d(TAG, String.format("Wait time is %d second(s)", wait));
            // The wait is in seconds and Thread.sleep takes milliseconds, so a wait of 5 becomes
            // 5000.
            Thread.sleep(wait * 1000);
        }

        catch (InterruptedException e)
        {
            PulseLog.getInstance().w(TAG, String.format("Thread (%s) was interrupted",
                    Thread.currentThread().getName()), e);
            super.handleInterrupt();
        }
        finally
        {
            // Because it sits in finally, the done intent is handed over whether the sleep
            // completed or was interrupted.
            super.handleFinally(context, new Intent(BROADCAST_DONE_INTENT));
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException
    {
        // The list is checked for two entries, a Context then an Integer, before the casts below
        // rely on those types.
        checkParameterList(2, new Class<?>[] { Context.class, Integer.class }, parameters);

        context = (Context) parameters[0];
        wait = (int) parameters[1];
    }
}
