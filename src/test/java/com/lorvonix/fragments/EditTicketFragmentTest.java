/*
 * Exercises ticket editing from start to finish. The cases are making a ticket from My Bets by
 * choosing matches in a dialog and setting a pick, editing an existing ticket, keeping picks
 * across recycled rows while deleting one bet, saving after the match fetch failed, and the
 * dialog's two-to-twelve limit. Helpers shared with MyBetsFragmentTest save tickets to the server
 * and read them back, so the asserts check what the server stored rather than only the screen.
 * Every editor is built from an intent, either one the app started or one made in the test with
 * the ticket under "obj".
 */
package com.lorvonix.fragments;

import static com.lorvonix.fragments.MyBetsFragmentTest.bet;
import static com.lorvonix.fragments.MyBetsFragmentTest.day;
import static com.lorvonix.fragments.MyBetsFragmentTest.openMyBets;
import static com.lorvonix.fragments.MyBetsFragmentTest.row;
import static com.lorvonix.fragments.MyBetsFragmentTest.saveTicket;
import static com.lorvonix.fragments.MyBetsFragmentTest.serverTickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.EditTicketActivity;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.BetData;
import com.lorvonix.model.TicketData;
import com.quaterex.appSpecificUtils.CurrentSession;
import com.quaterex.appSpecificUtils.retrofit.MyRetrofitApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A 1200dp-tall screen lets every bet row be laid out without scrolling, and pickWinner's wait on
 * the child count needs that. One test narrows it to force scrolling.
 */
@Config(qualifiers = "h1200dp")
public class EditTicketFragmentTest extends AppTest {

    /** Starts the editor with the intent and waits for its match dialog. */
    private static EditTicketActivity openWithMatchDialog(Intent intent) throws Exception {
        // setup() runs the activity up to resumed, but the match dialog appears only later, hence
        // the wait for it to be showing.
        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return editor;
    }

    private static void check(AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        // performItemClick needs a row view, so one is built from the adapter, and the item's
        // checked state toggles as a tap would.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    /** Waits for the editor's bet rows and taps a 1/X/2 button of one row. */
    private static void pickWinner(EditTicketActivity editor, final int rows, int row, int winner) throws Exception {
        final RecyclerView list = editor.findViewById(R.id.list);
        // The exact row count is awaited because rows appear only after the ticket's match data
        // arrives.
        waitUntil(() -> list.getChildCount() == rows);
        RadioGroup bets = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bets);
        // The RadioGroup's children are the 1, X and 2 buttons in that order, so winner 2 taps the
        // third one.
        bets.getChildAt(winner).performClick();
    }

