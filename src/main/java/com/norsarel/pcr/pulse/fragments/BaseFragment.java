/*
 * Base fragment that registers a receiver for one broadcast action by wrapping the action in an
 * IntentFilter and delegating to ActivityBroadcastUtils.
 */
package com.norsarel.pcr.pulse.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;

public class BaseFragment extends Fragment {
	
	public Intent register(Activity activity, BroadcastReceiver broadcastReceiver, String action) {
		return ActivityBroadcastUtils.register(activity, broadcastReceiver, new IntentFilter(action));
	}
}
