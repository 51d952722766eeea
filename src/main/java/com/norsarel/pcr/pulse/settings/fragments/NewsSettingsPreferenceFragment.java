package com.norsarel.pcr.pulse.settings.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.hsr.pulse.utils.HelperUtils;
import com.norsarel.hsr.pulse.utils.SharedUtils;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.settings.model.NewsSetting;
import com.norsarel.pcr.pulse.settings.model.NewsSignificance;
import com.norsarel.pcr.pulse.settings.request.NewsSettingRequest;
import com.norsarel.pcr.pulse.utils.DeprecationUtils;
import com.norsarel.pcr.pulse.utils.PulseLog;

import v1.StringMatchUtils;

/**
 * This is a settings preference fragment to manage the settings for a news item.
 * There will be a single version of this fragment used for each news type.
 */
public class NewsSettingsPreferenceFragment extends SettingsPreferenceFragment
{
    private static final String TAG = NewsSettingsPreferenceFragment.class.getCanonicalName();

    private NewsItemEnum mNewsItemEnum;
    private NewsArticleSource mNewsSource;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private Settings mSavedSettings;

    /**
     * This is a wrapper with some settings in it.
     *
     */
    public class Settings
    {
        private boolean subscribed;
        private NewsSignificance significance;

        public NewsSignificance getSignificance()
        {
            return significance;
        }

        public boolean isSubscribed()
        {
            return subscribed;
        }

        public void setSignificance(NewsSignificance significance)
        {
            this.significance = significance;
        }

        public void setSubscribed(boolean subscribed)
        {
            this.subscribed = subscribed;
        }
    }

    /**
     * Constructor for this fragment. Used to build the appropriate settings view fragment based on the
     * type of news item specified.
     */
    public NewsSettingsPreferenceFragment()
    {
    }

    public NewsSettingsPreferenceFragment(NewsArticleSource source)
    {
        Bundle args = new Bundle();
        args.putSerializable("NewsSource", source);
        setArguments(args);
    }

    /**
     * Get the XML reference based on the news type requested.
     */
    private int getXmlResource(NewsArticleSource source)
    {
        int id;
        String message;
        // Any source not listed, including HourlyTranCounts, uses the transaction count layout.
        switch (source)
        {
            case HourlyVoids:
                message = String.format("XML Resource = %s", source.name());
                id = R.xml.significant_voids;
                break;
            case FuelFlowRate:
                message = String.format("XML Resource = %s", source.name());
                id = R.xml.significant_fuel_flow;
                break;
            case HourlyItemGroups:
                message = String.format("XML Resource = %s", source.name());
                id = R.xml.significant_item_group_sales;
                break;
            default:
                message = "XML Resource defaulted to " + NewsArticleSource.HourlyTranCounts.name();
                id = R.xml.significant_transaction_count;
                break;
        }

        PulseLog.getInstance().d(TAG, message);
        return (id);
    }

    /**
     * Helper method for determining if the key refers to the hourly voids key.
     */
    private boolean isHourlyVoidsKey(String key)
    {
        return (StringMatchUtils.matches(key,
                                         getResources().getString(R.string.news_severity_hourlyvoids_key)));
    }

    /**
     * Helper method for determining if the key refers to the item group sales key.
     */
    private boolean isItemGroupsKey(String key)
    {
        return (StringMatchUtils.matches(key,
                                         getResources().getString(R.string.news_severity_itemgroups_key)));
    }

    /**
     * Helper method for determining if the key refers to the transaction count key.
     */
    private boolean isTransactionCountKey(String key)
    {
        return (StringMatchUtils.matches(key,
                                         getResources().getString(R.string.news_severity_trancounts_key)));
    }

    /**
     * Apply the given settings to the preferences.
     */
    private void reset(Settings settings)
    {
        // The severity list exists only for types that allow severity, so it is set only for
        // those.
        setChecked(mNewsItemEnum.getSendPrefName(), settings.isSubscribed());
        if (mNewsItemEnum.isSeverityAllowed())
        {
            setListValue(mNewsItemEnum.getSeverityPrefName(),
                         settings.getSignificance()
                                 .getThresholdString());
        }
    }

    /**
     * Grab the current settings (to be restored later).
     */
    private void saveExistingSettings()
    {
        // Taken on each resume; it is the state restored when the user discards changes.
        mSavedSettings = new Settings();
        mSavedSettings.setSubscribed(((CheckBoxPreference) findPreference(mNewsItemEnum.getSendPrefName())).isChecked());
        if (mNewsItemEnum.isSeverityAllowed())
        {
            mSavedSettings.setSignificance(NewsSignificance.getNewsSignificance(getListValue(mNewsItemEnum.getSeverityPrefName())));
        }
    }

