/*
 * Checks that ScoreData and ValueBetData colour a pick from the final score. Both get the same
 * status, score and picks, and both must return the same colour resource.
 */
package com.lorvonix.model;

import static org.junit.Assert.assertEquals;

import com.lorvonix.AppTest;
import com.lorvonix.R;

import org.junit.Test;

/** ScoreData.getColor and ValueBetData.getColor follow the same rules. */
public class ColorRulesTest extends AppTest {
    /**
     * These are resource ids, not resolved colours: getColor is expected to return the id itself.
     */
    private static final int NONE = android.R.color.transparent, GREEN = R.color.green, RED = R.color.red;

    private static void check(int expected, String status, String home, String away,
                              String single, String dbl, String ou) {
        ScoreData score = new ScoreData();
        score.status = status;
        score.home_team_score = home;
        score.away_team_score = away;
        score.t_spick = single;
        score.t_dpick = dbl;
        score.t_ou = ou;
        ValueBetData bet = new ValueBetData();
        bet.status = status;
        bet.home_team_score = home;
        bet.away_team_score = away;
        bet.spick = single;
        bet.dpick = dbl;
        bet.ou = ou;
        // Printed in each failure message, together with the class name, so a failing row names
        // its own case.
        String match = status + " " + home + "-" + away + " " + single + "/" + dbl + "/" + ou;
        assertEquals("ScoreData " + match, expected, score.getColor());
        assertEquals("ValueBetData " + match, expected, bet.getColor());
    }

    @Test
    public void picksOfFinishedMatchesAreGreenWhenWonRedWhenLost() {
        // Any status other than fin, including null, gives no colour even when the pick won.
        check(NONE, "ns", "2", "1", "1", null, null);
        check(NONE, null, "2", "1", "1", null, null);
        check(GREEN, "fin", "2", "1", "1", null, null);
        check(RED, "fin", "0", "2", "1", null, null);
        check(GREEN, "fin", "1", "1", "X", "1X", null);
        check(RED, "fin", "1", "2", null, "1X", null);
        check(GREEN, "fin", "1", "1", null, "1X", null);
        check(GREEN, "fin", "1", "1", null, "X2", null);
        check(RED, "fin", "2", "0", null, "X2", null);
        check(GREEN, "fin", "0", "3", null, "X", null);
        // Double pick 12, an over/under pick and no pick at all stay uncoloured, even on finished
        // matches.
        check(NONE, "fin", "2", "1", null, "12", null);
        check(NONE, "fin", "3", "1", null, null, "O");
        check(NONE, "fin", "3", "1", null, null, null);
    }
}
