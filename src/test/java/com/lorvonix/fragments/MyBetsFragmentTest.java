/*
 * Tests the My Bets screen against the stub server. Tickets are saved and read back through the
 * app's own API interface before and after the activity runs, and the ticket list is read through
 * its RecyclerView view holders. Package-private static helpers build bets, dates relative to the
 * server's date and tickets, so other tests in the package can use them. The tests check titles,
 * order, day separators, the edit button, result colours, deleting with confirmation, the limit of
 * five tickets per day and the removal of tickets three days old.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.BetData;
import com.lorvonix.model.TicketData;
import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.retrofit.ResponseData;
import com.quaterex.generalutils.utils.DateUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A tall screen lets every ticket row be attached, which openMyBets needs because it waits for the
 * child count to equal the ticket count.
 */
@Config(qualifiers = "h1200dp")
public class MyBetsFragmentTest extends AppTest {

    /** The server's today moved by the given days, as tickets date it. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Dates count from serverDate, not from the device clock, so day(-1) is the day before the
        // server's today, which the screen shows as "Yesterday".
        calendar.setTime(CurrentSession.getCI().serverDate);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return DateUtils.dateToString(calendar.getTime());
    }

    /** A bet on the match of that display name: winner and double chance indexes, "Over 2.5". */
    static BetData bet(String match, int winner, int doubleWinner) {
        BetData bet = new BetData();
        bet.matchId = match;
        bet.winner = winner;
        bet.doubleWinner = doubleWinner;
        bet.goal = 2;
        return bet;
    }

    /** Puts a ticket on the stub server through the app's own API; returns its id. */
    static String saveTicket(String date, BetData... bets) throws IOException {
        TicketData ticket = new TicketData();
        ticket.date = date;
        for (BetData bet : bets) ticket.bets.add(bet);
        CurrentSession session = CurrentSession.getCI();
        // Retrofit's execute() runs the call synchronously; the body returned is the new ticket's
        // id.
        return session.apiInterface.saveTicket("saveticket", session.getUserId(), new Gson().toJson(ticket))
                .execute().body();
    }

    /** The user's tickets the server holds, oldest first. */
    static List<TicketData> serverTickets() throws IOException {
        CurrentSession session = CurrentSession.getCI();
        List<TicketData> tickets = new ArrayList<>();
        // Each item carries the ticket as JSON in data and its id separately, so the id is set on
        // each parsed ticket.
        for (ResponseData<String> item : session.apiInterface.fetchTickets("fetchticket", session.getUserId()).execute().body()) {
            TicketData ticket = new Gson().fromJson(item.data, TicketData.class);
            ticket.id = item.id;
            tickets.add(ticket);
        }
        return tickets;
    }

