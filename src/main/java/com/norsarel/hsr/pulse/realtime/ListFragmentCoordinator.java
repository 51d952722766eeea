/*
 * Contract for showing a selected check, in place or elsewhere.
 */
package com.norsarel.hsr.pulse.realtime;

import android.os.Bundle;

public interface ListFragmentCoordinator {
    public <T> void onSelectedCheckChange(Class<?> cls, int containerViewId, boolean addToBackStack, Bundle extras);
}
