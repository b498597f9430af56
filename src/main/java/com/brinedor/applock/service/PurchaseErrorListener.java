package com.brinedor.applock.service;

import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;

/**
 * Forwards the billing setup result to the service.
 */
final class PurchaseErrorListener implements BillingHelper.ErrorListener {
    /**
     * Strong reference to the service. Instances are made only through create().
     */
    private final AppLockService appLock;

    private PurchaseErrorListener(final AppLockService appLock) {
        this.appLock = appLock;
    }

    public static BillingHelper.ErrorListener create(final AppLockService appLock) {
        return new PurchaseErrorListener(appLock);
    }

    @Override
    public void onBillingSetup(final BillingResult billingResult) {
        // Every setup result, success or failure, goes to onBillingSetup with no checks here.
        appLock.onBillingSetup(billingResult);
    }
}
