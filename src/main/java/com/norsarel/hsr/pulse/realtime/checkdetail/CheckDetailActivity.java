/*
 * Hosts the check detail layout with the action bar hidden and no app list fragment. Each time it
 * resumes, it resets the shared check detail wrapper held by RealTimeDataModel, if one exists.
 */
package com.norsarel.hsr.pulse.realtime.checkdetail;

import android.os.Bundle;

import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class CheckDetailActivity
        extends RealTimeBaseActivity
{
    private static final String TAG = CheckDetailActivity.class.getName();

    @Override
    public AppListFragment getAppListFragment()
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(TAG);
        super.onCreate(savedInstanceState);

        // getActionBar returns null when the window has no action bar, so hide is only called when
        // one exists.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        setContentView(R.layout.realtime_checkdetail_frag);
        PulseLog.getInstance().exit(TAG);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The reset is skipped when the model holds no check detail wrapper.
        if (RealTimeDataModel.getInstance().getCheckDetailWrapper() != null) {
            RealTimeDataModel.getInstance().getCheckDetailWrapper().reset();
        }
    }
}
