/*
 * Shows a long toast naming the selected company and region, built into the passcode_timeout_hint
 * string resource, only when a company is selected.
 */
package com.norsarel.pcr.pulse.utils;

import android.app.Activity;
import android.widget.Toast;

import com.norsarel.pcr.pulse.R;

import v1.StringMatchUtils;

public class ToastUtils
{
    private static final String TAG = ToastUtils.class.getName();

    /** Shows a hint containing currently selected Company and/or Region **/
    public static void displayCurrentSelectedCompanyInfo(Activity activity,
                                                         boolean securedHasSelectedCompany,
                                                         boolean showCompany,
                                                         boolean showRegion,
                                                         String companyName,
                                                         String regionName)
    {
        PulseLog.getInstance().enter(TAG);

        // check if a selected company exists before showing the hint
        if (securedHasSelectedCompany)
        {
            StringBuilder builder = new StringBuilder();

            // Empty names are left out even when showing them is requested.
            if (showCompany && StringMatchUtils.isNotEmpty(companyName))
            {
                builder.append(String.format("Company: %s", companyName));
            }

            if (showRegion && StringMatchUtils.isNotEmpty(regionName))
            {
                // The newline only separates two parts: with company A and region B the text is
                // Company: A, a newline, then Region: B; with region B alone it is just Region: B.
                if (builder.length() > 0)
                {
                    builder.append('\n');
                }

                builder.append(String.format("Region: %s", regionName));
            }

            // The toast depends on the flags, not on the text, so a requested but empty name still
            // shows the hint with an empty argument.
            if (showCompany || showRegion)
            {
                Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getResources()
                            .getString(R.string.passcode_timeout_hint,
                                    builder.toString()),
                    Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            PulseLog.getInstance().d(TAG, "No selected company");
        }

        PulseLog.getInstance().exit(TAG);
    }
}
