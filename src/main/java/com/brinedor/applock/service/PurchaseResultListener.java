/*
 * Passes inventory query results from the billing helper straight to AppLockService.
 */
package com.brinedor.applock.service;

import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;
import com.brinedor.applock.features.purchase.Inventory;

/**
 * Forwards the inventory query result to the service.
 */
final class PurchaseResultListener implements BillingHelper.InventoryListener {
    /**
     * The service that receives every query result; it is held for as long as this listener lives.
     */
    private final AppLockService appLock;

    private PurchaseResultListener(final AppLockService appLock) {
        this.appLock = appLock;
    }

    public static BillingHelper.InventoryListener create(final AppLockService appLock) {
        return new PurchaseResultListener(appLock);
    }

    @Override
    public void onInventoryQueried(final BillingResult billingResult, final Inventory inventory) {
        // The result and the inventory are both passed on unchanged, with no checks in this class.
        appLock.onInventoryQueried(billingResult, inventory);
    }
}
