/*
 * Sleeps for a configured number of seconds on the running thread, then hands a done intent built
 * from this class's own name to the base class's finally handling. setParameters must first supply
 * a Context and an Integer wait.
 */
package com.norsarel.pcr.pulse.tasks.thread;

import android.content.Context;
import android.content.Intent;

import com.norsarel.pcr.pulse.exceptions.PulseException;
import com.norsarel.pcr.pulse.tasks.TaskRequestBase;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class TestWithBroadcastRequest extends TaskRequestBase {
    /**
     * The action is the fully qualified class name plus ".DONE", giving
     * "com.norsarel.pcr.pulse.tasks.thread.TestWithBroadcastRequest.DONE".
     */
    public static final String BROADCAST_DONE_INTENT = String.format("%s.DONE", TestWithBroadcastRequest.class.getName());
    private static final String TAG = TestWithBroadcastRequest.class.getName();
    private Context context;
    private int wait;

    @Override
    public void run() {
        PulseLog.getInstance().enter(TAG);
        try {
            super.init();

            PulseLog.getInstance().d(TAG, String.format("Wait time is %d second(s)", wait));
            // Multiplying by 1000 turns the wait from seconds into milliseconds, so a wait of 2
            // sleeps 2000 ms.
            Thread.sleep(wait * 1000);
        } catch (InterruptedException e) {
            PulseLog.getInstance().w(TAG, String.format("Thread (%s) was interrupted",
                    Thread.currentThread().getName()), e);
            super.handleInterrupt();
        } finally {
            // Runs on both the normal and the interrupted path, so handleFinally always receives
            // the done intent.
            super.handleFinally(context, new Intent(BROADCAST_DONE_INTENT));
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void setParameters(Object... parameters) throws PulseException {
        // The Context and Integer casts below depend on this check passing.
        checkParameterList(2, new Class<?>[]{Context.class, Integer.class}, parameters);

        context = (Context) parameters[0];
        wait = (int) parameters[1];
    }
}
