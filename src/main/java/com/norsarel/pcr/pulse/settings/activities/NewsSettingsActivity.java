/*
 * Hosts the news settings preference fragment for one news type. It maps the type from the
 * launching intent to a news article source, puts the fragment on the back stack on first
 * creation, and registers it with SettingsActivity so the back button can ask it to confirm
 * changes.
 */
package com.norsarel.pcr.pulse.settings.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.norsarel.hsr.pulse.news.model.NewsItemEnum;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.settings.fragments.NewsSettingsPreferenceFragment;

/**
 * Used to display and capture news settings.
 * The news type shown is taken from the "SettingsData" intent extra.
 */
public class NewsSettingsActivity extends SettingsActivity
{
    @Override
    public void onCreate(Bundle bundle)
    {
        // The launching intent must carry this extra, because newsType.type() is called below
        // without a null check.
        NewsItemEnum newsType = (NewsItemEnum) getIntent()
        		.getSerializableExtra("SettingsData");
        super.onCreate(bundle);
        // A fragment is built on every call, but it is only added when bundle is null; after
        // recreation the fragment the system restored is used instead.
        NewsSettingsPreferenceFragment
                startedForResult =
                new NewsSettingsPreferenceFragment(NewsArticleSource
                                                           .getNewsArticleSource(newsType.type()));

        if (bundle == null)
        {
            FragmentTransaction t = getFragmentManager().beginTransaction();
            // The back stack entry makes the back stack count nonzero, so
            // SettingsActivity.onBackPressed asks the fragment to confirm before leaving.
            t.add(android.R.id.content,
                  startedForResult).addToBackStack(NewsSettingsPreferenceFragment.class.getName());
            t.commit();
        }
        else
        {
            startedForResult = (NewsSettingsPreferenceFragment) getFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
        setPreferenceFragment(startedForResult);
    }
}
