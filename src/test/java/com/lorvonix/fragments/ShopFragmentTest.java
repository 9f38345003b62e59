/*
 * Tests the shop screen: once the session holds three in-app items, the list shows them with
 * title, price and description. Tapping a package ends with the unpaid-purchase toast, and the
 * home tab count is 4 afterwards.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopFragmentTest extends AppTest {

    @Test
    public void shopListsProductsAndPurchaseEndsUnpaid() throws Exception {
        MainActivity activity = startMain().get();
        // The list is opened only after the items have loaded, so its count is not read too early.
        waitUntil(() -> CurrentSession.getCI().inAppItems.size() == 3);
        tapNav(activity, "Shop");
        idleFor(100);
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The titles end with a space, and text does not trim, so the space is part of the
        // expected value.
        String[] titles = {"Basic Package ", "Deluxe Package ", "Premium Package "};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.title));
        }
        View deluxe = row(list, 1);
        assertEquals("$4.99", text(deluxe, R.id.price));
        assertEquals("Unlocks the value bets of the Deluxe Package.", text(deluxe, R.id.description));

        deluxe.performClick();
        idleFor(100);
        assertEquals(activity.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals(4, CurrentSession.getCI().appProfile.homeTabCount);
    }

    /** The row at that position, scrolled into view as the user would. */
    static View row(RecyclerView list, int position) throws Exception {
        // Scrolling makes the row get laid out and given a holder; idling first lets the scroll
        // take effect before the lookup.
        list.scrollToPosition(position);
        idleFor(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
