package com.norsarel.hsr.pulse.forecourt.model;

import android.view.View;

/**
 * This interface defines a click listener for the custom pump status.
 */
public interface ForecourtCustomPumpStatusClickListener {
	
    /**
     * position and page are the values captured when the listener was created.
     */
    public void OnCustomClick(View v, int position, int page);

}
