/*
 * Opens the article detail activity under Robolectric with a flow-rate article built in memory. It
 * checks which scroll view shows the article and which store name appears in the header.
 */
package com.norsarel.pcr.pulse.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.host.news.NewsArticleSource;
import com.norsarel.pcr.pulse.news.ui.NewsData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * Article detail: an article with html is shown in the web view (NewsScreensTest opens one without, shown as text).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleDetailScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * The article and its source travel in the intent under NewsKey and NewsSourceKey. setup()
     * takes the activity through create, start and resume and makes it visible, so isShown
     * reflects the real layout state.
     */
    private static Activity open(String html) {
        NewsData news = new NewsData("Flow rate", "Pump 2 hose 1: flow rate could not be measured.", "Main Street", 0,
                new Date(), NewsArticleSource.FuelFlowRate, html, 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsArticleDetailActivity.class)
                .putExtra("NewsKey", news).putExtra("NewsSourceKey", NewsArticleSource.FuelFlowRate);
        return Robolectric.buildActivity(NewsArticleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void htmlArticleInWebView() {
        Activity web = open("<p>Pump 2 hose 1</p>");
        // isShown is true only if the view and all its ancestors are visible, so this checks the
        // whole chain.
        assertTrue(web.findViewById(R.id.newsWebScrollView).isShown());
        assertFalse(web.findViewById(R.id.newsTextScrollView).isShown());
        // The expected text is the third NewsData argument.
        assertEquals("Main Street", ((TextView) web.findViewById(R.id.newsStore)).getText().toString());
    }
}
