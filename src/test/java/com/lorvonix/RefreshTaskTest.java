/*
 * Checks how RefreshTask turns a JSON match feed into one flat list, where a header row starts
 * each run of matches from one league. It also checks how filterData narrows the stored "Today
 * Picks" list by the league indices selected in settings. The feed uses single quotes, which
 * org.json's parser accepts.
 */
package com.lorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvonix.model.MatchData;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefreshTaskTest extends AppTest {

    /**
     * The second match repeats the first league with different letter case, the third has a padded
     * country and a time that is not a clock value, and the fourth goes back to the first league.
     * So a header appears each time the league changes, but not on a case difference.
     */
    private static final String FEED = "["
            + "{'country':'England','league_name':'Premier League','icon':'england.png','time':'9:05','home_team':'A','away_team':'B','home_team_score':'2','away_team_score':'1','sp':'1','status':'fin'},"
            + "{'country':'ENGLAND','league_name':'premier league','icon':'x.png','time':'15:00:00','home_team':'C','away_team':'D'},"
            + "{'country':' Spain ','league_name':'La Liga','icon':'spain.png','time':'later','home_team':'E','away_team':'F'},"
            + "{'country':'England','league_name':'Premier League','icon':'england.png','time':'20:00','home_team':'G','away_team':'H'}]";

    /** Rows as "[flag]Country: League" for a league header and "time home-away" for a match. */
    private static List<String> rows(List<MatchData> list) {
        List<String> rows = new ArrayList<>();
        for (MatchData m : list) {
            rows.add(m.isCategory ? "[" + m.flagUrl + "]" + m.getFullLeagueName() : m.time + " " + m.homeTeam + "-" + m.awayTeam);
        }
        return rows;
    }

    @Test
    public void feedMatchesAreGroupedUnderALeagueRowEachTimeTheLeagueChanges() throws Exception {
        List<MatchData> list = RefreshTask.getDataFromJson(new JSONArray(FEED));
        // "9:05" becomes "09:05", "15:00:00" is cut to "15:00", "later" is kept as it is, and "
        // Spain " is trimmed.
        assertEquals(Arrays.asList("[england.png]England: Premier League", "09:05 A-B", "15:00 C-D",
                "[spain.png]Spain: La Liga", "later E-F", "[england.png]England: Premier League", "20:00 G-H"), rows(list));
        MatchData first = list.get(1);
        // The match row carries no flag; only the header row keeps the icon.
        assertEquals("", first.flagUrl);
        assertEquals("2-1|1|fin", first.currentScore + "|" + first.singlePicks + "|" + first.status);
        MatchData missing = list.get(2);
        // The second match has no score, pick or status fields, which gives "-" for the score and
        // empty strings for the rest.
        assertEquals("-||", missing.currentScore + "|" + missing.doublePicks + "|" + missing.status);
        // A null array gives an empty list rather than an exception.
        assertTrue(RefreshTask.getDataFromJson(null).isEmpty());
    }

    @Test
    public void filterDataKeepsTheSelectedLeaguesInTheSameLists() throws Exception {
        CurrentSession.originalData.put("Today Picks", new ArrayList<>(RefreshTask.getDataFromJson(new JSONArray(FEED))));
        // This is the live settings list, so clearing it and adding to it changes what filterData
        // reads.
        ArrayList<Integer> selected = CurrentSession.getCI().getSettingData().selectedList;

        selected.clear();
        selected.add(3);
        RefreshTask.filterData();
        ArrayList<MatchData> shown = CurrentSession.filterArraysMap.get("Today Picks");
        // With only 3 selected, just the second league's header and its match remain.
        assertEquals(Arrays.asList("[spain.png]Spain: La Liga", "later E-F"), rows(shown));

        selected.add(1);
        RefreshTask.filterData();
        // filterData refills the same list object instead of putting in a new one, so anything
        // holding shown sees the change.
        assertSame(shown, CurrentSession.filterArraysMap.get("Today Picks"));
        // With 1 also selected, all seven rows are back.
        assertEquals(7, shown.size());

        selected.clear();
        selected.add(4);
        RefreshTask.filterData();
        // Index 4 alone matches no row, which leaves the list empty but still the same object.
        assertTrue(shown.isEmpty());

        selected.add(0);
        RefreshTask.filterData();
        // Adding 0 brings all seven rows back.
        assertEquals(7, shown.size());
    }
}