    @Test
    public void newTicketFromMyBetsIsSavedOnTheServer() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        final RecyclerView myBets = openMyBets(main, 0);
        main.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), intent.getComponent().getClassName());

        EditTicketActivity editor = openWithMatchDialog(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String[] picked = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each label is recorded as it is checked, so the saved matchIds can be compared with
            // what the dialog showed.
            check(dialog, i);
            picked[i] = dialog.getListView().getAdapter().getItem(i).toString();
        }
        // Three matches are within the allowed range, so the positive button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        pickWinner(editor, 3, 1, 2);
        // clickMenuItem(1) starts the save, after which the editor finishes.
        shadowOf(editor).clickMenuItem(1);

        waitUntil(editor::isFinishing);
        assertEquals(main.getString(R.string.successful_save), ShadowToast.getTextOfLatestToast());
        TicketData saved = serverTickets().get(0);
        assertEquals(day(0), saved.date);
        assertEquals(3, saved.bets.size());
        for (int i = 0; i < 3; i++) assertEquals(picked[i], saved.bets.get(i).matchId);
        // The bet in the second row is the one pickWinner changed.
        assertEquals(2, saved.bets.get(1).winner);
        assertEquals(1, saved.bets.get(1).doubleWinner);    // a "2" pick moves 1X to X2

        // The row count is awaited because My Bets fills its list asynchronously after returning.
        controller.pause().resume();                        // back in My Bets
        waitUntil(() -> myBets.getChildCount() == 1);
        assertEquals("Today #1", ((TextView) row(myBets, 0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void todaysTicketEditedFromMyBetsSendsTheChange() throws Exception {
        // saveTicket returns the server's id for the ticket, which later shows that the update
        // kept that ticket and did not add another.
        String id = saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        MainActivity main = startMain().get();
        RecyclerView list = openMyBets(main, 1);
        row(list, 0).findViewById(R.id.edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), intent.getComponent().getClassName());
        // The edit button passes the ticket under "obj", the same key the later tests use to open
        // an existing ticket directly.
        assertTrue(intent.hasExtra("obj"));

        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        pickWinner(editor, 2, 1, 1);
        shadowOf(editor).clickMenuItem(1);

        waitUntil(editor::isFinishing);
        assertEquals(main.getString(R.string.successful_update), ShadowToast.getTextOfLatestToast());
        // Still one ticket, so the save updated the stored ticket rather than adding a new one.
        assertEquals(1, serverTickets().size());
        TicketData edited = serverTickets().get(0);
        assertEquals(id, edited.id);
        assertEquals("Roma - Lazio", edited.bets.get(1).matchId);
        assertEquals(1, edited.bets.get(1).winner);
        // The untouched first row keeps its saved pick.
        assertEquals(0, edited.bets.get(0).winner);
    }

    /** Rows scrolled out and back keep their bets' picks; delete removes the bet of its row. */
    @Test
    @Config(qualifiers = "h470dp")
    public void scrolledRowsKeepTheirPicksAndDeleteTakesItsOwnBet() throws Exception {
        String[] matches = {"Arsenal - Chelsea", "Liverpool - Everton", "Manchester United - Tottenham",
                "Newcastle - Aston Villa", "Sevilla - Valencia", "Real Betis - Villarreal", "Roma - Lazio",
                "Barcelona - Atletico Madrid", "Atalanta - Fiorentina", "Napoli - Torino", "Inter - Juventus"};
        int[] winners = {2, 0, 1, 1, 2, 0, 0, 2, 1, 0, 1};
        BetData[] bets = new BetData[matches.length];
        // doubleWinner is 1 exactly when winner is 2, the same pairing the first test shows the
        // editor making, so the stored bets already agree with the editor's own rule.
        for (int i = 0; i < bets.length; i++) bets[i] = bet(matches[i], winners[i], winners[i] == 2 ? 1 : 0);
        saveTicket(day(0), bets);
        Intent intent = new Intent().putExtra("obj", serverTickets().get(0));
        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        final RecyclerView list = editor.findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() > 0);
        // Forty scrolls of 60 pixels each way go well past the 470dp screen and back, so row views
        // are recycled. A row bound with a stale pick would save the wrong winner.
        for (int i = 0; i < 40; i++) list.scrollBy(0, 60);
        for (int i = 0; i < 40; i++) list.scrollBy(0, -60);
        // Scrolling to the row and idling lays it out, so findViewHolderForAdapterPosition can
        // find it.
        list.scrollToPosition(5);
        idleFor(100);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.delete).performClick();
        shadowOf(editor).clickMenuItem(1);

        waitUntil(editor::isFinishing);
        List<BetData> saved = serverTickets().get(0).bets;
        assertEquals(10, saved.size());
        for (int i = 0; i < 10; i++) {
            // After the bet at index 5 is deleted, saved index i maps to original i below 5 and to
            // i+1 from 5 on. For example, saved 5 is original 6 and saved 9 is original 10.
            BetData bet = bets[i < 5 ? i : i + 1];
            assertEquals(bet.matchId, saved.get(i).matchId);
            assertEquals(bet.winner, saved.get(i).winner);
            assertEquals(bet.doubleWinner, saved.get(i).doubleWinner);
        }
    }

    /** When the ticket's matches could not be fetched, saving keeps the bets on the server. */
    @Test
    public void failedMatchFetchKeepsTheTicketsBets() throws Exception {
        saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 1, 0));
        Intent intent = new Intent().putExtra("obj", serverTickets().get(0));
        CurrentSession session = CurrentSession.getCI();
        MyRetrofitApiInterface server = session.apiInterface;
        // Every call through this API throws IOException in its interceptor. Callbacks still post
        // to the main looper, so waitUntil can see the resulting toast.
        session.apiInterface = new Retrofit.Builder().baseUrl("http://api.tips-server.example/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    throw new IOException("server down");
                }).build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(MyRetrofitApiInterface.class);
        // Clearing originalData leaves the editor no stored matches to take from, so its own
        // fetch, which fails, is what it has.
        CurrentSession.originalData.clear();
        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        waitUntil(() -> editor.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));

        // The real API is put back before saving, so the save request can reach the server.
        session.apiInterface = server;
        shadowOf(editor).clickMenuItem(1);
        idleFor(300);
        // The save is refused with the out-of-sync toast, and the server ticket still has both
        // bets.
        assertEquals(editor.getString(R.string.out_of_sync_with_server), ShadowToast.getTextOfLatestToast());
        assertEquals(2, serverTickets().get(0).bets.size());
    }

    /** Fewer than 2 or more than 12 matches keep the dialog with a toast; Cancel closes the editor. */
    @Test
    public void matchDialogTakesTwoToTwelveMatches() throws Exception {
        EditTicketActivity editor = openWithMatchDialog(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        check(dialog, 0);
        // One checked match is below the minimum, so the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(dialog.isShowing());
        assertEquals("Select at least 2 matches", ShadowToast.getTextOfLatestToast());

        // Checking 12 more items makes 13 checked, one above the maximum.
        for (int i = 1; i < 13; i++) check(dialog, i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(dialog.isShowing());
        assertEquals("Select at most 12 matches", ShadowToast.getTextOfLatestToast());

        // Cancel closes the dialog and finishes the editor.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertTrue(editor.isFinishing());
    }
}
