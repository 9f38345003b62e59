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
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.EditTicketActivity;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.TicketData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h1200dp")
public class EditTicketFragmentTest extends AppTest {

    /** Starts the editor with the intent and waits for its match dialog. */
    private static EditTicketActivity openWithMatchDialog(Intent intent) throws Exception {
        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return editor;
    }

    private static void check(AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    /** Waits for the editor's bet rows and taps a 1/X/2 button of one row. */
    private static void pickWinner(EditTicketActivity editor, final int rows, int row, int winner) throws Exception {
        final RecyclerView list = editor.findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() == rows);
        RadioGroup bets = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bets);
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
            check(dialog, i);
            picked[i] = dialog.getListView().getAdapter().getItem(i).toString();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        pickWinner(editor, 3, 1, 2);
        shadowOf(editor).clickMenuItem(1);

        waitUntil(editor::isFinishing);
        assertEquals(main.getString(R.string.successful_save), ShadowToast.getTextOfLatestToast());
        TicketData saved = serverTickets().get(0);
        assertEquals(day(0), saved.date);
        assertEquals(3, saved.bets.size());
        for (int i = 0; i < 3; i++) assertEquals(picked[i], saved.bets.get(i).matchId);
        assertEquals(2, saved.bets.get(1).winner);
        assertEquals(1, saved.bets.get(1).doubleWinner);    // a "2" pick moves 1X to X2

        controller.pause().resume();                        // back in My Bets
        waitUntil(() -> myBets.getChildCount() == 1);
        assertEquals("Today #1", ((TextView) row(myBets, 0).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void todaysTicketEditedFromMyBetsSendsTheChange() throws Exception {
        String id = saveTicket(day(0), bet("Arsenal - Chelsea", 0, 0), bet("Roma - Lazio", 0, 0));
        MainActivity main = startMain().get();
        RecyclerView list = openMyBets(main, 1);
        row(list, 0).findViewById(R.id.edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("obj"));

        EditTicketActivity editor = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        pickWinner(editor, 2, 1, 1);
        shadowOf(editor).clickMenuItem(1);

        waitUntil(editor::isFinishing);
        assertEquals(main.getString(R.string.successful_update), ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverTickets().size());
        TicketData edited = serverTickets().get(0);
        assertEquals(id, edited.id);
        assertEquals("Roma - Lazio", edited.bets.get(1).matchId);
        assertEquals(1, edited.bets.get(1).winner);
        assertEquals(0, edited.bets.get(0).winner);
    }

    /** Fewer than 2 or more than 12 matches keep the dialog with a toast; Cancel closes the editor. */
    @Test
    public void matchDialogTakesTwoToTwelveMatches() throws Exception {
        EditTicketActivity editor = openWithMatchDialog(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        check(dialog, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(dialog.isShowing());
        assertEquals("Select at least 2 matches", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i < 13; i++) check(dialog, i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(dialog.isShowing());
        assertEquals("Select at most 12 matches", ShadowToast.getTextOfLatestToast());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertTrue(editor.isFinishing());
    }
}
