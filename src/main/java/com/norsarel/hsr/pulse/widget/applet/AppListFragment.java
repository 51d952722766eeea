/*
 * Contract for list fragments that reload items and expose their activity.
 */
package com.norsarel.hsr.pulse.widget.applet;

import androidx.fragment.app.FragmentActivity;

public interface AppListFragment {
	public void reReadList();

	public FragmentActivity getEnclosingActivity();
}
