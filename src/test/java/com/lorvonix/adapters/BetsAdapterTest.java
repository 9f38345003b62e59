/*
 * Checks how BetsAdapter colours bet results. Each row has three cells: 1/X/2, double chance and
 * goal line. Their backgrounds turn green or red once the bet's match has a final score, and stay
 * plain otherwise. The adapter resolves each bet's match itself, so the test waits until the last
 * bet has a match and all five rows are laid out.
 */
package com.lorvonix.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.model.BetData;
import com.lorvonix.model.TicketData;
import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.generalutils.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BetsAdapterTest extends AppTest {

    /**
     * As the comments on the bets below show, winner 0, 1 and 2 mean 1, X and 2. doubleWinner 0
     * means 1X and 1 means X2, goalType 0 means Over and 1 means Under, and goal n gives the n.5
     * line.
     */
    private static BetData bet(String match, int winner, int doubleWinner, int goalType, int goal) {
        BetData bet = new BetData();
        bet.matchId = match;
        bet.winner = winner;
        bet.doubleWinner = doubleWinner;
        bet.goalType = goalType;
        bet.goal = goal;
        return bet;
    }

    /** Background colours of a row's 1/X/2, double chance and goal cells. */
    private static String cells(RecyclerView list, int position) {
        // Each cell's ColorDrawable colour is compared with the green and red resources. Any other
        // colour gives "-".
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder colours = new StringBuilder();
        for (int id : new int[]{R.id.tv_normal_col3, R.id.tv_normal_col4, R.id.tv_normal_col5}) {
            TextView cell = row.findViewById(id);
            int colour = ((ColorDrawable) cell.getBackground()).getColor();
            colours.append(colour == row.getResources().getColor(R.color.green) ? "G"
                    : colour == row.getResources().getColor(R.color.red) ? "R" : "-");
        }
        return colours.toString();
    }

    /**
     * Today's matches come from the server's getMatchData (no feed is loaded): 1/X/2 against the
     * result, 1X and X2 against the score, an "Over"/"Under" line against the goal sum; a match
     * not finished stays uncoloured.
     */
    @Test
    public void coloursBetsOfFinishedMatches() throws Exception {
        final TicketData ticket = new TicketData();
        // The ticket is dated with the session's server date, the day whose matches the bets name.
        ticket.date = DateUtils.dateToString(CurrentSession.getCI().serverDate);
        ticket.bets.add(bet("Arsenal - Chelsea", 0, 1, 0, 2));         // 2-1: 1, X2, Over 2.5
        ticket.bets.add(bet("Liverpool - Everton", 0, 0, 1, 2));       // 1-1: 1, 1X, Under 2.5
        ticket.bets.add(bet("Sevilla - Valencia", 2, 0, 1, 1));        // 0-2: 2, 1X, Under 1.5
        ticket.bets.add(bet("Atalanta - Fiorentina", 1, 1, 0, 4));     // 2-2: X, X2, Over 4.5
        ticket.bets.add(bet("Manchester United - Tottenham", 0, 0, 0, 0)); // not started
        Activity activity = Robolectric.setupActivity(Activity.class);
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(new BetsAdapter(activity, ticket.bets, null, ticket));
        // Both checks are needed: matches arrive asynchronously, and rows are laid out on their
        // own schedule.
        waitUntil(() -> ticket.bets.get(4).getMatch() != null && list.getChildCount() == 5);

        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_normal_col5);
        assertEquals("Over 2.5", first.getText().toString());
        // At 2-1, pick 1 wins (G), X2 loses because the home side won (R), and 3 goals beat Over
        // 2.5 (G), which gives "GRG".
        assertEquals("GRG", cells(list, 0));
        // At 1-1, pick 1 loses (R), 1X wins on the draw (G), and 2 goals stay under 2.5 (G).
        assertEquals("RGG", cells(list, 1));
        // At 0-2, pick 2 wins (G), 1X loses (R), and 2 goals are not under 1.5 (R).
        assertEquals("GRR", cells(list, 2));
        // At 2-2, X wins (G) and X2 covers the draw (G), but 4 goals fall short of Over 4.5 (R).
        assertEquals("GGR", cells(list, 3));
        // The match that has not started leaves all three cells plain.
        assertEquals("---", cells(list, 4));
    }
}
