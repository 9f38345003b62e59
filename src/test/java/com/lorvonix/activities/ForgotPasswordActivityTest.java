/*
 * Drives the password reset screen. It is reached from the main navigation, and the typed address
 * is checked before any request is sent. A progress view shows while the server call runs. The
 * outcome is a dialog for a registered address and a toast for an unknown one. waitUntil keeps
 * running the main looper until the answer, which comes on another thread, has been handled and
 * the progress view is hidden.
 */
package com.lorvonix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvonix.AppTest;
import com.lorvonix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void registeredAddressGetsTheResetDialogAndUpReturns() throws Exception {
        MainActivity main = startMain().get();
        tapNav(main, "Forgot Password");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the exact intent main started, so any extras it carries reach
        // onCreate.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.email)).setText(" registered@example.com ");
        // The address was typed with spaces around it, and the registered outcome shows they are
        // trimmed before it is sent.
        activity.findViewById(R.id.send).performClick();
        final View progress = activity.findViewById(R.id.progress);
        // Progress is visible right after the click, before the looper runs.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.password_reset_message), shadowOf(dialog).getMessage().toString());

        // android.R.id.home is the action bar Up item; handling it returns true and finishes the
        // activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAndMalformedAddressesAreRefusedWithoutRequest() {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.email);
        View send = activity.findViewById(R.id.send);

        // Input of only spaces counts as empty and gives the first toast; "registered@" has no
        // domain and gets the second.
        email.setText("   ");
        send.performClick();
        assertEquals("Please enter email address!", ShadowToast.getTextOfLatestToast());
        email.setText("registered@");
        send.performClick();
        assertEquals("Please enter valid email address!", ShadowToast.getTextOfLatestToast());
        // Neither refusal showed progress, so no request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void unknownAddressSentWithDoneIsNotRegistered() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.email);
        email.setText("stranger@example.com");
        // IME_ACTION_DONE on the field submits the address just as the send button does.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final View progress = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.email_is_not_registor_with_us), ShadowToast.getTextOfLatestToast());
        // Robolectric resets its shadows between tests, so null here means no dialog was shown in
        // this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
