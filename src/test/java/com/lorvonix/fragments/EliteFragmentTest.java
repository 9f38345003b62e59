/*
 * Drives the newsletter screen through the main activity and checks the subscribe flow as the user
 * sees it: the email field, the send button and the keyboard Done action, the progress view and
 * the toast that reports the reply. The first test walks one session through these steps in order:
 * it subscribes another address, then the profile's own address, sends that address again, reopens
 * the screen and finally leaves the screen before a reply arrives. The steps depend on each other
 * because the shared profile's isEmailSubscribed flag changes along the way. The second test
 * checks that a malformed address is rejected on the screen.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.ProfileData;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EliteFragmentTest extends AppTest {


    @Test
    public void subscribesNewAddressesThenSaysAlreadySubscribed() throws Exception {
        // The profile is changed before the activity starts, so the field can be prefilled from
        // it, as the first assertion expects.
        ProfileData profile = CurrentSession.getCI().getUserProfile();
        profile.email = "fan@example.com";
        MainActivity main = startMain().get();
        tapNav(main, "Newsletter");
        final EditText email = main.findViewById(R.id.email);
        final View progress = main.findViewById(R.id.progress);
        assertEquals("fan@example.com", email.getText().toString());

        // Another address is subscribed but leaves the profile as it is.
        email.setText("friend@example.com");
        main.findViewById(R.id.send).performClick();
        // Progress is visible right after the click, so the reply is handled asynchronously, and
        // waitUntil polls until progress hides again.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.subscribed), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isEmailSubscribed);

        // Keyboard Done sends as the button does.
        ShadowToast.reset();
        email.setText("fan@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.subscribed), ShadowToast.getTextOfLatestToast());
        // Only subscribing the profile's own address sets its flag.
        assertTrue(profile.isEmailSubscribed);

        ShadowToast.reset();
        // The same address is sent a second time, so the already-subscribed message is expected.
        main.findViewById(R.id.send).performClick();
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.already_subscribed), ShadowToast.getTextOfLatestToast());

        // A subscribed profile's address is no longer offered.
        tapNav(main, "Newsletter");
        EditText next = main.findViewById(R.id.email);
        assertEquals("", next.getText().toString());

        // The reply may arrive after the user has left the screen.
        ShadowToast.reset();
        next.setText("late@example.com");
        main.findViewById(R.id.send).performClick();
        // The test leaves the screen before the reply, yet a toast is still expected, so showing
        // the reply must not depend on the newsletter screen still being alive.
        tapNav(main, "Settings");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.subscribed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidAddressShowsInlineErrorAndSendsNothing() throws Exception {
        MainActivity main = startMain().get();
        tapNav(main, "Newsletter");
        EditText email = main.findViewById(R.id.email);
        // Without a top-level domain this address must fail validation.
        email.setText("fan@example");
        ShadowToast.reset();
        main.findViewById(R.id.send).performClick();

        assertNotNull(email.getError());
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        // Idling gives any request time to answer; no toast afterwards shows that nothing was
        // sent.
        idleFor(500);
        assertNull(ShadowToast.getLatestToast());
    }
}
