package com.brinedor.applock.service;

import com.brinedor.applock.features.purchase.BillingHelper;
import com.brinedor.applock.features.purchase.BillingResult;

/**
 * Forwards the billing setup result to the service.
 */
final class PurchaseErrorListener implements BillingHelper.SetupFinishedListener {
    /**
     * Strong reference to the service. Instances are made only through create().
     */
    private final AppLockService appLock;

    private PurchaseErrorListener(final AppLockService appLock) {
        this.appLock = appLock;
    }

    public static BillingHelper.SetupFinishedListener create(final AppLockService appLock) {
        return new PurchaseErrorListener(appLock);
    }

    @Override
    public void onSetupFinished(final BillingResult billingResult) {
        // Every setup result, success or failure, goes to the service with no checks here.
        appLock.onBillingSetup(billingResult);
    }
}
