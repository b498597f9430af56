// Stand-in for the app's Google Play in-app billing helper (the Play billing service cannot be had
// here). It answers as a store where nothing was bought: setup succeeds, the inventory holds no
// purchase, and a purchase flow never completes (the caller's listener hears that the user
// cancelled). Only a test's own call to ownForTest puts a purchase in the inventory.
package com.brinedor.applock.features.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private static final Set<String> ownedSkus = new LinkedHashSet<>();

    private boolean setupDone;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** Test hook: the SKUs that the store reports as owned from now on (none when called empty). */
    public static void ownForTest(String... skus) {
        ownedSkus.clear();
        ownedSkus.addAll(Arrays.asList(skus));
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        listener.onSetupFinished(new BillingResult(BillingResult.RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isSubscriptionSupported() {
        return true;
    }

    public boolean isAsyncInProgress() {
        return false;
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onInventoryQueried(new BillingResult(BillingResult.RESULT_OK, "Inventory refreshed."),
                new Inventory(ownedSkus));
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            PurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(
                new BillingResult(BillingResult.RESULT_USER_CANCELED, "Purchase of " + sku + " not completed."), null);
    }

    /** No purchase screen was started, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
