package com.norsarel.hsr.pulse.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.app.UserRightsManager;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.hsr.pulse.widget.ConsoleButton;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

/**
 * Wires console buttons to start activities and passes the current company and region along with
 * them.
 */
public class FragmentHelper {
    public static final String TAG = FragmentHelper.class.getName();
    
    /**
     * The listener holds the fragment weakly so it does not keep it alive; a click after the
     * fragment is gone makes get() return null.
     */
    private static class ConsoleButtonWithFinishClickListener implements
    View.OnClickListener {
        private WeakReference<Fragment> fragment;
        private Class<?> cls;
        private boolean finish;

        ConsoleButtonWithFinishClickListener(Fragment fragment,
            Class<?> cls, boolean finish) {
            this.fragment = new WeakReference<Fragment>(fragment);
            this.cls = cls;
            this.finish = finish;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(fragment.get().getActivity(), cls);
            fragment.get().startActivity(intent);
            if (finish) {
                // When requested, the host activity is finished after the new activity starts, so
                // Back does not return to it.
                fragment.get().getActivity().finish();
            }
        }
    }

    /**
     * Starts an activity only after the right check, the reporting-period check, the license check
     * and the class check all pass, in that order.
     */
    private static class ConsoleButtonClickListener implements
        View.OnClickListener {
        private static final String TAG = ConsoleButtonClickListener.class.getName();
        private WeakReference<Fragment> fragment;
        private int userRightId;
        private int stores;
        private Class<?> cls;

        ConsoleButtonClickListener(Fragment fragment, int userRightId,
            int stores, Class<?> cls) {
            this.fragment = new WeakReference<Fragment>(fragment);
            this.userRightId = userRightId;
            this.stores = stores;
            this.cls = cls;
        }

        @Override
        public void onClick(View v) {
            // When permission is denied, a dialog is shown and nothing else happens.
            if (UserRightsManager.isPermittedWithDialog(userRightId,
                    fragment.get().getActivity())) {
                final GlobalCalendar gCal = GlobalCalendar
                    .getInstance(Pulse.sharedInstance()
                        .getApplicationContext());
                if (!gCal.hasReportingPeriods()) {
                    HelperUtils.showAlertDialog(fragment.get()
                        .getActivity(), R.string.no_reporting_periods,
                        R.string.contact_support);
                } else if (stores == 0) {
                    HelperUtils.showAlertDialog(
                        fragment.get().getActivity(),
                        R.string.not_licensed,
                        R.string.contact_support);
                } else if (cls == null) {
                    HelperUtils.showAlertDialog(
                        fragment.get().getActivity(),
                        R.string.applet_not_implemented,
                        R.string.contact_support);
                } else {
                    PulseLog.getInstance().d(
                        TAG,
                        String.format(
                            "Getting ready to start up new activity: %s from %s",
                            cls.getName(),
                            fragment.get().getActivity()
                                .getClass().getName()));
                    Intent intent = new Intent(fragment.get()
                        .getActivity(), cls);
                    // Company and region are added so the next activity opens with the same
                    // context.
                    FragmentHelper.addCompanyAndRegion(fragment.get(),
                        intent);
                    fragment.get().startActivity(intent);
                }
            }
        }
    }

    /**
     * Add company and region information to the intent.
     * 
     * @param fragment
     * @param intent
     */
    public static void addCompanyAndRegion(Fragment fragment,
        Intent intent) {
        // These extras are only added when the host is a FragmentActivityBase; otherwise the
        // intent is left as it is.
        if (fragment.getActivity() instanceof FragmentActivityBase) {
            FragmentActivityBase act = (FragmentActivityBase) fragment
                .getActivity();
            intent.putExtra(PulseConstants.REGION_NAME, act.getRegion());
            intent.putExtra(PulseConstants.COMPANY_NAME, act.getCompany());
            intent.putExtra(PulseConstants.REGION_NUMBER,
                act.getRegionNumber());
        }

    }

    /**
     * Add company and region to the bundle
     * @param fragment
     * @param bundle
     */
    public static void addCompanyAndRegion(Fragment fragment, Bundle bundle) {
        // Same rule as the intent version; any other host leaves the bundle unchanged.
        if (fragment.getActivity() instanceof FragmentActivityBase) {
            FragmentActivityBase act = (FragmentActivityBase) fragment.getActivity();
            bundle.putString(PulseConstants.REGION_NAME, act.getRegion());
            bundle.putString(PulseConstants.COMPANY_NAME, act.getCompany());
            bundle.putInt(PulseConstants.REGION_NUMBER, act.getRegionNumber());
        }
    }

    /**
     * Create an intent and include the company and region information
     * 
     * @param act
     *            will be parent activity of the intent
     * @param c
     *            is the class of the activity to be started
     * @return the intent
     */
    public static Intent createBaseIntent(Activity act, Class c) {

        Intent intent = null;
        // Other activity types get a plain intent with no extras.
        if (act instanceof FragmentActivityBase) {
            FragmentActivityBase _act = (FragmentActivityBase) act;
            intent = new Intent(act, c)
                .putExtra(PulseConstants.COMPANY_NAME, _act.getCompany())
                .putExtra(PulseConstants.REGION_NUMBER,
                    _act.getRegionNumber())
                .putExtra(PulseConstants.REGION_NAME, _act.getRegion());
        } else {
            intent = new Intent(act, c);
        }
        return intent;
    }

    /**
     * Set up an on-click listener to call the activity
     * 
     * @param fragment
     *            is the fragment containing the selectable button
     * @param v
     *            is the view containing the button
     * @param buttonId
     *            is the id of the button within the view
     * @param cls
     *            is the activity class to start
     */
    public static void startButtonActivity(Fragment fragment, View v,
        int buttonId, Class<?> cls) {
        startButtonActivity(fragment, v, buttonId, cls, false);
    }

    /**
     * Set up an on-click listener to call the activity
     * 
     * @param fragment
     *            is the fragment containing the selectable button
     * @param v
     *            is the view containing the button
     * @param buttonId
     *            is the id of the button within the view
     * @param cls
     *            is the activity class to start
     * @param finish
     *            is true if the calling activity should be finished
     *            after starting this activity
     */
    public static void startButtonActivity(Fragment fragment, View v,
        int buttonId, Class<?> cls, boolean finish) {
        // The button must exist in v, because a missing id gives null and the call then fails.
        v.findViewById(buttonId).setOnClickListener(new ConsoleButtonWithFinishClickListener(
            fragment, cls, finish));
    }

    /**
     * Set up an on-click listener to call the activity for a ConsoleButton.
     * 
     * @param fragment
     *            is the fragment containing the selectable button
     * @param button
     *            is the acutal button itself
     * @param userRightID
     *            right to check (e.g., RIGHT_SA)
     * @param stores
     *            is the number of stores for the original intent check
     * @param cls
     *            is the activity class to try if conditions are met
     */
    public static void startConsoleActivity(Fragment fragment,
        ConsoleButton button, int userRightID, int stores, Class<?> cls) {
        // The store count is fixed when this is called, not read again on each click.
        button.setOnClickListener(new ConsoleButtonClickListener(fragment,
            userRightID, stores, cls));
    }
}
