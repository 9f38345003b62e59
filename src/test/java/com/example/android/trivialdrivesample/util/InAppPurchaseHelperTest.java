/*
 * Tests InAppPurchaseHelper's setup and consume flow by setting IabHelper's test hooks before
 * start and counting how often the helper calls its listener lambda. Each test builds a new helper
 * on the Robolectric application and runs the main looper once, so queued setup work ends before
 * the asserts.
 */
package com.example.android.trivialdrivesample.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvonix.AppTest;
import com.lorvonix.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InAppPurchaseHelperTest extends AppTest {
    /**
     * Bumped by the listener passed to each helper. JUnit makes a new test instance per test, so
     * it starts at zero each time.
     */
    private int reports;

    private InAppPurchaseHelper startHelper() throws Exception {
        InAppPurchaseHelper helper = new InAppPurchaseHelper(RuntimeEnvironment.getApplication(), "key",
                MainActivity.PRODUCTS, () -> reports++);
        helper.startInAppSetup();
        idleFor(0);
        return helper;
    }

    @Test
    public void failedSetupIsReportedToTheListener() throws Exception {
        IabHelper.failSetupForTest(true);
        InAppPurchaseHelper helper = startHelper();
        assertEquals(1, reports);
        assertNull(helper.getProductsDetails());
    }

    @Test
    public void consumedPurchaseIsOwnedNoMore() throws Exception {
        IabHelper.grantOwnedProductForTest("deluxe_package");
        InAppPurchaseHelper helper = startHelper();
        assertEquals("deluxe_package", helper.getPurchases().get(0).getSku());

        helper.consumePurchase("deluxe_package");
        idleFor(0);
        helper.fetchInAppItemsDetails();
        idleFor(0);
        // The count reaches two across setup, consume and refetch.
        assertEquals(2, reports);
        assertTrue(helper.getPurchases().isEmpty());
    }
}
