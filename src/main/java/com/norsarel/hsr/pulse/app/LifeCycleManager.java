/*
 * Tracks how many activities are showing to decide when the app has gone to the background and, on
 * return, whether the passcode screen must be shown. Activities report plusActivity when they come
 * up and minusActivity when they go away; reaching zero schedules a check one second later, and if
 * the count is still zero it stamps mTime and stops background tasks. The next plusActivity sees
 * that stamp or the first-start flag, measures the time away and either opens PasscodeReqActivity
 * or shows the current company information. It also builds the intents for company or region
 * changes and runs the logout confirmation.
 */
package com.norsarel.hsr.pulse.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.norsarel.hsr.pulse.login.ChangePassword;
import com.norsarel.hsr.pulse.login.ForgotPassword;
import com.norsarel.hsr.pulse.login.LoginActivity;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.login.PasscodeReqActivity;
import com.norsarel.hsr.pulse.login.ReloginActivity;
import com.norsarel.hsr.pulse.utils.FragmentHelper;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.hsr.pulse.utils.activity.FragmentActivityBase;
import com.norsarel.pcr.pulse.BuildConfig;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.login.RegionSelectionActivity;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;
import com.norsarel.pcr.pulse.login.model.LoginDataModel;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.tasks.TaskManager;
import com.norsarel.pcr.pulse.utils.BuildFlavorType;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.lang.ref.WeakReference;

/**
 * LifeCycleManager manages the flow of activities through the various sections of the app
 */
public class LifeCycleManager {
    private static final String TAG = LifeCycleManager.class.getName();

    /**
     * Callback handed to onAppResumeWithSession and run only when no passcode screen is started.
     */
    static public interface LifeCycleResumeInterface {
        void displayCurrentCompanyInformation();
    }

    private static LifeCycleManager instance;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first calls
     * createInstance; that thread must have one.
     */
    private final Handler mHandler = new Handler();
    private WeakReference<Activity> mTopActivity;
    /**
     * Time the app was judged backgrounded; 0 means it has not been backgrounded since the last
     * resume.
     */
    private long mTime = 0;

    /**
     * Count of activities between plusActivity and minusActivity; 0 means none is showing.
     */
    private int mActivities = 0;
    /**
     * True until the first plusActivity, so the first activity is handled as a fresh start.
     */
    private boolean mStarted = true;
    /**
     * Milliseconds to wait after the count reaches zero, so a count that rises again within this
     * window is not taken as backgrounding.
     */
    private static final int TIMEOUT = 1000;

    private final Runnable checkBackgroundTask = new Runnable() {
        public void run() {
            PulseLog.getInstance().enter(TAG);
            checkIfBackgrounded();
            PulseLog.getInstance().exit(TAG);
        }
    };

    /**
     * Same as the four-argument change without summary page data.
     */
    public void change(Activity activity, LoginConstants.ChangeEnum change, LoginConstants.ChangeOriginEnum changeOrigination) {
        change(activity, change, changeOrigination, null);
    }

