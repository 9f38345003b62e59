/*
 * Checks UpdateHelper.checkNeedForUpdate against MainActivity. It covers no prompt for versions
 * not above the installed 27, a forced prompt that can't be dismissed, and an optional prompt with
 * a not-now button. It also covers no new prompt inside the time window kept in MyPrefHelper.
 * Robolectric's ShadowAlertDialog gives the latest dialog shown.
 */
package com.quaterex.appSpecificUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class UpdateHelperTest extends AppTest {

    /**
     * The first entry is the candidate newest version and the second is the installed 27. The
     * dialog's list is expected to hold both.
     */
    private static List<AppUpdateData> versions(String newest, boolean forced) {
        AppUpdateData first = new AppUpdateData();
        first.versionCode = newest;
        first.versionName = "new";
        first.isForced = forced;
        first.whatsNew = "Fixes";
        AppUpdateData installed = new AppUpdateData();
        installed.versionCode = "27";
        installed.versionName = "2.7";
        return Arrays.asList(first, installed);
    }

    @Test
    public void newerVersionsPromptForcedOnesCannotBeDismissed() throws Exception {
        MainActivity activity = startMain().get();
        // the stub's newest version is the installed 27
        waitUntil(() -> !CurrentSession.getCI().appData.updateInfo.isEmpty());
        // 26 is older than the installed version and 27 equals it, so neither prompts, even when
        // forced.
        UpdateHelper.checkNeedForUpdate(activity, versions("26", false));
        UpdateHelper.checkNeedForUpdate(activity, versions("27", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UpdateHelper.checkNeedForUpdate(activity, versions("29", true));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        // A forced prompt can't be cancelled and hides its negative button, so only the positive
        // action remains.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        UpdateHelper.checkNeedForUpdate(activity, versions("28", false));
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        // This is a different dialog object from the forced one, so a new prompt was built.
        assertTrue(optional != forced && optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(activity.getString(R.string.not_now), optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(2, ((RecyclerView) optional.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-looper work so the dismissal takes effect before it is checked.
        idleFor(0);
        assertFalse(optional.isShowing());

        // within 45 hours of the last prompt, which a check leaves as it is
        long prompted = System.currentTimeMillis() - 44 * 3600 * 1000L;
        MyPrefHelper.i().writeLong(UpdateHelper.PREF_LAST_UPDATE_CHECK, prompted);
        UpdateHelper.checkNeedForUpdate(activity, versions("28", false));
        // assertSame shows no new dialog was shown: the latest is still the dismissed optional
        // one.
        assertSame(optional, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(prompted, MyPrefHelper.i().readLong(UpdateHelper.PREF_LAST_UPDATE_CHECK));
    }
}
