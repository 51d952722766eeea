/*
 * Base activity for real-time screens. It forwards lifecycle calls, menu selections and activity
 * results to a shared app-list helper, and routes check selection either into a visible fragment
 * or to a new activity. The menu is inflated from four resources. onPrepareOptionsMenu then hides
 * the company item when the user has at most one company, hides the region item when there is no
 * region data, and caches the filter item whose icons onResume refreshes.
 */
package com.norsarel.hsr.pulse.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.utils.activity.ActivityActionSheet;
import com.norsarel.hsr.pulse.widget.applet.AppListFragment;
import com.norsarel.hsr.pulse.widget.applet.AppListMenuHelper;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.filters.FilterActivity;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.utils.PulseLog;

public abstract class RealTimeBaseActivity extends ActivityActionSheet implements ListFragmentCoordinator {

    private static final String TAG = RealTimeBaseActivity.class.getName();

    /**
     * Built at field initialization with this activity, FilterActivity, the "realtime" key and the
     * executive-summary origin; onCreate and onDestroy forward to it.
     */
    private final AppListMenuHelper.AppListBaseHelper mRealTimeBaseHelper =
            AppListMenuHelper.AppListBaseHelper.createInstance(
                    this,
                    FilterActivity.class,
                    "realtime",
                    LoginConstants.ChangeOriginEnum.REAL_TIME_EXECUTIVE_SUMMARY);

    private MenuItem mFilterItem;

    public abstract AppListFragment getAppListFragment();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PulseLog.getInstance().d(TAG, "Entering onActivityResult()#" + this.getClass().getSimpleName());
        // The helper sees the result only when the subclass supplies a list fragment; super is
        // called in every case.
        if (getAppListFragment() != null) {
            mRealTimeBaseHelper.onActivityResult(requestCode, resultCode, data, getAppListFragment());
        }
        super.onActivityResult(requestCode, resultCode, data);
        PulseLog.getInstance().d(TAG, "Exiting onActivityResult()#" + this.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mRealTimeBaseHelper.onCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.realtime_news, menu);
        getMenuInflater().inflate(R.menu.menu_change_company, menu);
        getMenuInflater().inflate(R.menu.menu_change_region, menu);
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealTimeBaseHelper.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PulseLog.getInstance().enter(TAG, String.format("item = %s", item));
        try {
            // The helper gets first claim on the item, and super runs only when the helper does
            // not consume it; the finally block logs the exit on every path, including exceptions.
            if (mRealTimeBaseHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item)) {
                return true;
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final PCRUserData pcrUserData = Pulse.sharedInstance().getPCRUserData();
        // A null company list counts like a single company; with no user data loaded the item
        // stays visible.
        if (pcrUserData != null && (pcrUserData.getCompanies() == null || pcrUserData.getCompanies().size() <= 1)) {
            final MenuItem menuItem = menu.findItem(R.id.menu_change_company);
            menuItem.setVisible(false);
        }
        if (LoginDataModel.getInstance().getRegionData() == null) {
            final MenuItem menuItem = menu.findItem(R.id.menu_change_region);
            menuItem.setVisible(false);
        }

        // Cached even when user data is missing, but its icons are set only when user data exists.
        mFilterItem = menu.findItem(R.id.menu_filter);
        if (pcrUserData != null) {
            setUpFilterIcons(
                    mFilterItem,
                    LoginConstants.ChangeOriginEnum.REAL_TIME_EXECUTIVE_SUMMARY,
                    pcrUserData.getCompanyInfo().getCompanyID(),
                    LoginDataModel.getInstance().getRegionId());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mFilterItem is null until the menu is first prepared, so the first resume skips this
        // refresh; so does a resume with no user data loaded.
        if (mFilterItem != null && Pulse.sharedInstance().getPCRUserData() != null) {
            setUpFilterIcons(mFilterItem, LoginConstants.ChangeOriginEnum.REAL_TIME_EXECUTIVE_SUMMARY,
                    Pulse.sharedInstance().getPCRUserData().getCompanyInfo().getCompanyID(),
                    LoginDataModel.getInstance().getRegionId());
        }
    }

    @Override
    public <T> void onSelectedCheckChange(Class<?> cls, int containerViewId, boolean addToBackStack, Bundle extras) {
        PulseLog.getInstance().enter(TAG);
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(containerViewId);
        // A visible fragment in the container must implement ListFragmentContentChange or the cast
        // throws; it swaps content in place. An empty container, or a fragment that exists but is
        // not visible, starts cls with the extras instead.
        if (fragment != null && fragment.isVisible()) {
            ListFragmentContentChange listFrag = (ListFragmentContentChange) fragment;
            listFrag.changeContent(extras);
        } else {
            final Intent intent = new Intent(this, cls);
            intent.putExtras(extras);
            startActivity(intent);
        }
        PulseLog.getInstance().exit(TAG);
    }

}
