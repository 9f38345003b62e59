/*
 * Wraps an IabHelper so the app can set up billing, query its products and purchases, and launch
 * purchases. The constructor builds the helper, and startInAppSetup must then be called. Only
 * after setup succeeds does fetchInAppItemsDetails query the inventory. The query callback stores
 * the inventory, the SKU details in the order of productsSkuList and all purchases, then calls
 * listener.onQueryInventoryFinished. That callback also runs when setup or a query start fails, so
 * the listener must check what was filled. The owning activity must forward onActivityResult to
 * handleActivityResult and call onDestroy, which disposes the helper.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * In-App Billing Helper
 *
 */
public class InAppPurchaseHelper {
    /**
     * Initialize references
     */
    protected Context context;
    /**
     * Set to null by onDestroy; fetchInAppItemsDetails and handleActivityResult check for that and
     * then do nothing.
     */
    protected IabHelper mHelper;
    /**
     * Last inventory from a successful query; consumePurchase looks purchases up here, so it does
     * nothing before the first query succeeds.
     */
    protected Inventory inventory;

    /**
     * Public Env Key
     */
    protected String base64EncodedPublicKey;

    /**
     * Base Class Listener
     */
    protected InAppPurchaseHelperListener listener;
    /**
     * Products' SKU
     */
    protected List<String> productsSkuList = new ArrayList<>();


    /**
     * Products' Info data
     */
    protected List<SkuDetails> productsDetails;
    /**
     * Purchases
     */
    protected List<Purchase> purchases;


    /**
     * Override on method to consume purchase item
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase,
                                      IabResult result) {

            if (result.isSuccess()) {

            }
        }
    };
    /**
     * True once setup has succeeded; until then fetchInAppItemsDetails starts no query.
     */
    boolean isStepUp = false;
    private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // On failure the stored inventory, details and purchases keep their previous values,
            // which are null before any successful query, yet the listener is still called below.
            if (result.isFailure()) {
            } else {
                inventory = inv;
                //initialize values
                if (productsDetails == null) {
                    // The list is created once and afterwards only cleared and refilled, so a
                    // reference taken from getProductsDetails sees each new result.
                    productsDetails = new ArrayList<>(productsSkuList.size());
                }
                productsDetails.clear();

                // Entry i is what the inventory returns for productsSkuList.get(i), so with three
                // SKUs the list has three entries in the same order.
                for (int i = 0; i < productsSkuList.size(); i++) {
                    productsDetails.add(inv.getSkuDetails(productsSkuList.get(i)));
                }
                purchases = inv.getAllPurchases();
            }

            //  notify to listener
            if (listener != null) {
                listener.onQueryInventoryFinished();
            }

        }
    };
    /**
     * productsSkuList is kept by reference and is the list that queries and index-based purchases
     * use; no setup starts until startInAppSetup is called.
     */
    public InAppPurchaseHelper(Context context, String base64EncodedPublicKey, List<String> productsSkuList,
                               InAppPurchaseHelperListener listener) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        setupBaseKey();
        this.context = context;
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        this.productsSkuList = productsSkuList;
        this.listener = listener;
    }

    public void startInAppSetup() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // The listener is told even on failure so it is not left waiting; with no query
                // made, getProductsDetails still returns null.
                if (!result.isSuccess()) {
                    Log.d("TAG", "Problem setting up In-app Billing: " + result);
                    if (listener != null) {
                        listener.onQueryInventoryFinished();
                    }
                    return;
                }
                isStepUp = true;
                fetchInAppItemsDetails();
                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
            }
        });
    }

    private void setupBaseKey() {

    }

    public void fetchInAppItemsDetails() {
        if (isStepUp && mHelper != null) {
            try {
                // The same SKU list is passed as both the item and the subscription list, and true
                // asks for SKU details as well as purchases.
                mHelper.queryInventoryAsync(true, productsSkuList, productsSkuList, mQueryFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                // This call started no query, so the listener is called here to end the wait.
                if (listener != null) {
                    listener.onQueryInventoryFinished();
                }
            }
        }
    }

    /**
     * After this, queries and activity-result handling do nothing, and a purchase started later
     * ends in its callback with an error result.
     */
    public void onDestroy() {
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    /**
     * An index outside productsSkuList throws, which is caught and reported as an error result
     * with a null purchase; with three SKUs, index 3 gets "Item not found".
     */
    public void startInAppPurchase(Activity activity, int skuListIndex, IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener) {
        try {
            startInAppPurchase(activity, productsSkuList.get(skuListIndex), mPurchaseFinishedListener);
        } catch (Exception e) {
            if (mPurchaseFinishedListener != null) {
                mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, "Item not found"), null);
            }
        }

    }

    public void startInAppPurchase(Activity activity, String skuItem, IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener) {
        try {
            // The request code 10001 goes to IabHelper with the purchase, and the result carrying
            // it comes back through handleActivityResult. Both catch branches report failure the
            // same way: an error IabResult and a null purchase.
            mHelper.launchPurchaseFlow(activity, skuItem, 10001,
                    mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            if (mPurchaseFinishedListener != null) {
                mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, "Error"), null);
            }
        } catch (Exception e) {
            if (mPurchaseFinishedListener != null) {
                mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ERROR, "Error"), null);
            }
        }
    }

    /**
     * Consumes the purchase of the given SKU from the last queried inventory, with no callback.
     * Nothing happens if no inventory is stored yet or it holds no purchase for that SKU, and
     * thrown exceptions are only logged or dropped.
     */
    public void consumePurchase(String sku) {
        try {
            if (inventory != null) {
                Purchase purchase = inventory.getPurchase(sku);
                if (purchase != null) {
                    mHelper.consumeAsync(purchase, null);
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ContentValues", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Returns false once onDestroy has run, so the caller passes the result on to its own
        // handler.
        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public List<String> getProductsSkuList() {
        return productsSkuList;
    }

    public void setProductsSkuList(List<String> productsSkuList) {
        this.productsSkuList = productsSkuList;
    }

    /**
     * Null until a query succeeds; afterwards the same list instance is refilled by every later
     * successful query.
     */
    public List<SkuDetails> getProductsDetails() {
        return productsDetails;
    }

    public void setProductsDetails(List<SkuDetails> productsDetails) {
        this.productsDetails = productsDetails;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Linear search of the stored details for an exact SKU match; returns null when no query has
     * succeeded or no entry matches.
     */
    public SkuDetails getSkuDetailForSku(String sku) {
        if (productsDetails != null) {
            for (int i = 0; i < productsDetails.size(); i++) {
                if (productsDetails.get(i).getSku().equals(sku)) {
                    return productsDetails.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Predefines interface to implement
     */
    public interface InAppPurchaseHelperListener {
        /**
         * Called after every finished query, successful or not, and after a setup failure or a
         * query that could not start.
         */
        void onQueryInventoryFinished();
    }
}
