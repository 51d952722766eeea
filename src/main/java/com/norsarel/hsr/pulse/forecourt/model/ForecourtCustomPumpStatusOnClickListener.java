/*
 * Binds a row position and page number to a View click and forwards both, along with the clicked
 * view, to a ForecourtCustomPumpStatusClickListener, so one callback can serve many views and tell
 * them apart.
 */
package com.norsarel.hsr.pulse.forecourt.model;

import android.view.View;

/**
	 * This class defines an onClickListener for use with the custom pump status
	 */
	public class ForecourtCustomPumpStatusOnClickListener implements View.OnClickListener {
		
        private ForecourtCustomPumpStatusClickListener callback;
        private int position;
        private int page;

        public ForecourtCustomPumpStatusOnClickListener(ForecourtCustomPumpStatusClickListener callback, int position, int page) {
        	
        	this.position = position;
        	this.page = page;
        	this.callback = callback;
        }

    	@Override
        public void onClick(View v) {
            // position and page are fixed at construction, so each view needs its own listener
            // instance.
            callback.OnCustomClick(v, position, page);
        }

    }
