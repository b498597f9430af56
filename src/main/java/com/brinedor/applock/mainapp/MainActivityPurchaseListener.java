/*
 * Receives the billing helper's inventory-query callback and hands the result and inventory
 * straight to the activity's onInventoryLoaded.
 */
package com.brinedor.applock.mainapp;

import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;
import com.brinedor.applock.features.purchase.Inventory;

final class MainActivityPurchaseListener implements BillingHelper.InventoryListener {
    private final MainNewActivity activity;

    private MainActivityPurchaseListener(MainNewActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener holding the activity until the billing helper drops it.
     */
    public static BillingHelper.InventoryListener create(MainNewActivity activity) {
        return new MainActivityPurchaseListener(activity);
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // No check of the result's outcome happens here; both arguments pass through unchanged,
        // even when the query did not succeed.
        activity.onInventoryLoaded(result, inventory);
    }
}
