/*
 * Registers and unregisters broadcast receivers on the application context, marking each
 * registration as not exported so broadcasts from other apps are not delivered. The Activity
 * overloads switch to the application context first, so a receiver registered through either
 * overload is unregistered on the same context.
 */
package com.norsarel.pcr.pulse.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ActivityBroadcastUtils
{
    private static final String TAG = ActivityBroadcastUtils.class.getName();

    public static Intent register(Activity activity, BroadcastReceiver receiver, IntentFilter filter)
    {
        return register(activity.getApplicationContext(), receiver, filter);
    }

    public static void unregister(Activity activity, BroadcastReceiver receiver, String receiverName)
    {
        unregister(activity.getApplicationContext(), receiver, receiverName);
    }

    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
        // Returns the current sticky broadcast matching the filter, or null when there is none.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregister(Context context, BroadcastReceiver receiver, String receiverName)
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered on this
        // context. It is logged with receiverName instead, so a repeated unregister does not
        // throw.
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch(IllegalArgumentException e)
        {
            PulseLog.getInstance().e(TAG, String.format("Unable to unregister broadcast receiver: %s", receiverName), e);
        }
    }
}
