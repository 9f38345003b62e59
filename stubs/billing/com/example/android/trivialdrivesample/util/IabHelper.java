// Stand-in for Google Play in-app billing (the TrivialDrive sample's IabHelper). Play's billing
// service can't be had here, so this helper lists every product it is asked for (a title, price
// and description made from the sku), owns nothing and ends every purchase unpaid. Only a test's
// own call (grantOwnedProductForTest) makes a product owned, and failSetupForTest makes setup
// fail; nothing in the app calls them. Results are posted to the main Looper, as Play's helper
// delivers them.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final String TAG = "IabHelper";
    /** The app's name, which the store appends to each product title in brackets. */
    private static final String APP_NAME = "Soccer Tips";

    /** Skus owned, given only by grantOwnedProductForTest; guarded by IabHelper.class. */
    private static final Set<String> sOwnedSkus = new LinkedHashSet<>();
    private static boolean sFailSetup;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private boolean mDisposed;
    /** The async operation running, null when none. */
    private String mAsyncOperation;

    /**
     * Nothing is signed here, so the public key that checks Play's signatures is not kept.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Makes sku owned in every later inventory query, until consumed or resetForTest. */
    public static synchronized void grantOwnedProductForTest(String sku) {
        sOwnedSkus.add(sku);
    }

    /** With true, every later startSetup ends with a billing-unavailable failure. */
    public static synchronized void failSetupForTest(boolean fail) {
        sFailSetup = fail;
    }

    /** Owns nothing and sets up again. */
    public static synchronized void resetForTest() {
        sOwnedSkus.clear();
        sFailSetup = false;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * A second startSetup just reports again here, unlike Play's helper, which throws
     * IllegalStateException once set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result;
        synchronized (IabHelper.class) {
            result = sFailSetup
                    ? new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.")
                    : new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        }
        logDebug("Setup: " + result);
        post(null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Lists a product for each sku asked for (a sku in both lists once, as in-app) and a purchase
     * for each owned sku.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Runs without setup here, where Play's helper throws IllegalStateException before
        // startSetup has succeeded.
        flagStartAsync("refresh inventory");
        final Inventory inv = new Inventory();
        if (querySkuDetails) {
            addProducts(inv, ITEM_TYPE_INAPP, itemSkus);
            addProducts(inv, ITEM_TYPE_SUBS, subsSkus);
        }
        synchronized (IabHelper.class) {
            for (String sku : sOwnedSkus) {
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, sku));
            }
        }
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        post("refresh inventory", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * No payment can be made here: the flow always ends unpaid, with a failure and no purchase.
     */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        logDebug("Purchase flow for " + sku + ", request code " + requestCode);
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                "Purchase of " + sku + " not paid");
        post("launchPurchaseFlow", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onIabPurchaseFinished(result, null);
            }
        });
    }

    /** The purchase's product is owned no more; consuming one not owned fails. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        boolean owned;
        synchronized (IabHelper.class) {
            owned = sOwnedSkus.remove(purchase.getSku());
        }
        final IabResult result = owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
        logDebug("Consume: " + result);
        post("consume", new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * No Play purchase screen is ever started here, so no activity result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Drops the results not yet delivered. Play's helper throws IabAsyncInProgressException while
     * an operation runs; this one never has work off the main thread to wait for.
     */
    public void dispose() throws IabAsyncInProgressException {
        logDebug("Disposing.");
        mDisposed = true;
        mHandler.removeCallbacksAndMessages(null);
        mAsyncOperation = null;
    }

    /**
     * Codes 4, 5 and 7 and the helper's own negative codes all read Unknown here, where Play's
     * helper names each of them.
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ERROR:
                return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                return "8:Item not owned";
            default:
                return code + ":Unknown";
        }
    }

    /**
     * "basic_package" gets the title "Basic Package (Soccer Tips)"; prices rise by 3 from $1.99
     * along the list.
     */
    private static void addProducts(Inventory inv, String itemType, List<String> skus) {
        if (skus == null) return;
        for (int i = 0; i < skus.size(); i++) {
            String sku = skus.get(i);
            if (inv.getSkuDetails(sku) != null) continue;
            String name = productName(sku);
            String price = String.format(Locale.US, "$%.2f", 1.99 + 3 * i);
            inv.addSkuDetails(new SkuDetails(itemType, sku, name + " (" + APP_NAME + ")", price,
                    "Unlocks the value bets of the " + name + "."));
        }
    }

    private static String productName(String sku) {
        List<String> words = new ArrayList<>();
        for (String word : sku.split("[_\\s]+")) {
            if (word.isEmpty()) continue;
            words.add(Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return android.text.TextUtils.join(" ", words);
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = null;
    }

    /** Runs r on the main Looper unless disposed first; an operation's end frees the helper. */
    private void post(final String operation, final Runnable r) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (operation != null) flagEndAsync();
                if (!mDisposed) r.run();
            }
        });
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
