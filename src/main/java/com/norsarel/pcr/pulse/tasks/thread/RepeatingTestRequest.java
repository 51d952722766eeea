/*
 * Sleeps the running thread for a given number of seconds, then passes a done intent to the base
 * class's finally handling. setParameters must be called first with a Context and an Integer wait.
 * The done action string is the same literal used by TestRequest.
 */
package com.norsarel.pcr.pulse.tasks.thread;

import android.content.Context;
import android.content.Intent;

import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.TaskRequestBase;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class RepeatingTestRequest extends TaskRequestBase {
    public static final String BROADCAST_DONE_INTENT = "FakeTestThread_BroadcastDoneIntent";
    private static final String TAG = TestRequest.class.getName();
    private Context context;
    private int wait;

    @Override
    public void run() {
        PulseLog.getInstance().enter(TAG);
        try {
            super.init();

            PulseLog.getInstance().d(TAG, String.format("Wait time is %d second(s)", wait));
            // Seconds are turned into milliseconds, so a wait of 3 sleeps 3000 ms. A negative wait
            // makes Thread.sleep throw IllegalArgumentException, which is not caught here, though
            // the finally block still runs.
            Thread.sleep(wait * 1000);
        } catch (InterruptedException e) {
            PulseLog.getInstance().w(TAG, String.format("Thread (%s) was interrupted",
                    Thread.currentThread().getName()), e);
            super.handleInterrupt();
        } finally {
            // Runs after a normal sleep and after an interrupt alike, so handleFinally receives
            // the done intent on both paths.
            super.handleFinally(context, new Intent(BROADCAST_DONE_INTENT));
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        checkParameterList(2, new Class[]{Context.class, Integer.class}, parameters);

        context = (Context) parameters[0];
        // The Integer argument checked above is unboxed into the int field.
        wait = (int) parameters[1];
    }
}
