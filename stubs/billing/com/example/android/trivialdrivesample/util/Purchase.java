// Stand-in for Google Play in-app billing (the TrivialDrive sample's Purchase): one product the
// user owns.
package com.example.android.trivialdrivesample.util;

public class Purchase {
    private final String mItemType;
    private final String mSku;

    /**
     * Takes the sku; the sample parses JSON.
     */
    public Purchase(String itemType, String sku) {
        mItemType = itemType;
        mSku = sku;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + "):" + mSku;
    }
}