    /**
     * Set up the view etc.
     */
    private void setUp(NewsArticleSource source)
    {
        addPreferencesFromResource(getXmlResource(source));
        setupResetToDefaultClickListener();

        mSharedPreferences = SharedUtils.getUserSharedPreferences();

        // The listener is only created here; it is registered in onResume and unregistered in
        // onPause so no changes arrive while paused.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                  String key)
            {
                PulseLog.getInstance().d(TAG, String.format("%s key '%s' changed",
                                                            mNewsSource, key));

                Preference preference = findPreference(key);
                updatePreference(preference, key);
                // Any stored change, including one made by reset(), marks the fragment dirty.
                setDirty(true);
            }
        };

        // The final true re-reads the defaults and applies any missing ones.
        PreferenceManager.setDefaultValues(getActivity(),
                                           getXmlResource(source), true);
    }

    /**
     * Set the listener for the reset to default button.
     */
    private void setupResetToDefaultClickListener()
    {
        Preference preference = findPreference("pref_default");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                resetToDefault();
                return true;
            }
        });
    }

    /**
     * Update the summary for the given preference and key.
     */
    private void updatePreference(Preference preference, String key)
    {
        PulseLog.getInstance().enter(TAG, String.format("preference = %s, key = %s",
                                                        preference, key));
        // If either the preference or the key is null, log it and skip the update
        // rather than kill the application.

        if ((preference != null) && (key != null))
        {
            // Only the severity keys are list preferences; other keys are never cast.
            if ((isTransactionCountKey(key)) ||
                    (isHourlyVoidsKey(key)) ||
                    isItemGroupsKey(key))
            {
                ListPreference listPreference = (ListPreference) preference;
                preference.setSummary(listPreference.getEntry());
            }
        }
        else
        {
            PulseLog.getInstance().e(TAG, "Preference or key was null, so no update");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean confirm()
    {
        if (isDirty())
        {
            HelperUtils.showConfirmDialog(getActivity(),
                                          R.string.news_setting_changed_warning,
                                          getResources().getString(R.string.news_settings_changed_confirmation),
                                          new DialogInterface.OnClickListener()
                                          {
                                              /**
                                               * {@inheritDoc}
                                               */
                                              @Override
                                              public void onClick(DialogInterface dialog,
                                                                  int which)
                                              {
                                                  // Positive saves to the server; any other button
                                                  // restores the snapshot taken on resume.
                                                  if (which == DialogInterface.BUTTON_POSITIVE)
                                                  {
                                                      save();
                                                  }
                                                  else
                                                  {
                                                      reset(mSavedSettings);
                                                  }

                                                  setDirty(false);
                                                  dialog.dismiss();
                                                  // Back is called again only after dirty is cleared,
                                                  // so confirm() now returns true and the fragment
                                                  // closes.
                                                  getActivity().onBackPressed();
                                              }
                                          });
            // False stops the activity from handling Back until the dialog is answered.
            return (false);

        }
        return (true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The source comes from the arguments, also for a fragment the system recreated; the enum is
        // derived from the source value, so both fields always describe the same news type.
        mNewsSource = (NewsArticleSource) getArguments().getSerializable("NewsSource");
        mNewsItemEnum = NewsItemEnum.getNewsItemEnum(mNewsSource.getValue());

        setUp(mNewsSource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The snapshot must be taken before the listener is registered, so it holds the values
        // from before any edit.
        saveExistingSettings();
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetToDefault()
    {
        // The saved snapshot is kept, so discarding later restores the values from before the edit.
        Settings defaults = new Settings();
        defaults.setSubscribed(true);

        if (mNewsItemEnum.isSeverityAllowed())
        {
            defaults.setSignificance(NewsSignificance.SIGNIFICANT);
        }

        reset(defaults);
        setDirty(true);
    }

    @Override
    public void save()
    {
        NewsSetting setting = new NewsSetting();
        setting.setSourceID(mNewsSource.getValue());
        // Store ID 0 is always sent.
        setting.setStoreID(0);

        Settings settings = new Settings();
        settings.setSubscribed(isChecked(mNewsItemEnum.getSendPrefName()));
        setting.setSendNews(settings.isSubscribed());

        if (mNewsItemEnum.isSeverityAllowed())
        {
            settings.setSignificance(
                    NewsSignificance.getNewsSignificance(getListValue(mNewsItemEnum.getSeverityPrefName())));
            setting.setChance(settings.getSignificance()
                                      .getThreshold());
        }

        // The request is asynchronous; dirty is cleared at once, and a failure is shown when the server answers.
        NewsSettingRequest.putNewsSetting(DeprecationUtils.getContext(this),
                setting,
                new Response.Listener<NewsSetting>()
                {
                    @Override
                    public void onResponse(NewsSetting response)
                    {
                        PulseLog.getInstance().d(TAG, "Updated news settings for " + mNewsSource
                                                         .name());
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        PulseLog.getInstance().e(TAG, "Failed to update news settings for " + mNewsSource
                                .name(), error);
                        // The screen has closed by now, so the user is told here that nothing was stored.
                        Toast.makeText(Pulse.sharedInstance().getApplicationContext(), R.string.news_settings_save_failed, Toast.LENGTH_LONG).show();
                    }
                });

        setDirty(false);

    }
}
