package com.norsarel.hsr.pulse.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsarel.hsr.pulse.utils.PC;

/**
 * Declared in the manifest for the system's connectivity changes and switched on only while the
 * console is shown; passes each change on to the app as its own CONNECTIVITY_CHANGE broadcast,
 * on which the console redraws its connection indicator.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setPackage keeps the broadcast inside this app; nothing from the system intent is passed
        // on.
        context.sendBroadcast(new Intent(PC.CONNECTIVITY_CHANGE).setPackage(context.getPackageName()));
    }
}
