/*
 * Builds and handles the options menu for list screens. The outer class inflates a given menu
 * resource and handles two items: screenshot e-mail, and the employee-name toggle, which flips a
 * flag on RealTimeDataModel and broadcasts the change. The nested AppListBaseHelper handles the
 * tile, filter, company/region change and logout items first and passes any other item to the
 * outer handler. It also listens to the user shared preferences so that, on return from the filter
 * screen, the list reloads only if a preference changed; onCreate and onDestroy must be called in
 * pairs to register and unregister that listener.
 */
package com.norsarel.hsr.pulse.widget.applet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.LifeCycleManager;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.forecourt.forecourtStoreSummary.ForecourtAddTileActivity;
import com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel;
import com.norsarel.hsr.pulse.realtime.storesummary.AddTileActivity;
import com.norsarel.hsr.pulse.utils.PC;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.filters.FilterPreferences;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.RegionStoreTree;
import com.norsarel.pcr.pulse.utils.EmailUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public class AppListMenuHelper {
    /**
     * Tag for the enter/exit and error logging in the outer handler; the nested class declares its
     * own tag.
     */
    private static final String TAG = AppListMenuHelper.class.getName();


    /**
     * Menu handler that adds tile, filter, company, region and logout actions on top of the outer
     * handler, and acts as its own preference listener so it can tell whether the filter screen
     * changed anything.
     */
    public static class AppListBaseHelper extends AppListMenuHelper
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Hides the outer TAG, so logs written from the nested class carry its own class name,
         * while the super call still logs under the outer tag.
         */
        private static final String TAG = AppListBaseHelper.class.getName();

        /**
         * Activity class launched by the filter item, so each screen can supply its own filter
         * screen.
         */
        protected final Class<?> mClsFIlter;
        /**
         * Sent to the filter screen under the extra "filter_pref_prefix".
         */
        protected final String mPrefix;
        /**
         * Set by onSharedPreferenceChanged and cleared whenever a tile or filter item is chosen;
         * onActivityResult reads it for the filter request.
         */
        protected boolean mPrefChanged = false;
        /**
         * Held weakly so the helper does not keep the wrapped context alive.
         */
        private WeakReference<Context> mContext;
        
        /**
         * Where the change starts from. The three-argument constructor sets it to SPRINGBOARD, and
         * it is used for the filter-preference lookup and the company/region change calls.
         */
        private LoginConstants.ChangeOriginEnum mOrigin;

        /**
         * Each call builds a new helper, with the origin defaulting to SPRINGBOARD.
         */
        public static synchronized AppListBaseHelper createInstance(Context wrapped, Class<?> clsFilter, String prefix) {
            return new AppListBaseHelper(wrapped, clsFilter, prefix);
        }

        /**
         * Same as the three-argument factory, but with the origin given by the caller.
         */
        public static synchronized AppListBaseHelper createInstance(Context wrapped, Class<?> clsFilter, String prefix, LoginConstants.ChangeOriginEnum origin) {
            return new AppListBaseHelper(wrapped, clsFilter, prefix, origin);
        }

        protected AppListBaseHelper(Context wrapped, Class<?> clsFIlter, String prefix) {
            mContext = new WeakReference<Context>(wrapped);
            mClsFIlter = clsFIlter;
            mPrefix = prefix;
            mOrigin = LoginConstants.ChangeOriginEnum.SPRINGBOARD;
        }

        protected AppListBaseHelper(Context wrapped, Class<?> clsFIlter, String prefix, LoginConstants.ChangeOriginEnum origin) {
            mContext = new WeakReference<Context>(wrapped);
            mClsFIlter = clsFIlter;
            mPrefix = prefix;
            mOrigin = origin;
        }

        /**
         * Sent to the filter screen under LoginConstants.CHANGE.
         */
        public LoginConstants.ChangeOriginEnum getOrigin() {
            return mOrigin;
        }

        /**
         * The request codes must match those passed to startActivityForResult below. SET_FILTER is
         * the filter screen, REALTIME_ADD_TILE and FORECOURT_ADD_TILE are add-tile, and
         * EMAIL_SCREENSHOT is handled by EmailUtils. The result code is ignored here except for
         * e-mail, so add-tile reloads even if the user cancels.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data, AppListFragment fragment) {
            switch (requestCode) {
                case PC.SET_FILTER: // filter screen
                    // The flag was cleared when the filter screen was launched, so true here means
                    // some user preference changed while that screen was open.
                    if (mPrefChanged) {
                        fragment.reReadList();
                    }
                    break;
                case PC.REALTIME_ADD_TILE: // add tile
                case PC.FORECOURT_ADD_TILE: // forecourt add tile
                    fragment.reReadList();
                    break;
                case PC.EMAIL_SCREENSHOT: // screenshot e-mail
                    // Passes both the result code and the data on, since the e-mail flow needs to
                    // know whether the user cancelled.
                    EmailUtils.handleEmailScreenshotResult(fragment.getEnclosingActivity(), data, resultCode);
                    break;
                default:
                    break;
            }
        }


        /**
         * Registers this helper with the user preferences. Android's preference store holds
         * listeners weakly, so the caller must keep a strong reference to the helper for the
         * listener to keep firing.
         */
        public void onCreate() {
            SharedPreferences prefs = SharedUtils.getUserSharedPreferences();
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Must be called with the same preference instance that onCreate used, or the listener
         * stays registered.
         */
        public void onDestroy() {
            SharedPreferences prefs = SharedUtils.getUserSharedPreferences();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Handles the nested helper's items, then passes any unmatched item to the outer class's
         * handler.
         */
        @Override
        @SuppressWarnings("incomplete-switch")
        public boolean onOptionsItemSelected(MenuItem item, Activity activity) {
            // Starts as true; only the default branch clears it, which causes the fallback to the
            // super handler.
            boolean isProcessed = true;
            Pulse pulse = Pulse.sharedInstance();
        	    SummaryPageData summaryPageData = null;
        	    // Only a FragmentActivityBase supplies summary data; otherwise null is passed to
        	    // the company/region change calls.
        	    if (activity instanceof FragmentActivityBase) {
        	        summaryPageData = ((FragmentActivityBase)activity).getSummaryPageData();
        	    }
            switch (item.getItemId()) {
                case R.id.menu_add_tile: {
                    mPrefChanged = false;
                    // With no extras, nothing is launched, but the item is still reported as
                    // handled.
                    BaseBundle extras = activity.getIntent().getExtras();
                    if (extras != null) {
                        // getInt returns 0 when the key is absent; the value is then sent as text,
                        // for example 42 becomes "42".
                        int storekey = extras.getInt("StoreKey");
                        Intent myIntent = new Intent(activity, AddTileActivity.class)
                                .putExtra("ACTION_TYPE", "com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_ADD_TILE")
                                .putExtra("StoreKey", String.valueOf(storekey));
                        // REALTIME_ADD_TILE must match the add-tile case in onActivityResult so the
                        // list reloads on return.
                        activity.startActivityForResult(myIntent, PC.REALTIME_ADD_TILE);
                    }
                }
                break;
                case R.id.forecourt_menu_add_tile: {
                    mPrefChanged = false;
                    BaseBundle extras = activity.getIntent().getExtras();
                    if (extras != null) {
                        // Same as the realtime case, but it reads and forwards "ForecourtStoreKey"
                        // to the forecourt add-tile screen.
                        int forecourtStoreKey = extras.getInt("ForecourtStoreKey");
                        Intent myIntent = new Intent(activity, ForecourtAddTileActivity.class)
                                .putExtra("ACTION_TYPE", "com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_ADD_TILE")
                                .putExtra("ForecourtStoreKey", String.valueOf(forecourtStoreKey));
                        // FORECOURT_ADD_TILE must match the forecourt add-tile case in
                        // onActivityResult.
                        activity.startActivityForResult(myIntent, PC.FORECOURT_ADD_TILE);
                    }
                }
                break;
                case R.id.menu_save_tiles:
                    mPrefChanged = false;
                    // Broadcast through the application context with success set to true. Any
                    // receiver saves the tiles; this method only logs that the broadcast was sent.
                    Pulse.sharedInstance().getApplicationContext().sendBroadcast(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES").putExtra("success",
                            true));
                    logSuccess("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_SAVE_TILES");
                    break;
                case R.id.forecourt_menu_save_tiles:
                    mPrefChanged = false;
                    Pulse.sharedInstance().getApplicationContext().sendBroadcast(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES").putExtra("success",
                            true));
                    logSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_SAVE_TILES");
                    break;
                case R.id.menu_reset_tiles: {
                    // The flag is cleared before the dialog opens; the reset broadcast is sent
                    // only if the user presses OK.
                    mPrefChanged = false;

                    TextView messageView = new TextView(activity);
                    Resources res = activity.getResources();
                    messageView.setText(res.getString(R.string.reset_tiles_confirmation));
                    // Padding is given in pixels, with extra space below the message.
                    messageView.setPadding(10, 10, 10, 20);

                    AlertDialog.Builder resetBuilder = new AlertDialog.Builder(activity)
                            .setTitle(res.getString(R.string.confirm))
                            .setView(messageView)
                            .setPositiveButton(res.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            // The reset broadcast goes out only from the OK
                                            // button, after which the dialog closes by default.
                                            Pulse.sharedInstance().getApplicationContext().sendBroadcast(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_RESET_TILES").putExtra("success",
                                                    true));
                                            logSuccess("com.norsarel.hsr.pulse.actions.ACTION_REALTIME_STORE_SUMMARY_RESET_TILES");
                                        }
                                    }
                            );
                    resetBuilder.setNegativeButton(res.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancel only closes the dialog, with no broadcast.
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
                break;
                case R.id.forecourt_menu_reset_tiles: {
                    // Identical to the realtime reset, but it sends the forecourt reset action.
                    mPrefChanged = false;

                    TextView messageView = new TextView(activity);
                    Resources res = activity.getResources();
                    messageView.setText(res.getString(R.string.reset_tiles_confirmation));
                    messageView.setPadding(10, 10, 10, 20);

                    AlertDialog.Builder resetBuilder = new AlertDialog.Builder(activity)
                            .setTitle(res.getString(R.string.confirm))
                            .setView(messageView)
                            .setPositiveButton(res.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            Pulse.sharedInstance().getApplicationContext().sendBroadcast(new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES").putExtra("success",
                                                    true));
                                            logSuccess("com.norsarel.hsr.pulse.actions.ACTION_FORECOURT_STORE_SUMMARY_RESET_TILES");
                                        }
                                    }
                            );
                    resetBuilder.setNegativeButton(res.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
                break;
                case R.id.menu_filter: {
                    mPrefChanged = false;
                    Intent launchIntent = null;

                    // Prefers the pruned region tree and falls back to the full tree if the pruned
                    // one is null.
                    RegionStoreTree tree = LoginDataModel.getInstance().getPrunedRegionStoreTree();
                    if (tree == null){
                        tree = LoginDataModel.getInstance().getRegionStoreTree();
                    }
                    // The company ID is used both to look up the saved filter criteria and as an
                    // extra in its own right.
                    String company = pulse.getPCRUserData().getCompanyInfo().getCompanyID();
                    PulseLog.getInstance().d(TAG, "company is " + company);
                    // Bundles everything the filter screen needs: the prefix, the saved criteria
                    // for this origin, company and region, the region ID, the company, the origin,
                    // the company's store groups and the region tree.
                    launchIntent = new Intent(
                                activity, 
                                mClsFIlter
                            ).putExtra(
                                "filter_pref_prefix", 
                                mPrefix
                            ).putExtra(
                                PulseConstants.Keys.FILTER_CRITERIA_KEY, 
                                FilterPreferences.getFilterPreferences(
                                    mOrigin, 
                                    company, 
                                    LoginDataModel.getInstance().getRegionId())
                            ).putExtra(
                                PulseConstants.Keys.REGION_ID_KEY, 
                                LoginDataModel.getInstance().getRegionId()
                            ).putExtra(
                                PulseConstants.COMPANY_NAME,
                                company
                            ).putExtra(
                                LoginConstants.CHANGE,
                                getOrigin()
                            ).putExtra(
                                PulseConstants.Keys.STORE_GROUP_KEY,
                                pulse.getPCRUserData().getCompanyInfo().getStoreGroups()
                            ).putExtra(
                                PulseConstants.Keys.REGION_STORE_TREE_KEY,
                                tree
                            );
                    // SET_FILTER must match the filter case in onActivityResult.
                    activity.startActivityForResult(
                        launchIntent,
                        PC.SET_FILTER);
                }
                break;
                case R.id.menu_change_company: {
                    // Passes the origin and the possibly null summary data so the life-cycle
                    // manager can return to the right screen after the company change.
                    LifeCycleManager.getInstance().change(activity,
                        LoginConstants.ChangeEnum.COMPANY,
                        mOrigin,
                        summaryPageData);
                }
                break;
                case R.id.menu_change_region: {
                    LifeCycleManager.getInstance().change(activity,
                        LoginConstants.ChangeEnum.REGION,
                        mOrigin,
                        summaryPageData);
                }
                break;
                case R.id.menu_logout:
                    LifeCycleManager.getInstance().logout(activity);
                    break;
                default:
                    // Unknown item: falls through to the outer handler below.
                    isProcessed = false;
                    break;
            }

            if (!isProcessed) {
                // The outer handler covers screenshot e-mail and the employee toggle, and returns
                // false for anything else.
                isProcessed = super.onOptionsItemSelected(item, activity);
            }
            return isProcessed;
        }

        /**
         * Logs at info level once the broadcast has been sent; it does not confirm that any
         * receiver handled it.
         */
        private void logSuccess(String action) {
            PulseLog.getInstance().i(TAG, "onBroadcast event " + action + " send with success.");
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any key in the user preferences sets the flag; the key is not checked against
            // mPrefix.
            mPrefChanged = true;
        }
    }

    /**
     * Builds a plain handler that knows only the e-mail and employee-toggle items.
     */
    public static AppListMenuHelper createInstance(){
        return new AppListMenuHelper();
    }

    /**
     * Inflates the given menu resource into the supplied menu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater, int menuLayoutId) {
        inflater.inflate(menuLayoutId, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item, Activity activity) {
        // The enter log is paired with the exit log in the finally block, so both are written even
        // when an exception is thrown.
        PulseLog.getInstance().enter(TAG);
        boolean isHandled = true;
        try {
            switch (item.getItemId()) {
                case R.id.menu_email_screenshot:
                    EmailUtils.doEmailScreenshotIfPermissionsAllow(activity);
                    break;
                case R.id.menu_toggle_employee:
                    // Flips the shared flag, for example true becomes false, before the broadcast
                    // is sent.
                    if (RealTimeDataModel.getInstance().isShowEmployeeName()) {
                        RealTimeDataModel.getInstance().setShowEmployeeName (false);
                    } else {
                        RealTimeDataModel.getInstance().setShowEmployeeName(true);
                    }
                    Intent myIntent = new Intent().setAction("com.norsarel.hsr.pulse.actions.ACTION_TOGGLE_REGISTER_EMPLOYEE");
                    // The broadcast carries no extras, so receivers must read the new value from
                    // RealTimeDataModel.
                    Pulse.sharedInstance().getApplicationContext().sendBroadcast(myIntent);
                    break;
                default:
                    isHandled = false;
                    break;
            }
        } catch (Exception e) {
            // Any exception is logged and the item is reported as not handled.
            PulseLog.getInstance().e(TAG, e.getMessage(), e);
            isHandled = false;
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
        return isHandled;
    }
}
