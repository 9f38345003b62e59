package com.lorvonix.utils;

import com.lorvonix.R;

public class Constants {

    /**
     * The leagues the filter offers, as MatchData.getFullLeagueName gives them; [0] stands for
     * all leagues. SettingData.selectedList holds indices into this array.
     */
    public static final String[] leagues = {
            "All",
            "England: Premier League",
            "England: Championship",
            "Spain: La Liga",
            "Italy: Serie A",
            "Germany: Bundesliga",
            "France: Ligue 1",
            "Netherlands: Eredivisie",
            "Portugal: Primeira Liga",
            "Scotland: Premiership",
            "Belgium: First Division A",
            "Turkey: Super Lig",
            "Europe: Champions League",
            "Europe: Europa League"
    };

    /**
     * Cup competitions whose league name lacks the word "Cup" (MatchData.isCup checks that
     * itself); their rows get no result colours.
     */
    private static final String[] cups = {
            "Europe: Champions League",
            "Europe: Europa League",
            "Spain: Copa del Rey",
            "Italy: Coppa Italia",
            "Germany: DFB Pokal",
            "France: Coupe de France",
            "Netherlands: KNVB Beker",
            "Portugal: Taca de Portugal"
    };

    public static boolean isCup(String fullLeagueName) {
        for (String cup : cups) {
            if (cup.equalsIgnoreCase(fullLeagueName)) return true;
        }
        return false;
    }

    /**
     * Row background colour resource for alternating rows: even positions the item shade, odd
     * ones transparent, as the match lists do.
     */
    public static int getContainedColor(int position) {
        return position % 2 == 0 ? R.color.transparent_bg_item : android.R.color.transparent;
    }

    /**
     * A 1X pick wins when home scores at least as many as away. For example, 1-1 and 2-0 win, but
     * 0-1 loses.
     */
    public static boolean isDP1XGreen(String homeTeamScore, String awayTeamScore) {
        int home = properInt(homeTeamScore);
        int away = properInt(awayTeamScore);

        return home > away || home >= away;
    }

    /**
     * An X2 pick wins on a draw or an away win.
     */
    public static boolean isDPX2Green(String homeTeamScore, String awayTeamScore) {
        int home = properInt(homeTeamScore);
        int away = properInt(awayTeamScore);

        return home <= away;
    }

    // "Over" wins when the total goals exceed 2.5
    public static boolean isGreen(String valueOne, String valueTwo) {
        int h = properInt(valueOne);
        int v = properInt(valueTwo);

        int totleValue = h + v;
        // Integer totals make this "3 or more goals". For example, 2-1 is over, and 1-1 is under.
        return totleValue > 2.5f;
    }

    public static String calculateSP(String homeTeamScore, String awayTeamScore) {
        int home = properInt(homeTeamScore);
        int away = properInt(awayTeamScore);

        // "1" is a home win, "2" an away win, and "X" a draw. Missing scores count as 0, so a 0-0
        // draw and "-"/"-" both give "X".
        return (home > away) ? "1" : (home < away) ? "2" : "X";
    }

    /**
     * Returns 0 for null, "null", "", "-" and any text that fails to parse. Missing scores
     * therefore act as zero goals.
     */
    public static int properInt(String value) {
        int retuenValue = 0;
        if (value != null && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("-")) {

            try {
                retuenValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                retuenValue = 0;
            }
        }

        return retuenValue;
    }
}
