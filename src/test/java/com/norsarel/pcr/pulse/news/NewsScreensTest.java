/*
 * Walks the news screens from the console: the list of sources with today's article counts, a
 * source's article list, one article in full, and the per-store page whose columns open that
 * store's articles. Screens are read by flattening their visible text into a "|"-joined string.
 * Lists are found by searching the tree for ListViews that are shown and already have rows. Each
 * tap is followed by idling the main looper and moving to the activity it started.
 */
package com.norsarel.pcr.pulse.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.news.activities.NewsActivity;
import com.norsarel.pcr.pulse.news.activities.NewsArticleActivity;
import com.norsarel.pcr.pulse.news.activities.NewsArticleDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** News: the news summary from the console, a source's articles and one article, against the stand-in's news. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Joins visible, non-empty texts in depth-first order with "|". For example, a store name with
     * three zero counts reads "Main Street|0|0|0".
     */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        // A hidden view cuts off its whole subtree, so text inside an invisible or gone container
        // is never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns the first ListView in tree order that is shown and already has child rows. Hidden or
     * empty lists are skipped, and null means none qualifies yet.
     */
    static ListView shownList(Activity screen) {
        List<View> lists = new ArrayList<>();
        all(screen.getWindow().getDecorView(), ListView.class, lists);
        for (View list : lists) if (list.isShown() && ((ListView) list).getChildCount() > 0) return (ListView) list;
        return null;
    }

    /**
     * Collects every view of the type, the root included, in depth-first order. The per-store test
     * below relies on that order when it takes index 1.
     */
    static void all(View root, Class<?> type, List<View> out) {
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    /** The rows the screen's list shows, once loaded */
    static List<String> rows(Activity screen) {
        // The wait's result is not checked. If no list appears, the result is simply empty.
        AppHost.await(() -> shownList(screen) != null);
        ListView list = shownList(screen);
        List<String> rows = new ArrayList<>();
        // Reads only rows currently laid out as children, not every item the adapter holds.
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** Clicks the shown row that starts with the text, as the user taps it, and returns the screen opened */
    private Activity tap(Activity screen, String start) {
        AppHost.await(() -> shownList(screen) != null);
        ListView list = shownList(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row whose text starts with the prefix is clicked, through the first view in it
            // that has a click listener.
            if (texts(list.getChildAt(i)).startsWith(start)) clickable(list.getChildAt(i)).performClick();
        }
        // Runs the work the click posted, so the started activity is recorded before follow looks
        // for it.
        ShadowLooper.idleMainLooper();
        return host.follow(screen);
    }

    /**
     * Depth-first search for the view itself or the first descendant with a click listener. It
     * returns null when none has one.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private Activity news() {
        Activity console = host.toConsole();
        console.findViewById(R.id.console_btn_new_news).performClick();
        return host.follow(console);
    }

    @Test
    public void newsSummaryCountsTodaysArticlesBySource() {
        Activity news = news();
        assertEquals(NewsActivity.class, news.getClass());
        // of today's articles only Main Street's flow rate note is a summary source
        assertEquals("[Item Group Sales Summary|0, Void Summary|0, Transaction Count Summary|0, Fuel Flow Rate Summary|1]",
                rows(news).toString());
    }

    @Test
    public void sourceOpensItsArticlesAndAnArticleOpensInFull() {
        Activity articles = tap(news(), "Fuel Flow Rate Summary");
        assertEquals(NewsArticleActivity.class, articles.getClass());
        List<String> rows = rows(articles);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Flow rate"));

        // The row's full text is used as the prefix, so exactly that article row is tapped.
        Activity article = tap(articles, rows.get(0));
        assertEquals(NewsArticleDetailActivity.class, article.getClass());
        assertEquals("Flow rate", ((TextView) article.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("Main Street", ((TextView) article.findViewById(R.id.newsStore)).getText().toString());
        // the data gives this article no html: its text shows as plain text
        assertTrue(article.findViewById(R.id.newsTextScrollView).isShown());
        assertEquals("Pump 2 hose 1: flow rate could not be measured.", ((TextView) article.findViewById(R.id.newsText)).getText().toString());
    }

    @Test
    public void storeColumnOpensThatStoresArticlesBySource() {
        Activity news = news();
        // Used here only to wait until the first list has rows before all lists are gathered.
        rows(news);
        List<View> lists = new ArrayList<>();
        all(news.getWindow().getDecorView(), ListView.class, lists);
        // the by-store page: Main Street's transaction-count column
        ListView stores = (ListView) lists.get(1);
        // Child 3 is the fourth laid-out row. The cell clicked below is the fourth child of that
        // row's first child layout.
        View mainStreet = stores.getChildAt(3);
        assertEquals("Main Street|0|0|0", texts(mainStreet));
        ((ViewGroup) ((ViewGroup) mainStreet).getChildAt(0)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        Activity articles = host.follow(news);
        assertEquals(NewsArticleActivity.class, articles.getClass());
        // Waits for the article text to appear. The header must name the store and the source
        // before the article's title, text and store follow.
        assertTrue(AppHost.await(() -> texts(articles.getWindow().getDecorView()).contains("|Flow rate|")));
        String shown = texts(articles.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Main Street|Transaction Count|"));
        assertTrue(shown, shown.contains("|Flow rate|Pump 2 hose 1: flow rate could not be measured.|Main Street"));
    }
}
