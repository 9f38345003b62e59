/*
 * Tests the statistics screen. It has one StatisticFragment page per items array (today and
 * yesterday), and each page has three sections that show the played count and the hit rates of
 * single, double, over/under and correct-score picks. openStatistics waits for the feed and lets a
 * test replace CurrentSession.originalData before it taps the screen. page finds the child
 * fragment bound to the given array and reads the texts once no section starts with "-". The
 * second test feeds handmade matches through RefreshTask.getDataFromJson to pin down which
 * statuses count and how an empty score is read.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.RefreshTask;
import com.lorvonix.activities.MainActivity;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StatisticFragmentTest extends AppTest {
    /**
     * One row per section (today's, our, special); columns follow page's order: played, single,
     * double, over/under, correct score.
     */
    private static final int[][] SECTIONS = {
            {R.id.todays_picks, R.id.todays_single_picks, R.id.todays_double_picks, R.id.todays_over_under, R.id.todays_correct_score},
            {R.id.our_picks, R.id.our_single_picks, R.id.our_double_picks, R.id.our_over_under, R.id.our_correct_score},
            {R.id.special_picks, R.id.special_single_picks, R.id.special_double_picks, R.id.special_over_under, R.id.special_correct_score}};

    private MainActivity activity;

    /** Starts the app, waits for the feed, lets change the data, then taps Statistics. */
    private void openStatistics(Runnable beforeTap) throws Exception {
        activity = startMain().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CurrentSession.filterArraysMap.containsKey("Today Picks");
            }
        });
        beforeTap.run();
        // Statistics is entry 1 of R.array.screens.
        tapNav(activity, activity.getResources().getStringArray(R.array.screens)[1]);
    }

    /** The page's three sections as "played|single|double|over-under|correct score", once shown. */
    private String[] page(final String[] items) throws Exception {
        final String[] shown = new String[3];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment statistics = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                for (Fragment page : statistics.getChildFragmentManager().getFragments()) {
                    // The identity check picks the page bound to that exact array, not one with
                    // equal contents.
                    if (((StatisticFragment) page).items != items || page.getView() == null) continue;
                    for (int s = 0; s < 3; s++) {
                        StringBuilder text = new StringBuilder();
                        for (int id : SECTIONS[s]) {
                            text.append(text.length() > 0 ? "|" : "").append(((TextView) page.getView().findViewById(id)).getText());
                        }
                        shown[s] = text.toString();
                    }
                    // A section starting with "-" has not been filled yet; the wait ends only when
                    // all three show numbers.
                    return !shown[0].startsWith("-") && !shown[1].startsWith("-") && !shown[2].startsWith("-");
                }
                return false;
            }
        });
        return shown;
    }

    @Test
    public void bothTabsCountTheFeedsFinishedMatches() throws Exception {
        openStatistics(new Runnable() {
            @Override
            public void run() {
            }
        });
        String[] today = page(StatisticFragment.todayItems);
        // Percentages are truncated: 5/6 is 83.3 and shows 83, 2/3 shows 66, not 67.
        assertEquals("6|3/6(50%)|5/6(83%)|6/6(100%)|2/6(33%)", today[0]);
        assertEquals("3|3/3(100%)|3/3(100%)|3/3(100%)|2/3(66%)", today[1]);
        assertEquals("2|1/2(50%)|1/2(50%)|2/2(100%)|1/2(50%)", today[2]);
        String[] yesterday = page(StatisticFragment.yesterdayItems);
        assertEquals("8|5/8(62%)|6/8(75%)|8/8(100%)|3/8(37%)", yesterday[0]);
        assertEquals("4|4/4(100%)|4/4(100%)|4/4(100%)|3/4(75%)", yesterday[1]);
        assertEquals("3|1/3(33%)|2/3(66%)|3/3(100%)|1/3(33%)", yesterday[2]);
    }

    @Test
    public void onlyFinishedMatchesCountAndAMissingScoreIsNil() throws Exception {
        openStatistics(new Runnable() {
            @Override
            public void run() {
                // The data is replaced before the tap, so the page computes from these rows.
                CurrentSession.originalData.put("Today Picks", matches("["
                        // a 1X pick on a draw: double and correct score hit
                        + "{'home_team_score':'1','away_team_score':'1','sp':'1','dp':'1X','ou':'O','cs':'1-1','status':'fin'},"
                        // an under pick on 2-1: only the single hits
                        + "{'home_team_score':'2','away_team_score':'1','sp':'1','dp':'X2','ou':'U','cs':'1-0','status':'fin'},"
                        // no score yet counts as 0-0, which the correct score 0-0 does not match
                        + "{'home_team_score':'','away_team_score':'','sp':'X','dp':'1X','ou':'U','cs':'0-0','status':'fin'},"
                        + "{'home_team_score':'1','away_team_score':'0','sp':'1','dp':'1X','ou':'U','cs':'1-0','status':'ns'},"
                        + "{'home_team_score':'1','away_team_score':'0','sp':'1','dp':'1X','ou':'U','cs':'1-0'}]"));
                CurrentSession.originalData.put("Our Picks", matches("["
                        + "{'home_team_score':'','away_team_score':'','sp':'1','dp':'1X','ou':'U','cs':'1-0','status':'ns'}]"));
            }
        });
        String[] today = page(StatisticFragment.todayItems);
        // Only the three 'fin' rows count. Singles hit on 2-1 and on the scoreless X, doubles on
        // both 1X rows, under only on the scoreless row, and the correct score only on 1-1: 2/3,
        // 2/3, 1/3, 1/3.
        assertEquals("3|2/3(66%)|2/3(66%)|1/3(33%)|1/3(33%)", today[0]);
        // Our Picks holds only an 'ns' match, so nothing is played, and each empty rate shows 0/0
        // as 0%.
        assertEquals("0|0/0(0%)|0/0(0%)|0/0(0%)|0/0(0%)", today[1]);
    }

    private static ArrayList matches(String json) {
        try {
            // Each object gets the fields the test rows leave out by prefixing its opening brace;
            // here every "{" in the string opens an object.
            return new ArrayList<>(RefreshTask.getDataFromJson(new JSONArray(json.replace("{", "{'country':'England','league_name':'Premier League','time':'15:00','home_team':'A','away_team':'B',"))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
