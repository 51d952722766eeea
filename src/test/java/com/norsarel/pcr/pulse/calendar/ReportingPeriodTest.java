/*
 * Tests GlobalCalendar, the reporting-period state obtained through getInstance, both through the
 * real-time summary and directly. Swipes on the calendar bar move the shown date by a day and
 * reload the store rows for that period. Resuming the summary when only ended periods are known
 * brings a fresh list. setRTReportingPeriods sorts periods oldest first, can drop those far older
 * than the newest, and carries the selection over by period id. Stepping past either end changes
 * nothing and broadcasts only real moves.
 */
package com.norsarel.pcr.pulse.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norsarel.hsr.pulse.app.AppHost;
import com.norsarel.hsr.pulse.realtime.model.summary.StoreItem;
import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.filters.StoreFilterTest;
import com.norsarel.pcr.pulse.realtime.model.RTReportingPeriod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportingPeriodTest {
    /**
     * A pattern for AppHost.day whose time part is quoted literal text, so every formatted value
     * falls at midnight of its day.
     */
    private static final String MIDNIGHT = "yyyy-MM-dd'T'00:00:00";

    @Rule
    public AppHost host = new AppHost();

    /**
     * A down and an up at y 20, 100 ms apart, with no move events between them. A rightward pass
     * such as 50 to 300 goes back a day and a leftward one forward, as the test below checks.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /**
     * Returns null when the list has no adapter yet or no row with that store name, so callers can
     * poll it while data loads.
     */
    private static StoreItem row(Activity summary, String store) {
        ListAdapter adapter = ((ListView) AppHost.find(summary.getWindow().getDecorView(), ListView.class)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((StoreItem) adapter.getItem(i)).getStoreName().equals(store)) return (StoreItem) adapter.getItem(i);
        }
        return null;
    }

    /**
     * True once Main Street's row carries the given period id, which is how the tests tell that
     * the reload for a new day has arrived.
     */
    private static boolean shows(Activity summary, int period) {
        StoreItem main = row(summary, "Main Street");
        return main != null && main.getReportingPeriodID() == period;
    }

    @Test
    public void swipingRightShowsTheDayBeforeAndLeftComesBack() {
        Activity summary = StoreFilterTest.realTimeSummary(host);
        TextView date = summary.findViewById(R.id.calendar_date);
        View bar = summary.findViewById(R.id.realtime_calendar_bar);
        assertEquals(AppHost.day(0, "MMMM d, yyyy"), date.getText().toString());

        swipe(bar, 50, 300);
        assertEquals(AppHost.day(-1, "MMMM d, yyyy"), date.getText().toString());
        // In this data set the summary shows period 308 for today and 307 for yesterday.
        assertTrue(AppHost.await(() -> shows(summary, 307)));
        // yesterday Main Street sold three coffees (1.50 each) and nothing else
        assertEquals(4.5, row(summary, "Main Street").getCurrentItemSales(), 0.001);

        swipe(bar, 300, 50);
        assertEquals(AppHost.day(0, "MMMM d, yyyy"), date.getText().toString());
        assertTrue(AppHost.await(() -> shows(summary, 308)));
    }

    @Test
    public void onResumeAStaleCalendarFetchesTheReportingPeriodsAgain() {
        Activity summary = StoreFilterTest.realTimeSummary(host);
        GlobalCalendar calendar = GlobalCalendar.getInstance(summary);
        // the app last heard of the periods up to yesterday, which has ended
        calendar.setRTReportingPeriods(Arrays.asList(new RTReportingPeriod(306, AppHost.day(-3, MIDNIGHT), AppHost.day(-2, MIDNIGHT)),
                new RTReportingPeriod(307, AppHost.day(-2, MIDNIGHT), AppHost.day(-1, MIDNIGHT))), null, false);

        // The pause and resume pair runs the summary's resume path. The assertions below expect it
        // to replace the two stale periods with a list of four whose newest is 308.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(summary);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(summary);

        assertTrue(AppHost.await(() -> Integer.valueOf(308).equals(calendar.getNewestReportingPeriod())));
        assertEquals(4, calendar.getReportingPeriodList().size());
    }

    /**
     * Builds a period covering one whole day of a yyyy-MM-dd string, from midnight to 23:59:59.
     */
    private static RTReportingPeriod day(int id, String day) {
        return new RTReportingPeriod(id, day + "T00:00:00", day + "T23:59:59");
    }

    /**
     * Ids of the periods the calendar kept, in stored order, so assertions can check both
     * membership and sorting.
     */
    private static List<Integer> ids(GlobalCalendar calendar) {
        List<Integer> ids = new ArrayList<>();
        for (GlobalCalendar.ReportingPeriodData p : calendar.getReportingPeriodList()) ids.add(p.getReportingPeriodID());
        return ids;
    }

    @Test
    public void periodsAreKeptOldestFirstWithinTheWindowAndTheSelectionFollowsItsPeriod() {
        GlobalCalendar calendar = GlobalCalendar.getInstance(RuntimeEnvironment.getApplication());
        // The input is unordered and includes period 9, dated Nov 20, which is 22 days before the
        // newest period on Dec 12. With the last argument false, only 20, 21 and 22 remain, sorted
        // ascending.
        List<RTReportingPeriod> periods = Arrays.asList(day(20, "2026-12-10"), day(9, "2026-11-20"), day(22, "2026-12-12"), day(21, "2026-12-11"));
        calendar.setRTReportingPeriods(periods, 1, false);
        // the one more than 8 days older than the newest is left out, but its date is still known
        assertEquals(Arrays.asList(20, 21, 22), ids(calendar));
        assertEquals("Nov 20, 2026", calendar.getDateStringForReportingPeriod(9));
        // An id never given falls back to "Reporting Period" followed by the id, as 99 shows.
        assertEquals("Reporting Period 99", calendar.getDateStringForReportingPeriod(99));
        // Validity follows the kept list, not the known dates: period 9 has a date but is not
        // valid.
        assertFalse(calendar.checkIfReportingPeriodIsValid(9));
        assertTrue(calendar.checkIfReportingPeriodIsValid(21));

        // With the flag true no period is dropped, so all four are kept, still oldest first.
        calendar.setRTReportingPeriods(periods, 1, true);
        assertEquals(Arrays.asList(9, 20, 21, 22), ids(calendar));

        // the choice moves with its period when the list is read again, and falls to the newest when its period is gone
        calendar.setSelectedReportingPeriodIndex(2);
        calendar.setRTReportingPeriods(periods, 1, false);
        assertEquals(Integer.valueOf(21), calendar.getReportingPeriod());
        calendar.setRTReportingPeriods(Arrays.asList(day(20, "2026-12-10"), day(22, "2026-12-12")), 1, false);
        assertEquals(Integer.valueOf(22), calendar.getReportingPeriod());
    }

    @Test
    public void movingTellsTheScreensTheTimeMovedAndStopsAtBothEnds() {
        GlobalCalendar calendar = GlobalCalendar.getInstance(RuntimeEnvironment.getApplication());
        calendar.setRTReportingPeriods(Arrays.asList(day(20, "2026-12-10"), day(21, "2026-12-11")), 1, false);

        // Only one of these four calls moves. The list starts on the newest period, 21, so next is
        // refused at the end. The first previous goes to 20, the second is refused at the start,
        // and index 5 is out of range.
        calendar.setNextReportingPeriod();
        calendar.setPreviousReportingPeriod();
        calendar.setPreviousReportingPeriod();
        calendar.setSelectedReportingPeriodIndex(5);

        assertEquals(Integer.valueOf(20), calendar.getReportingPeriod());
        // False because period 20 is not the newest kept period.
        assertFalse(calendar.isCurrentReportingPeriod());
        // Collects the millisecond shift of each period-change broadcast sent through the
        // application. -86400000 is one day back, so a single entry proves the refused steps sent
        // nothing.
        List<Long> moves = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.norsarel.hsr.pulse.actions.ACTION_REPORTING_PERIOD_CHANGE".equals(intent.getAction())) {
                moves.add(intent.getLongExtra("REPORTING_PERIOD_CHANGE", 0));
            }
        }
        assertEquals(Arrays.asList(-86400000L), moves);
    }
}
