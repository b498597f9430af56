package com.brinedor.adbuttonlib.model;

import android.content.Context;

/**
 * Stand-in for the maker's ad-button library: loads its ad strategy once per start. There is no
 * ad server here, so nothing is loaded.
 */
public class FotoAdStrategy {
    public static void loadStrategyOnceOnStartRemoved(Context context) {
    }
}
