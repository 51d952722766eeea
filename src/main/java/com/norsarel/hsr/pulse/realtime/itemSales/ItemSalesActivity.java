/*
 * Hosts the item sales screen: it shows a progress indicator, inflates the item sales layout, and
 * on every resume resets the shared model's item sales checks when they exist.
 */
package com.norsarel.hsr.pulse.realtime.itemSales;

import android.os.Bundle;
import android.view.Window;

import com.norsarel.hsr.pulse.realtime.RealTimeBaseActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.utils.PulseLog;

public class ItemSalesActivity extends RealTimeBaseActivity {
    private static final String TAG = ItemSalesActivity.class.getName();

    @Override
    public AppListFragment getAppListFragment() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs ahead of both
        // super.onCreate and the layout inflation below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        showProgress();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_item_sales_frag);
    }

    @Override
    public void onResume() {
        PulseLog.getInstance().enter(TAG);
        super.onResume();
        // Reset is skipped when the model holds no item sales checks.
        if (RealTimeDataModel.getInstance().getItemSalesChecks()!=null) {
            RealTimeDataModel.getInstance().getItemSalesChecks().reset();
        }
        PulseLog.getInstance().exit(TAG);
    }
}