    public void change(Activity activity, LoginConstants.ChangeEnum change, LoginConstants.ChangeOriginEnum changeOrigination, SummaryPageData summaryPageData) {
        PulseLog.getInstance().enter(TAG);

        Intent intent;

        // REGION opens region selection with the region store tree; every other change value opens
        // company selection with its back button disabled.
        switch (change) {
            case REGION:
                intent = FragmentHelper.createBaseIntent(activity, RegionSelectionActivity.class);
                intent.putExtra(PulseConstants.Keys.REGION_STORE_TREE_KEY, LoginDataModel.getInstance().getRegionStoreTree());
                break;

            default:
                intent = FragmentHelper.createBaseIntent(activity, SelectCompanyActivity.class);
                intent.putExtra(LoginConstants.BACK_BUTTON_DISABLED, true);
                break;
        }

        // The origin and the current date from GlobalCalendar are always added; summary data only
        // when given.
        intent.putExtra(LoginConstants.CHANGE, changeOrigination);
        intent.putExtra(LoginConstants.M_THE_DATE, GlobalCalendar.getInstance(activity).getDate());//pass the current date

        if (summaryPageData != null)
            intent.putExtra(LoginConstants.M_SUMMARY_PAGE_DATA, summaryPageData);

        // Only activities based on FragmentActivityBase can supply a company and region to carry
        // over.
        if (activity instanceof FragmentActivityBase) {
            intent.putExtra(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) activity).getCompany());
            intent.putExtra(PulseConstants.REGION_NAME, ((FragmentActivityBase) activity).getRegion());
            intent.putExtra(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) activity).getRegionNumber());
        }

        activity.startActivity(intent);

        PulseLog.getInstance().exit(TAG);
    }

    /**
     * Runs from the handler TIMEOUT after the count hit zero; a plusActivity in between raises the
     * count and turns this into a log only.
     */
    private void checkIfBackgrounded() {
        if (mActivities == 0) {
            PulseLog.getInstance().d(TAG, "Considered backgrounded");

            // This stamp is what comesFromBackground tests on the next plusActivity.
            mTime = HelperUtils.currentTime();
            onAppPause();
        } else {
            PulseLog.getInstance().d(TAG, "Not backgrounded");
        }
    }

    /**
     * True once checkIfBackgrounded has stamped mTime and plusActivity has not yet reset it.
     */
    private boolean comesFromBackground() {
        return (0 < mTime);
    }

    /**
     * Lazy singleton guarded by the class lock; getInstance simply delegates here.
     */
    public static synchronized LifeCycleManager createInstance() {
        if (instance == null) {
            instance = new LifeCycleManager();
        }

        return instance;
    }

    private void doDisplayCurrentCompanyInformation(Activity activity, long currentDelay) {
        PulseLog.getInstance().enter(TAG, String.format("delay = %d", currentDelay));
        try {
            if (activity instanceof FragmentActivityBase) {
                // Minimum time away before company info is shown: 0 seconds for the QA flavor,
                // otherwise 300 seconds. Example: away 240000 ms on a non-QA build gives 240000 >
                // 300000 false, so only the wait message is logged.
                long minimumDelayInSeconds = ((BuildConfig.BUILD_FLAVOR_TYPE == BuildFlavorType.QA) ? 0 : (5 * 60));

                if (currentDelay > (minimumDelayInSeconds * 1000L)) {
                    PCRUserData userData = Pulse.sharedInstance().getPCRUserData();
                    // Without PCR user data nothing is shown.
                    if (userData != null) {
                        String company = ((FragmentActivityBase) activity).getCompany();
                        String region = ((FragmentActivityBase) activity).getRegion();

                        FragmentActivityBase.displayCurrentCompanyInfo(
                                (FragmentActivityBase) activity
                                , userData.hasMultipleCompanySelection()
                                , userData.hasMultipleRegionSelection()
                                , ((FragmentActivityBase) activity).getCompany()
                                , ((FragmentActivityBase) activity).getRegion());
                    }
                } else {
                    PulseLog.getInstance().d(TAG, String.format("To get the toast message, must wait %d sec(s), not %d sec(s)", minimumDelayInSeconds, currentDelay / 1000));
                }
            } else {
                PulseLog.getInstance().d(TAG, String.format("%s does not have capacity to display company info", activity.getClass().getName()));
            }
        } finally {
            PulseLog.getInstance().exit(TAG);
        }
    }

    public static synchronized LifeCycleManager getInstance() {
        return createInstance();
    }

    /**
     * Reads the passcode timeout in minutes from user preferences, defaulting to 5 when unset. A
     * non-numeric value is logged and yields 0, which makes any non-negative time away require the
     * passcode.
     */
    private long getPasscodeTimeout() {
        long maxSleep = 0;
        String stringResult = null;

        try {
            stringResult = SharedUtils.getUserSharedPreferences().getString("pref_passcode_timeout", "5");
            maxSleep = Integer.parseInt(stringResult);
        } catch (NumberFormatException e) {
            PulseLog.getInstance().w(TAG, "Error parsing number: " + stringResult);
        } finally {
            PulseLog.getInstance().d(TAG, String.format("maxSleep = %d", maxSleep));
        }

        return maxSleep;
    }

    /**
     * True for screens reachable without a session and for PasscodeActivity.
     */
    public static boolean isLoginActivity(Activity activity) {
        return (sessionNotRequired(activity) || (activity instanceof PasscodeActivity));
    }

    /**
     * Background tasks are stopped only when user data exists and a company is selected.
     */
    private void onAppPause() {
        if ((Pulse.sharedInstance().getUserData() != null) && (Pulse.sharedInstance().getUserData().isCompanySelected())) {
            TaskManager.getInstance().stop();
        }
    }

    /**
     * With no user data there is no session to protect, so nothing happens on resume.
     */
    private void onAppResume(Activity activity, boolean started, LifeCycleResumeInterface anInterface) {
        if (Pulse.sharedInstance().getUserData() != null) {
            onAppResumeWithSession(activity, started, anInterface);
        }
    }

    private void onAppResumeWithSession(Activity activity, boolean started, LifeCycleResumeInterface anInterface) {
        long maxSleep = getPasscodeTimeout();
        // Example: the default 5 becomes 5 * 60 * 1000 = 300000 ms.
        maxSleep *= 60; // Convert minutes to seconds
        maxSleep *= 1000; // Convert to milliseconds
        // On the first start mTime is 0, so this delay equals the current time value itself and is
        // very large.
        long currentDelay = HelperUtils.currentTime() - mTime;

        // The passcode is required on first start, after being away at least the timeout, or when
        // the clock reads earlier than mTime, unless the current screen needs no session. Example:
        // timeout 300000 ms, away 200000 ms, not a first start: company info is offered instead.
        if ((started || (maxSleep <= currentDelay) || (currentDelay < 0)) && !sessionNotRequired(activity)) {
            PulseLog.getInstance().i(TAG, "Resuming: " + PasscodeReqActivity.class.getSimpleName());

            Intent intent = new Intent(activity, PasscodeReqActivity.class);
            if (activity instanceof FragmentActivityBase) {
                intent.putExtra(PulseConstants.DISPLAY_COMPANY_INFORMATION_KEY, true);
                intent.putExtra(PulseConstants.COMPANY_NAME, ((FragmentActivityBase) activity).getCompany());
                intent.putExtra(PulseConstants.REGION_NAME, ((FragmentActivityBase) activity).getRegion());
                intent.putExtra(PulseConstants.REGION_NUMBER, ((FragmentActivityBase) activity).getRegionNumber());
            }
            activity.startActivity(intent);
        } else {
            anInterface.displayCurrentCompanyInformation();
        }
    }

    /**
     * Login-flow screens need no session, except that company and region selection do once the PCR
     * user data has a company selected.
     */
    private static boolean sessionNotRequired(Activity activity) {
        // Once a company is selected, the company and region selection screens need a session
        if ((Pulse.sharedInstance().getPCRUserData() != null) && Pulse.sharedInstance().getPCRUserData().isCompanySelected()
                && ((activity instanceof SelectCompanyActivity) || (activity instanceof RegionSelectionActivity))) {
            return false;
        }

        return (activity instanceof LoginActivity) || (activity instanceof ReloginActivity) || (activity instanceof PasscodeReqActivity) || (activity instanceof ForgotPassword) || (activity instanceof ChangePassword) || (activity instanceof MainActivity) || (activity instanceof SelectCompanyActivity) || (activity instanceof RegionSelectionActivity);
    }

    /**
     * Held weakly so a destroyed activity is not kept alive; getTopActivity can then return null.
     */
    private synchronized void setTopActivity(WeakReference<Activity> weakReference) {
        mTopActivity = weakReference;
    }

    /**
     * Returns the top activity only when it is a PasscodeReqActivity, otherwise null.
     */
    public PasscodeReqActivity getPasscodeReqActivity() {
        PasscodeReqActivity activity = null;
        Activity theActivity = getTopActivity();

        if (theActivity instanceof PasscodeReqActivity) {
            activity = (PasscodeReqActivity) theActivity;
        }

        return activity;
    }

    public synchronized Activity getTopActivity() {
        return (mTopActivity == null) ? null : mTopActivity.get();
    }

    /**
     * Also true when there is no top activity or it has been garbage collected.
     */
    public boolean isPasscodeRequired() {
        Activity activity = getTopActivity();

        return (activity == null) || (activity instanceof PasscodeReqActivity);
    }

    public void logout(final Activity activity) {
        HelperUtils.showConfirmDialog(activity, R.string.confirm, R.string.log_out_pulse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button logs out: it opens LoginActivity, ends the session
                // through loggedOut and finishes the current activity; the dialog is dismissed for
                // any button.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    activity.startActivity(new Intent(activity.getBaseContext(), LoginActivity.class));

                    Pulse.sharedInstance().loggedOut();

                    activity.finish();
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * At zero, any pending check is removed before a new one is posted, so at most one check is
     * waiting at a time.
     */
    public synchronized void minusActivity() {
        if (--mActivities == 0) {
            mHandler.removeCallbacks(checkBackgroundTask);
            mHandler.postDelayed(checkBackgroundTask, TIMEOUT);
        }
    }

    /**
     * Each call must be paired with a minusActivity so the count returns to zero once all
     * activities are gone.
     */
    public synchronized void plusActivity(Activity activity) {
        PulseLog.getInstance().enter(TAG, "Resuming: " + activity.getClass().toString() + " activities = " + mActivities);

        ++mActivities;
        // The new activity becomes the top one before the resume logic reads it.
        setTopActivity(new WeakReference<>(activity));

        if (mStarted || comesFromBackground()) {
            PulseLog.getInstance().i(TAG, "Resuming: mTime:" + mTime);
            // Declared final so the anonymous callback can use it; the callback runs inside
            // onAppResume, before mTime is cleared.
            final long mCurrentDelay = HelperUtils.currentTime() - mTime;

            onAppResume(activity, mStarted, new LifeCycleResumeInterface() {
                @Override
                public void displayCurrentCompanyInformation() {
                    PulseLog.getInstance().enter(TAG);
                    doDisplayCurrentCompanyInformation(activity, mCurrentDelay);
                    PulseLog.getInstance().exit(TAG);
                }
            });

            // Cleared after handling, so later switches between foreground activities skip the
            // resume checks until the next backgrounding.
            mTime = 0;
            mStarted = false;
        }

        PulseLog.getInstance().exit(TAG);
    }
}
