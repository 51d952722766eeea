package com.norsarel.hsr.pulse.settings;

import android.os.Bundle;

import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.PulseConstants;
import com.norsarel.pcr.pulse.settings.activities.NewsSettingsActivity;

/**
 * The settings screen of the console: one entry per news source with alert settings, each opening
 * NewsSettingsActivity for its source (passed as the "SettingsData" extra).
 */
public class SettingsActivity extends SettingsBaseActivity {

    /**
     * Each source's getKeyPrefName must name a preference in settings_news.
     */
    private static final NewsItemEnum[] NEWS_SOURCES = {NewsItemEnum.SOURCE_ITEMGROUPS, NewsItemEnum.SOURCE_HOURLYVOIDS,
            NewsItemEnum.SOURCE_TRANCOUNTS, NewsItemEnum.SOURCE_FUELFLOWRATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (NewsItemEnum source : NEWS_SOURCES) {
            // The source itself travels as the SETTINGS_DATA extra.
            setPreferenceListener(NewsSettingsActivity.class, findPreference(source.getKeyPrefName()),
                    PulseConstants.Keys.SETTINGS_DATA, source);
        }
    }

    /**
     * Each news source stores its own settings on its screen, so leaving this one only closes it.
     */
    @Override
    protected NewsSettingsTask getAsyncRequest() {
        // A null task makes onBackPressed do nothing, so this screen must close itself here.
        finish();
        return null;
    }

    @Override
    protected int getSettingsXml() {
        return R.xml.settings_news;
    }

    @Override
    protected void updatePrefs(String preferenceKey) {
    }

    @Override
    protected boolean resetToDefault() {
        // Not handled: the click then goes on to the preference's default handling.
        return false;
    }
}
