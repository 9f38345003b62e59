// Stand-in for Google Play in-app billing (the TrivialDrive sample's SkuDetails): what the store
// tells of one product.
package com.example.android.trivialdrivesample.util;

public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mTitle;
    private final String mPrice;
    private final String mDescription;

    /**
     * Takes each field as given, where the sample's SkuDetails parses them from the store's JSON
     * and can throw JSONException.
     */
    public SkuDetails(String itemType, String sku, String title, String price, String description) {
        mItemType = itemType;
        mSku = sku;
        mTitle = title;
        mPrice = price;
        mDescription = description;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mItemType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mSku + " " + mTitle + " " + mPrice;
    }
}
