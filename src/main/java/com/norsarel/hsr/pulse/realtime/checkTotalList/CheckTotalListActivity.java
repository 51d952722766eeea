package com.norsarel.hsr.pulse.realtime.checkTotalList;

import android.os.Bundle;
import android.view.Window;

import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;

/**
 * Hosts the check total list layout; it supplies no app list fragment.
 */
public class CheckTotalListActivity extends RealTimeBaseActivity {

    @Override
    public AppListFragment getAppListFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress window feature is requested before super.onCreate and setContentView,
        // because window features can only be requested before content is added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        showProgress();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.realtime_checktotallist_frag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
