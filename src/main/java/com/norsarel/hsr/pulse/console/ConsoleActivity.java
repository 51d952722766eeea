/*
 * Shows the device's current connection type as an icon and label, the company and region names
 * and, in the QA build flavor, the app version. onCreate reads the company, region, change origin
 * and whether a date extra is present from the launch intent, then draws the indicator. onResume
 * registers a receiver for the app's own connectivity-change action, enables the manifest
 * ConnectivityReceiver component and runs ttt. onPause reverses both steps. Company, region and
 * the disposed flag survive recreation through the instance-state bundle.
 */
package com.norsarel.hsr.pulse.console;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.comp.actionbar.ActionBarActivity;
import com.norsarel.hsr.pulse.receivers.ConnectivityReceiver;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.ui.LinearLayoutDp;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.utils.ActivityBroadcastUtils;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

public class ConsoleActivity extends ActionBarActivity
{

    /**
     * Refreshes the connection indicator when the connectivity changes.
     */
    private static class ConsoleActivityBroadcastReceiver extends android.content.BroadcastReceiver
    {

        /**
         * Holds the activity weakly, so this receiver alone does not keep the activity from being
         * collected.
         */
        private WeakReference<ConsoleActivity> activity;

        ConsoleActivityBroadcastReceiver(ConsoleActivity activity)
        {
            this.activity = new WeakReference<ConsoleActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads the activity's current companyName and regionName at delivery time, so values
            // restored in onRestoreInstanceState are the ones shown.
            activity.get().setConnectionIndicator(activity.get().companyName, activity.get().regionName);
        }

    }

    private static final String TAG = ConsoleActivity.class.getName();

    private String companyName;

    /**
     * True when the launch intent's extras held the M_THE_DATE key; ttt reads it once and then
     * clears it.
     */
    private boolean dateAsArgument;

    /**
     * Read by ConsoleFragment.PageAdapter.getItem and passed to every ConsolePage it creates;
     * saved and restored under the "DISPOSED" key.
     */
    private boolean mDisposed;

    /**
     * The same receiver instance is registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver onBroadcast = new ConsoleActivityBroadcastReceiver(this);

    private String regionName;

    private boolean containsDateAsArgument()
    {
        return dateAsArgument;
    }

    private void enableConnectivityReceiver(boolean enable)
    {
        // Switches the manifest receiver component on or off for the whole package; DONT_KILL_APP
        // keeps the process running when the state changes.
        ComponentName r = new ComponentName(this, ConnectivityReceiver.class);
        getPackageManager().setComponentEnabledSetting(r,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void setDateAsArgument(boolean result)
    {
        this.dateAsArgument = result;
    }

    /**
     * Resets the Reporting Period unless a date was passed as argument or the period is to be remembered.
     */
    private void ttt()
    {
        // Matched by the disable call in onPause, so the component is active only while this
        // activity is resumed.
        enableConnectivityReceiver(true);

        String rememberReportingPeriodKey = getApplicationContext().getString(R.string.remember_reporting_period_key);
        // Defaults to false when the preference has never been stored.
        boolean rememberReportingPeriod = SharedUtils.getSharedPreferences().getBoolean(rememberReportingPeriodKey, false);
        // Shared state is cleared on every resume, whatever the outcome of the period check below.
        Pulse.sharedInstance().getSharedStateManager().clearAll();
        Log.d(TAG, String.format("reportingPeriod reset: %b, %b", containsDateAsArgument(), rememberReportingPeriod));

        // Three cases: a date extra keeps the current period; no date and no remember preference
        // resets it; no date but remember set leaves it untouched. The flag is then cleared, so a
        // later resume without a new intent follows the normal rules.
        if(containsDateAsArgument())
        {
            PulseLog.getInstance().d(TAG, "Contains a dateAsArgument, so not resetting reportingperiod");
        }
        else if (!containsDateAsArgument() && !rememberReportingPeriod)
        {
            // rememberReportingPeriod can only be false on this path, so the call always receives
            // false.
            GlobalCalendar.getInstance(this).resetReportingPeriod(rememberReportingPeriod);
        }

        // clear the flag now
        setDateAsArgument(false);
    }