    /** Taps the "My Bets" nav button and waits until the list shows that many tickets. */
    static RecyclerView openMyBets(MainActivity main, final int tickets) throws Exception {
        ViewGroup nav = main.findViewById(R.id.nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            Button button = (Button) nav.getChildAt(i);
            // The loop does not stop at the first match; it clicks every nav button labelled "My
            // Bets".
            if (button.getText().toString().equals("My Bets")) button.performClick();
        }
        final View empty = main.findViewById(R.id.layout_empty);
        final RecyclerView list = main.findViewById(R.id.container).findViewById(R.id.list);
        // With zero tickets the test waits for the empty layout; otherwise the adapter count and
        // the attached child count must both match, so every row has a view holder.
        waitUntil(() -> tickets == 0 ? empty.getVisibility() == View.VISIBLE
                : list.getAdapter().getItemCount() == tickets && list.getChildCount() == tickets);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.date)).getText().toString();
    }

    /** Background colour of a bet's 1/X/2 cell in a ticket row; -1 while its list awaits layout. */
    private static int winnerColour(View ticketRow, int bet) {
        RecyclerView bets = ticketRow.findViewById(R.id.list);
        RecyclerView.ViewHolder holder = bets.findViewHolderForAdapterPosition(bet);
        // A null holder means the inner bet list has not been laid out yet, so a waitUntil around
        // this keeps polling.
        if (holder == null) return -1;
        View cell = holder.itemView.findViewById(R.id.tv_normal_col3);
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void listsTicketsNewestFirstWithResultColours() throws Exception {
        saveTicket(day(-1), bet("Paris Saint-Germain - Marseille", 0, 0), bet("Lyon - Monaco", 0, 0));
        saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Sevilla - Valencia", 0, 0));
        saveTicket(day(0), bet("Roma - Lazio", 1, 1), bet("Napoli - Torino", 0, 0));
        MainActivity main = startMain().get();
        final RecyclerView list = openMyBets(main, 3);

        // Newest first, numbered within each day: the third ticket saved is the second for today,
        // "Today #2".
        assertEquals("Today #2", title(list, 0));
        assertEquals("Today #1", title(list, 1));
        assertEquals("Yesterday #1", title(list, 2));
        // The separator line is hidden on row 1, which has the same day as row 0, and shown on row
        // 2, where the day changes.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.line).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.line).getVisibility());
        // The edit button shows on a ticket from today and is hidden on yesterday's.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.edit).getVisibility());

        final int green = main.getResources().getColor(R.color.green);
        final int red = main.getResources().getColor(R.color.red);
        // Results arrive after the list shows, so the test waits for one cell and then reads the
        // others directly.
        waitUntil(() -> winnerColour(row(list, 2), 0) == green);
        assertEquals(red, winnerColour(row(list, 2), 1));        // Lyon lost 1-2
        assertEquals(green, winnerColour(row(list, 1), 0));      // Arsenal won 2-1
        assertEquals(red, winnerColour(row(list, 1), 1));        // Sevilla lost 0-2
        assertEquals(green, winnerColour(row(list, 0), 0));      // Roma 1-1, X
        // 0, a transparent colour, for a match that has not started.
        assertEquals(0, winnerColour(row(list, 0), 1));          // Napoli not started
    }

    @Test
    public void deleteAsksThenRemovesTheTicketFromListAndServer() throws Exception {
        String older = saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 1, 0));
        saveTicket(day(0), bet("Inter - Juventus", 0, 0), bet("Napoli - Torino", 0, 0));
        MainActivity main = startMain().get();
        final RecyclerView list = openMyBets(main, 2);

        // Row 0 is the newer ticket, so the older one should remain, as the last assertion checks.
        row(list, 0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.remove_ticket), shadowOf(dialog).getTitle().toString());
        // Nothing is removed on the server before the user confirms.
        assertEquals(2, serverTickets().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.getChildCount() == 1 && serverTickets().size() == 1);
        assertEquals("Today #1", title(list, 0));
        assertEquals(older, serverTickets().get(0).id);
    }

    @Test
    public void fiveTicketsTodayBlockTheFab() throws Exception {
        for (int i = 0; i < 5; i++) saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        MainActivity main = startMain().get();
        openMyBets(main, 5);
        // This clears any activity started so far, so the null check below sees only what the fab
        // click starts.
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.max_ticket_limit), ShadowToast.getTextOfLatestToast());
        // At five tickets for today the fab shows the limit message and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A ticket 3 days before the server date goes from the list and the server; 2 days stays. */
    @Test
    public void staleTicketsAreRemovedWhenTheListLoads() throws Exception {
        // The cutoff lies between these: the ticket from 3 days ago is removed and the one from 2
        // days ago stays.
        saveTicket(day(-3), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        saveTicket(day(-2), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        MainActivity main = startMain().get();
        RecyclerView list = openMyBets(main, 1);

        // Tickets older than yesterday are titled with their date string.
        assertEquals(day(-2) + " #1", title(list, 0));
        // The deletion on the server finishes after the list shows, so the test polls the server.
        waitUntil(() -> serverTickets().size() == 1);
        assertEquals(day(-2), serverTickets().get(0).date);
    }

    @Test
    public void onlyStaleTicketsLeaveTheEmptyView() throws Exception {
        saveTicket(day(-3), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        // Zero expected tickets means waiting for the empty view.
        openMyBets(startMain().get(), 0);
        waitUntil(() -> serverTickets().isEmpty());
    }
}
