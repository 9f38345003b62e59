/*
 * Tests the match picks home screen, which holds a pager inside the fragment in R.id.container.
 * Each tab is a child fragment whose arguments carry its "name" and whose view has a count label
 * and a list of league header rows and match rows. The helpers find a tab's view by that name and
 * read texts and cell colours from views that the adapter builds on demand, so the checks do not
 * depend on which rows are laid out. The tests cover the first feed, a refresh after resume,
 * search, the league filter dialog and its stored selection, and startup without a network. Each
 * test except the no-network one starts with openToday, which keeps the controller and activity in
 * fields for the helpers.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.MatchData;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class MatchPickFragmentTest extends AppTest {
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app and waits until the home screen's Today tab shows the feed's count. */
    private View openToday() throws Exception {
        controller = startMain();
        activity = controller.get();
        // A count starting with "14" marks the feed as loaded into the Today tab; until then the
        // tab is null or shows another count.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab("Today Picks") != null && count(tab("Today Picks")).startsWith("14");
            }
        });
        return tab("Today Picks");
    }

    private View tab(String name) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Pages without a view are skipped, so a tab that is still being created reads as null
            // and openToday keeps waiting.
            if (page.getView() != null && name.equals(page.getArguments().getString("name"))) return page.getView();
        }
        return null;
    }

    private static String count(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_default)).getText().toString();
    }

    private static ListView list(View tab) {
        return tab.findViewById(R.id.lv_default);
    }

    private static String text(View row, int id) {
        // Runs of whitespace collapse to one space, so text that wraps over several lines compares
        // as a single line.
        return ((TextView) row.findViewById(id)).getText().toString().replaceAll("\\s+", " ");
    }

    /** The pick cells' colours: G green, R red. */
    private String colours(View row, int... ids) {
        StringBuilder colours = new StringBuilder();
        for (int id : ids) {
            int colour = ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
            // Any colour other than the two resource colours becomes '?', so an unexpected shade
            // fails the comparison.
            colours.append(colour == activity.getResources().getColor(R.color.green) ? 'G'
                    : colour == activity.getResources().getColor(R.color.red) ? 'R' : '?');
        }
        return colours.toString();
    }

    @Test
    public void feedFillsTheTabsOpeningOnToday() throws Exception {
        View today = openToday();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Position 1 is selected, so Today is the second of the four tabs.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Today Picks", tabs.getTabAt(1).getText().toString());
        assertEquals("14 matches", count(today));

        ListView list = list(today);
        ListAdapter adapter = list.getAdapter();
        // 18 rows for 14 matches: the 4 extra rows are league headers like the one at position 0.
        assertEquals(18, adapter.getCount());
        View header = adapter.getView(0, null, list);
        assertEquals("England - Premier League", text(header, R.id.tv_category));
        final ImageView flag = header.findViewById(R.id.iv_category);
        // The league flag loads asynchronously; a BitmapDrawable shows that the image has arrived.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flag.getDrawable() instanceof BitmapDrawable;
            }
        });
        View arsenal = adapter.getView(1, null, list);
        assertEquals("12:30", text(arsenal, R.id.tv_normal_hour));
        assertEquals("Arsenal - Chelsea", text(arsenal, R.id.tv_normal_match));
        assertEquals("1 1X O 2-1", text(arsenal, R.id.tv_normal_col3) + " " + text(arsenal, R.id.tv_normal_col4)
                + " " + text(arsenal, R.id.tv_normal_col5) + " " + text(arsenal, R.id.tv_normal_col6));
        int[] picks = {R.id.tv_normal_col3, R.id.tv_normal_col4, R.id.tv_normal_col5, R.id.tv_normal_col6};
        View liverpool = adapter.getView(2, null, list);
        View notPlayed = adapter.getView(3, null, list);
        // Every pick on Arsenal's 2-1 win hit, so all four cells are green.
        assertEquals("GGGG", colours(arsenal, picks));
        assertEquals("RGGR", colours(liverpool, picks));
        // A match without a result gives no background to any pick cell.
        for (int id : picks) assertNull(notPlayed.findViewById(id).getBackground());
    }

    /** After a resume the timer's first run shows the cached lists, then the refreshed feed. */
    @Test
    public void afterAResumeTheTabsShowTheCacheThenTheRefreshedFeed() throws Exception {
        // Each data change records the adapter's count, so the test can check that the cached
        // contents appear first and the refreshed feed after them.
        final ListView list = list(openToday());
        final List<Integer> counts = new ArrayList<>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                counts.add(list.getAdapter().getCount());
            }
        });
        controller.pause();
        List<MatchData> today = CurrentSession.filterArraysMap.get("Today Picks");
        // Cutting the cached Today list to two entries makes the cache easy to tell apart from the
        // full feed, which has 18 rows.
        CurrentSession.filterArraysMap.put("Today Picks", new ArrayList<>(today.subList(0, 2)));
        final CountDownLatch feed = new CountDownLatch(1);    // holds the refresh back
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back any AsyncTask
        // queued after it, including the refresh, until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                feed.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        controller.resume();
        try {
            // A count of 2 shows the cached list was displayed; the finally block opens the latch
            // even if waiting fails, so the shared executor is not left blocked.
            waitUntil(() -> counts.contains(2));
        } finally {
            feed.countDown();
        }
        // The last count of 18 is the full refreshed feed with its headers.
        waitUntil(() -> counts.get(counts.size() - 1) == 18);
    }

    @Test
    public void searchNarrowsTheShownTab() throws Exception {
        ListView list = list(openToday());
        EditText search = activity.findViewById(R.id.search);
        search.setText("REAL");
        idleFor(100);
        // The search text is kept in the static MainActivity.searchString.
        assertEquals("REAL", MainActivity.searchString);
        // The lowercase "real" in "Villarreal" also matches "REAL", and the result has no header
        // rows, only the two matching matches.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Real Betis - Villarreal", text(list.getAdapter().getView(0, null, list), R.id.tv_normal_match));
        assertEquals("Athletic Bilbao - Real Sociedad", text(list.getAdapter().getView(1, null, list), R.id.tv_normal_match));
        // Clearing the search brings back all 18 rows, headers included.
        search.setText("");
        idleFor(100);
        assertEquals(18, list.getAdapter().getCount());
    }

    @Test
    public void leagueFilterNarrowsTheTabsAndIsKept() throws Exception {
        View today = openToday();
        tapNav(activity, activity.getString(R.string.filter));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idleFor(100);
        ListView leagues = dialog.getListView();
        // The two taps leave only league index 3 selected, as the saved list at the end shows.
        leagues.performItemClick(null, 0, 0);
        leagues.performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);

        // 4 matches in the chosen league plus one header gives 5 rows.
        assertEquals("4 matches", count(today));
        ListView list = list(today);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Spain - La Liga", text(list.getAdapter().getView(0, null, list), R.id.tv_category));
        // The filter also narrows the Our Picks tab.
        assertEquals("2 matches", count(tab("Our Picks")));

        // Calling init again before reading the settings checks the selection as the session loads
        // it, not just the object that the dialog changed.
        CurrentSession.init(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(3), CurrentSession.getCI().getSettingData().selectedList);
    }

    @Test
    public void withNoNetworkTheInternetDialogShowsAndNothingIsFetched() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without active network info the device counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = startMain().get();
        idleFor(500);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("not connected"));
        // An empty originalData shows that no feed was fetched.
        assertTrue(CurrentSession.originalData.isEmpty());
    }
}
