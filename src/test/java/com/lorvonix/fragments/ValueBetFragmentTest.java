/*
 * Drives MainActivity under Robolectric to check the Value Bets screen both without and with an
 * owned billing package. Ownership comes from the billing stub's grantOwnedProductForTest, which
 * is called before startMain so that the startup inventory query already sees it. Each test waits
 * on CurrentSession data before it touches any views. The second test restarts the activity under
 * another package and keeps reading the same CurrentSession objects across the restart.
 */
package com.lorvonix.fragments;

import static com.lorvonix.fragments.ShopFragmentTest.row;
import static com.lorvonix.fragments.ShopFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ValueBetFragmentTest extends AppTest {


    /**
     * Formats the server's date rather than the device clock, as a two-digit day, a short month
     * and a four-digit year. Locale.US keeps the month name independent of the machine's locale.
     */
    private static String serverDay() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(CurrentSession.getCI().serverDate);
    }

    @Test
    public void withoutPackageOnlyTheShopButtonShowsAndOpensTheShop() throws Exception {
        MainActivity activity = startMain().get();
        // Holds the test until the session's app data has update info, so the navigation below
        // acts on loaded data.
        waitUntil(() -> !CurrentSession.getCI().appData.updateInfo.isEmpty());
        tapNav(activity, "Value Bets");
        TextView date = activity.findViewById(R.id.date);
        assertTrue(date.isShown());
        assertEquals(serverDay(), date.getText().toString());
        // With no package, the main list view stays hidden while the date and the shop button
        // show.
        assertFalse(activity.findViewById(R.id.main_view).isShown());
        Button shop = activity.findViewById(R.id.shop);
        assertTrue(shop.isShown());

        shop.performClick();
        // The click swaps the fragment in R.id.container for a ShopFragment and sets the activity
        // title.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShopFragment);
        assertEquals("Shop", activity.getTitle().toString());
    }

    @Test
    public void ownedPackagesUnlockTheirValueBetsAndTheTomorrowTab() throws Exception {
        // Granted before the activity starts, so the inventory query made during startup lists the
        // package as owned.
        IabHelper.grantOwnedProductForTest("basic_package");
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        waitUntil(() -> CurrentSession.getCI().appProfile.homeTabCount == 5);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // the tomorrow list comes only to a feed request made as TPaid
        waitUntil(() -> tabs.getTabCount() == 5 && CurrentSession.originalData.get("Tomorrow Picks") != null
                && !CurrentSession.originalData.get("Tomorrow Picks").isEmpty());
        // The fifth tab, at index 4, is the one holding the tomorrow list.
        assertEquals("Tomorrow Picks", tabs.getTabAt(4).getText());

        tapNav(activity, "Value Bets");
        // This reference is waited on again after the restart at the end, so that later wait
        // depends on the manager filling this same list object again.
        List<?> matches = CurrentSession.getCI().valueBetItemListManager.getItems();
        waitUntil(() -> !matches.isEmpty());
        // Lets 100 ms pass so the rows are bound after the items arrive.
        idleFor(100);
        // The expected name keeps its trailing space, so the text must match exactly.
        assertEquals("Basic Package ", ((TextView) activity.findViewById(R.id.package_name)).getText().toString());
        assertEquals(serverDay(), ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertFalse(activity.findViewById(R.id.shop).isShown());
        // Basic keeps the entries flagged 3 and more
        RecyclerView list = activity.findViewById(R.id.list);
        RecyclerView ticket = activity.findViewById(R.id.list2);
        assertRows(list, "Arsenal - Chelsea", "Roma - Lazio", "Inter - Juventus");
        assertRows(ticket, "Real Betis - Villarreal", "Bayern Munich - RB Leipzig");
        // Row 0 shows pick 1 on green in both lists. Row 2 of the main list has a transparent
        // background, meaning it has no result colour.
        assertEquals("1", text(row(list, 0), R.id.tv_normal_col3));
        assertEquals(activity.getResources().getColor(R.color.green), background(row(list, 0)));
        assertEquals(activity.getResources().getColor(R.color.green), background(row(ticket, 0)));
        assertEquals(activity.getResources().getColor(android.R.color.transparent), background(row(list, 2)));

        // Deluxe, on the next start, keeps the entries flagged 2 and more
        controller.pause().stop().destroy();
        IabHelper.resetForTest();
        IabHelper.grantOwnedProductForTest("deluxe_package");
        MainActivity next = startMain().get();
        tapNav(next, "Value Bets");
        waitUntil(() -> matches.size() == 5);
        assertEquals("Deluxe Package ", ((TextView) next.findViewById(R.id.package_name)).getText().toString());
        // The ticket count is read from the parsed response, not from the view: 4 entries, against
        // the 2 shown under Basic.
        assertEquals(4, CurrentSession.getCI().valueBetResponse.ticket.size());
        assertEquals(5, ((RecyclerView) next.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /**
     * Checks the count first, so a missing or extra row fails there instead of as an out-of-range
     * row; then checks each match name in order.
     */
    private static void assertRows(RecyclerView list, String... names) throws Exception {
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.tv_normal_match));
        }
    }

    /**
     * Reads the resolved colour of the pick cell's background. A background that is not a
     * ColorDrawable fails with ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.tv_normal_col3).getBackground()).getColor();
    }
}
