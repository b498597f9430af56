// Stand-in for the app's Google Play in-app billing helper (the Play billing service cannot be had
// here): the items the user owns, by SKU.
package com.brinedor.applock.features.purchase;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory(Iterable<String> ownedSkus) {
        for (String sku : ownedSkus) {
            purchases.put(sku, new Purchase(sku));
        }
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
