package com.brinedor.swipe;

import android.content.Context;

import java.util.ArrayList;

/**
 * The launcher activities found by the last load, sorted by label.
 */
public class Workspace {

    public final ArrayList<AppItem> apps = new ArrayList<AppItem>();

    public Workspace(IconResolver iconResolver) {
    }

    /**
     * Ends a load. The callbacks have already received every list, so nothing is left to hand on.
     */
    public void bind(Context context) {
    }
}
