package com.norsarel.hsr.pulse.forecourt.forecourtList;

import android.content.Context;

import com.norsarel.hsr.pulse.forecourt.model.ForecourtEventDetailData;

/**
 * Two-column device event list for a pump or car wash: the event time and the device and event description, both
 * as given; the rows are those of the card-read-error detail list.
 */
class ForecourtPumpStatusDetailAdapter extends ForecourtCardReadErrorDetailAdapter {

    /**
     * Passes everything to the parent; rows bind exactly as card-read-error rows do.
     */
    public ForecourtPumpStatusDetailAdapter(Context context, int layoutResourceId, ForecourtEventDetailData[] data) {
        super(context, layoutResourceId, data);
    }
}
