/*
 * Opens the announcements screen once the session holds three notifications. It checks that the
 * rows appear newest first, each with a title and a date written as day, short month and year. The
 * expected dates are counted back from the current day, so the test does not depend on when it
 * runs.
 */
package com.lorvonix.fragments;

import static com.lorvonix.fragments.ShopFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AnnouncementFragmentTest extends AppTest {

    /**
     * Counts back from now in the default time zone and formats with US month abbreviations, so
     * "dd MMM yyyy" gives for example "05 Mar 2024"-style text.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void announcementsShowNewestFirst() throws Exception {
        MainActivity activity = startMain().get();
        // Opening the screen before all three notifications arrive could show fewer rows.
        waitUntil(() -> CurrentSession.getCI().appData.notifications.size() == 3);
        tapNav(activity, "Announcements");
        idleFor(100);
        RecyclerView list = activity.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Sorting by top edge puts the rows in on-screen order rather than child index order.
        rows.sort((a, b) -> a.getTop() - b.getTop());

        String[][] expected = {
                {"Champions League tomorrow", daysAgo(0)},
                {"Value bets are here", daysAgo(2)},
                {"Welcome to Soccer Tips", daysAgo(6)}};
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(rows.get(i), R.id.title));
            assertEquals(expected[i][1], text(rows.get(i), R.id.date));
        }
        // Only the newest row's description is checked.
        assertEquals("Tomorrow's Champions League picks are in the Tomorrow Picks tab for package owners.",
                text(rows.get(0), R.id.description));
    }
}
