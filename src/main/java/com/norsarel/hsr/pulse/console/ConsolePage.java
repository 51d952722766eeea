/*
 * Builds one page of the console pager. The page shows launch buttons for news, the real-time
 * summary, item trends, forecourt manager and settings, and each button is hidden unless the user
 * holds its permission constant. On resume, if neither the page nor its ConsoleActivity host has
 * been disposed, it reads the CHANGE origin from the host's launch extras. It checks that origin's
 * permission and that reporting periods exist, then starts the matching activity with the company,
 * region, date and summary extras copied over. Every resume ends by setting the disposed flag on
 * both the activity and the page.
 */
package com.norsarel.hsr.pulse.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.hsr.pulse.app.MainActivity;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.app.UserRightsManager;
import com.norsarel.hsr.pulse.forecourt.forecourtSummary.ForecourtSummaryActivity;
import com.norsarel.hsr.pulse.itemTrends.ItemTrendsActivity;
import com.norsarel.hsr.pulse.login.model.UserData;
import com.norsarel.hsr.pulse.realtime.summary.SummaryActivity;
import com.norsarel.hsr.pulse.utils.FragmentHelper;
import com.norsarel.hsr.pulse.utils.activity.FragmentBase;
import com.norsarel.hsr.pulse.utils.builder.IntentBuilder;
import com.norsarel.hsr.pulse.widget.ConsoleButton;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar;
import com.norsarel.pcr.pulse.calendar.GlobalCalendar.ReportingPeriodData;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pcr.pulse.constants.LoginConstants.ChangeOriginEnum;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.data.SummaryPageData;
import com.norsarel.pcr.pulse.login.model.PCRUserData;
import com.norsarel.pcr.pulse.news.activities.NewsActivity;
import com.norsarel.pcr.pulse.settings.activities.SettingsActivity;
import com.norsarel.pcr.pulse.utils.PulseLog;

import java.util.Date;
import java.util.List;

public class ConsolePage extends FragmentBase
{
    private static final String TAG = ConsolePage.class.getName();

    /**
     * When true, onResume and determineFinalDisposition(Activity, Intent) skip the redirect;
     * onResume first overwrites it with the activity's flag.
     */
    private boolean mDisposed;

    /**
     * Restored from the arguments in onCreate and handed to ConsoleLayout.setPosition when the
     * view is built.
     */
    private int mPosition;

    /**
     * Only tested for null in onResume; the redirect target comes from the CHANGE extra of the
     * host's intent, not from this field.
     */
    private ChangeOriginEnum mOrigin;

    public ConsolePage()
    {
    }

