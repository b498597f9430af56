// Stand-in for the app's Google Play in-app billing helper (the Play billing service cannot be had
// here): one owned item. Only a test, through BillingHelper.ownForTest, makes one.
package com.brinedor.applock.features.purchase;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return false;
    }

    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