    public boolean getDisposed()
    {
        return mDisposed;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Sends the whole task to the background instead of finishing, so the activity and its
        // state stay alive.
        moveTaskToBack(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Clear companyname and regionname
        companyName = null;
        // Each value stays null or false when the intent or its extra is missing.
        regionName = null;
        LoginConstants.ChangeOriginEnum mOrigin = null;
        setDateAsArgument(false);
        setDisposed(false);

        Intent intent = getIntent();
        if (intent != null)
        {
            companyName = intent.getStringExtra(PulseConstants.COMPANY_NAME);
            regionName = intent.getStringExtra(PulseConstants.REGION_NAME);
            // Null when the extra is absent; here it is only logged.
            mOrigin = (LoginConstants.ChangeOriginEnum) intent.getSerializableExtra(LoginConstants.CHANGE);
            if(intent.getExtras() != null)
            {
                // Only the key's presence counts, not its value.
                setDateAsArgument(intent.getExtras().containsKey(LoginConstants.M_THE_DATE));
            }
        }

        // setConnectionIndicator below must run after setContentView, because it looks up its
        // views by id.
        PulseLog.getInstance().d(TAG, String.format("companyName = '%s', regionName = '%s', mOrigin = '%s'", companyName, regionName, mOrigin));

        // Inflate the layout
        setContentView(R.layout.console_activ);

        // Set connection indicator and company name
        setConnectionIndicator(companyName, regionName);
    }





    /* (non-Javadoc)
     *
     * @see android.app.Activity#onPause() */
    @Override
    public void onPause()
    {
        super.onPause();
        // Runs after super.onPause and undoes both registrations made in onResume.
        enableConnectivityReceiver(false);
        ActivityBroadcastUtils.unregister(this, onBroadcast, "onBroadcast");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(TAG, String.format("class = %s", this.getClass().getName()));

        // This runs after onCreate, so the restored names replace the intent values; the indicator
        // shown in onCreate keeps the old text until the next connectivity broadcast redraws it.
        super.onRestoreInstanceState(savedInstanceState);

        // Re-initialize some values from the storage
        companyName = savedInstanceState.getString(PulseConstants.COMPANY_NAME);
        regionName = savedInstanceState.getString(PulseConstants.REGION_NAME);
        setDisposed(savedInstanceState.getBoolean("DISPOSED"));

        PulseLog.getInstance().exit(TAG);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Registration comes before ttt, and every matching broadcast redraws the indicator with
        // the current fields.
        ActivityBroadcastUtils.register(this, onBroadcast, new IntentFilter("com.norsarel.hsr.pulse.actions.CONNECTIVITY_CHANGE"));
        ttt();

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        PulseLog.getInstance().enter(TAG, String.format("class = %s", this.getClass().getName()));

        super.onSaveInstanceState(outState);

        // Save some values to the storage
        outState.putString(PulseConstants.COMPANY_NAME, companyName);
        outState.putString(PulseConstants.REGION_NAME, regionName);
        // Key must match the one read in onRestoreInstanceState.
        outState.putBoolean("DISPOSED", mDisposed);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Shows the active connection type and the company and region names.
     */
    public void setConnectionIndicator(String company, String region)
    {
        // Obtain network connectivity data
        ConnectivityManager c = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Determine active network connection to display network name
        NetworkInfo info = null;
        // When the service is unavailable, info stays null and the red "no connection" state is
        // shown.
        if (null != c)
        {
            info = c.getActiveNetworkInfo();
        }
        // A connection that is still being set up counts as connected.
        boolean isConnected = (null != info && info.isConnectedOrConnecting());
        int nameResource = R.string.no_connection;
        int imageResource = R.drawable.icon_red;
        // Wi-Fi, WiMAX and Ethernet get the green icon; mobile, Bluetooth and any other type get
        // yellow; no connection keeps the red defaults.
        if (isConnected)
        {
            // Get connection type
            switch (info.getType())
            {
            case ConnectivityManager.TYPE_BLUETOOTH:
                nameResource = R.string.connection_bluetooth;
                imageResource = R.drawable.icon_yellow;
                break;

            case ConnectivityManager.TYPE_WIMAX:
                nameResource = R.string.connection_wimax;
                imageResource = R.drawable.icon_green;
                break;

            case ConnectivityManager.TYPE_ETHERNET:
                nameResource = R.string.connection_wan;
                imageResource = R.drawable.icon_green;
                break;

            case ConnectivityManager.TYPE_MOBILE:
                nameResource = R.string.connection_mobile;
                imageResource = R.drawable.icon_yellow;
                break;

            case ConnectivityManager.TYPE_WIFI:
                nameResource = R.string.connection_wifi;
                imageResource = R.drawable.icon_green;
                break;

            default:
                // Any other connection type is shown as mobile
                nameResource = R.string.connection_mobile;
                imageResource = R.drawable.icon_yellow;
                break;
            }
        }
        final TextView signal = (TextView) findViewById(R.id.signal_level);
        final TextView companyView = (TextView) findViewById(R.id.company);
        TextView versionView = (TextView) findViewById(R.id.version);
        Drawable indicatorIcon = DeprecationUtils.getDrawable(this, imageResource);
        // setCompoundDrawables uses the drawable's own bounds, so a 16dp square is set here first.
        indicatorIcon.setBounds(0, 0, LinearLayoutDp.getDp(16), LinearLayoutDp.getDp(16));
        signal.setCompoundDrawables(indicatorIcon, null, null, null);
        signal.setText(nameResource);

        // In QA builds the version reads as "(name/code)"; other flavors hide the view.
        if (BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA)
        {
            versionView.setVisibility(View.VISIBLE);
            versionView.setText("(" + HelperUtils.getVersionName() + "/" + HelperUtils.getVersionCode() + ")");
        }
        else
        {
            versionView.setVisibility(View.GONE);
        }

        // Example: company "X" and region "Y" give "(X) (Y)"; region alone gives " (Y)" with a
        // leading space; both null leave the text view unchanged.
        StringBuilder sb = new StringBuilder();
        if (null != company)
        {
            sb.append('(').append(company).append(')');
        }
        if (null != region)
        {
            sb.append(' ').append('(').append(region).append(')');
        }

        if (sb.length() > 0)
        {
            companyView.setText(sb.toString());
        }
    }

    public void setDisposed(boolean b)
    {
        mDisposed = b;
    }

}