    public ConsolePage(int position, boolean disposed, ChangeOriginEnum origin)
    {
        this();

        // The position and origin travel in the arguments, which the system hands on to a page
        // that it recreates through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("Position", position);
        args.putSerializable("Origin", origin);
        setArguments(args);
        // The disposed flag is not in the arguments, so a recreated page starts with false until
        // onResume copies the activity's flag.
        setDisposed(disposed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs arguments set by the three-argument constructor; getArguments() returns null on a
        // page made without them, and this line then throws.
        mPosition = getArguments().getInt("Position");
        mOrigin = (ChangeOriginEnum) getArguments().getSerializable("Origin");
    }

    /**
     * Returns null for a null or empty list; two periods a and b give "[[0] = a, [1] = b, ]",
     * trailing separator included.
     */
    private String getString(List<ReportingPeriodData> reportingPeriods)
    {
        StringBuilder sb = null;
        if ((reportingPeriods != null) && (reportingPeriods.size() > 0))
        {
            sb = new StringBuilder();
            sb.append("[");
            int i = 0;
            for (ReportingPeriodData rpd : reportingPeriods)
            {
                sb.append(String.format("[%d] = ", i));
                sb.append(rpd);
                sb.append(", ");
                i++;
            }
            sb.append("]");
        }
        return sb != null ? sb.toString() : null;
    }

    private void setDisposed(boolean disposed)
    {
        mDisposed = disposed;
    }

    /**
     * Passes a count of 1, so a permitted button is always enabled.
     */
    private void startButtonActivity(View view,
                                     int buttonId,
                                     int permissionConstant,
                                     Class<?> activityClass)
    {
        startButtonActivity(view, buttonId, permissionConstant, 1, activityClass);
    }

    /**
     * A button without permission is hidden; a permitted one is enabled only when count is above
     * zero. For example, a store count of 0 leaves the real-time button visible but not permitted.
     */
    private void startButtonActivity(View view,
                                     int buttonId,
                                     int permissionConstant,
                                     int count,
                                     Class<?> activityClass)
    {
        ConsoleButton btn = (ConsoleButton) view.findViewById(buttonId);
        if (!UserRightsManager.isPermitted(permissionConstant))
        {
            view.findViewById(buttonId).setVisibility(View.GONE);
        }
        else
        {
            boolean enabled = count > 0;
            btn.setPermitted(enabled);
        }

        // Runs for hidden buttons too, with the same permission and count.
        FragmentHelper.startConsoleActivity(this,
                                            btn,
                                            permissionConstant,
                                            count,
                                            activityClass);
    }

    private Intent determineFinalDisposition(Activity activity)
    {
        // Reads the extras from the intent that launched the host activity.
        return determineFinalDisposition(activity, activity.getIntent());
    }

    private Intent determineFinalDisposition(Activity activity, Intent intent)
    {
        Intent i = null;
        // Yields null when there is no intent or the page is already disposed.
        if ((intent != null) && (!mDisposed))
        {
            i = determineFinalDisposition(activity, intent.getExtras());
        }
        return i;
    }

    /**
     * Maps the CHANGE origin to the permission it needs. SETTINGS and SPRINGBOARD need none, and
     * any other origin without its own case uses 20000, the real-time button's constant. Every
     * origin also requires the calendar to hold reporting periods. For example,
     * NEWS_EXECUTIVE_SUMMARY needs 10000, the same constant as the news button.
     */
    private Intent determineFinalDisposition(Context ctx, Bundle extras)
    {
        Intent intent = null;

        if (extras != null)
        {
            ChangeOriginEnum origin = (ChangeOriginEnum) extras.getSerializable(LoginConstants.CHANGE);
            if (origin != null)
            {
                // Stays 0 only for origins already permitted, and the short-circuit at the check
                // below then never asks UserRightsManager about it.
                int permission = 0;
                boolean permitted = false;
                switch (origin)
                {
                    case FORECOURT_EXECUTIVE_SUMMARY:
                    {
                        permitted = false;
                        permission = 60000;
                        break;
                    }

                    case ITEM_TRENDS_EXECUTIVE_SUMMARY:
                    {
                        permitted = false;
                        permission = 110000;
                        break;
                    }
                    case NEWS_EXECUTIVE_SUMMARY:
                    {
                        permitted = false;
                        permission = 10000;
                        break;
                    }
                    case SETTINGS:
                    {
                        permitted = true;
                        break;
                    }
                    case SPRINGBOARD:
                    {
                        permitted = true;
                        break;
                    }
                    default:
                    {
                        permitted = false;
                        permission = 20000;
                        break;
                    }
                }

                boolean hasReportingPeriods =  GlobalCalendar.getInstance(ctx).hasReportingPeriods();
                PulseLog.getInstance().d(TAG,
                                         String.format("permitted = %b, hasReportingPeriods = %b",
                                                       Boolean.valueOf(permitted),
                                                       Boolean.valueOf(hasReportingPeriods)));

                if ((permitted || UserRightsManager.isPermitted(permission)) && hasReportingPeriods)
                {
                    intent = determineFinalDisposition(ctx, origin);
                }
            }
        }
        return intent;
    }

    /**
     * Returns null for a null origin and for SPRINGBOARD, so the page stays on the console. Every
     * other origin gets an intent for its activity. The SETTINGS target here is the imported
     * SettingsActivity, a different class from the one the settings button opens.
     */
    protected Intent determineFinalDisposition(Context ctx, ChangeOriginEnum origin)
    {
        Intent intent = null;
        if (origin != null)
        {
            Class<?> activityClass = null;

            switch (origin)
            {
                case SPRINGBOARD:
                    activityClass = null;
                    break;
                case SETTINGS:
                {
                    activityClass = SettingsActivity.class;
                    break;
                }
                case NEWS_EXECUTIVE_SUMMARY:
                {
                    activityClass = NewsActivity.class;
                    break;
                }
                case ITEM_TRENDS_EXECUTIVE_SUMMARY:
                {
                    activityClass = ItemTrendsActivity.class;
                    break;
                }
                case FORECOURT_EXECUTIVE_SUMMARY:
                {
                    activityClass = ForecourtSummaryActivity.class;
                    break;
                }
                default:
                {
                    activityClass = SummaryActivity.class;
                    break;
                }
            }

            if (null != activityClass)
            {
                intent = IntentBuilder.createIntent(ctx, activityClass);
                // If the target is already in the task, the activities above it are cleared
                // instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PulseLog.getInstance().enter(TAG);
        try
        {
            ConsoleLayout view = (ConsoleLayout) inflater.inflate(R.layout.console_page, container, false);
            view.setPosition(mPosition);

            UserData userData = Pulse.sharedInstance().getUserData();
            // Without user data the console returns to MainActivity and finishes its host. The
            // inflated view is still returned, with no buttons wired.
            if (userData == null)
            {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            else
            {
                int storeCount;
                // A PCR user with at most one company, or with no RT store list, counts as 1
                // store, which enables the real-time button. Otherwise the RT store count is used.
                // For example, a PCR user with 3 companies and 5 stores gives 5, and a non-PCR
                // user with a null list gives 0, which disables the button.
                if (userData instanceof PCRUserData) {
                    PCRUserData pcrUserData = (PCRUserData) userData;
                    if (pcrUserData.getCompanies() == null
                            || pcrUserData.getCompanies().size() <= 1
                            || userData.getRTStores() == null) {
                        storeCount = 1;
                    } else {
                        storeCount = userData.getRTStores().size();
                    }
                } else {
                    storeCount = userData.getRTStores() == null
                            ? 0
                            : userData.getRTStores().size();
                }

                // These permission constants match the ones determineFinalDisposition checks for
                // the same destinations.
                startButtonActivity(view, R.id.console_btn_new_news, 10000, NewsActivity.class);
                startButtonActivity(view, R.id.console_btn_real_time, 20000, storeCount, SummaryActivity.class);
                startButtonActivity(view, R.id.console_btn_item_trends, 110000, ItemTrendsActivity.class);
                startButtonActivity(view, R.id.console_btn_forecourt_manager, 60000, ForecourtSummaryActivity.class);
                startButtonActivity(view, R.id.console_btn_settings, 50000, com.norsarel.hsr.pulse.settings.SettingsActivity.class);
            }
            return view;
        }
        finally
        {
            // The exit is logged even when inflation or the casts above throw.
            PulseLog.getInstance().exit(TAG);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // May be null; each later read of extras is guarded by the null check or by a non-null
        // final intent.
        Bundle extras = getActivity().getIntent().getExtras();

        Date date = null;
        SummaryPageData summaryPageData = null;

        if (extras != null)
        {

            if (extras.containsKey(LoginConstants.M_THE_DATE))
            {
                date = (Date) extras.getSerializable(LoginConstants.M_THE_DATE);
            }

            if (extras.containsKey(LoginConstants.M_SUMMARY_PAGE_DATA))
            {
                summaryPageData = (SummaryPageData) extras.getSerializable(LoginConstants.M_SUMMARY_PAGE_DATA);
            }
        }

        FragmentActivity activity = getActivity();

        // Assumes the host is a ConsoleActivity. From here on, the activity's flag replaces
        // whatever the constructor set.
        setDisposed(((ConsoleActivity) activity).getDisposed());

        if (!mDisposed)
        {
            if (null != mOrigin)
            {
                Intent finalIntent = determineFinalDisposition(getActivity());
                if (null != finalIntent)
                {
                    // A non-null final intent is only built when the extras were non-null, so
                    // extras can be dereferenced here without a check.
                    String companyName = extras.getString(PulseConstants.COMPANY_NAME, null);
                    String regionName = extras.getString(PulseConstants.REGION_NAME, null);
                    // Falls back to -1 when the launch intent carries no region number.
                    int regionNumber = extras.getInt(PulseConstants.REGION_NUMBER, -1);
                    finalIntent.putExtra(PulseConstants.REGION_NAME, regionName);
                    finalIntent.putExtra(PulseConstants.COMPANY_NAME, companyName);
                    finalIntent.putExtra(PulseConstants.REGION_NUMBER, regionNumber);

                    // The calendar selection is set from the passed date, which may be null,
                    // before the target starts.
                    int index = GlobalCalendar.getInstance(activity).correlateDate(date);
                    if (index == -1) // The date was not in the list, so select the max index
                    {
                        GlobalCalendar.getInstance(activity).setSelectedReportingPeriodIndexNoBroadcast(
                            GlobalCalendar.getInstance(activity).getMaxIndex());
                    }
                    else
                    {
                        GlobalCalendar.getInstance(activity).setSelectedReportingPeriodIndexNoBroadcast(index);
                    }

                    // Forwards the same CHANGE origin so the target sees where the redirect came
                    // from.
                    finalIntent.putExtra(LoginConstants.CHANGE, (ChangeOriginEnum) extras.get(LoginConstants.CHANGE));
                    if (summaryPageData != null)
                    {
                        finalIntent.putExtra(LoginConstants.M_SUMMARY_PAGE_DATA, summaryPageData);
                    }
                    getActivity().startActivity(finalIntent);
                }
            }
        }
        ((ConsoleActivity) getActivity()).setDisposed(true);
        // Both flags end true on every path, redirect or not. The next resume copies the
        // activity's flag at the top and so finds the page disposed, unless the activity has
        // cleared its flag.
        setDisposed(true);
    }
}
