package com.brinedor.swipe;

import android.content.ContentValues;
import android.content.Context;

/**
 * A quick toggle of the sidebar (item_type 2); action names the setting it switches.
 */
public class ToolItem {
    public int type;
    public String title;
    public String action;

    public ToolItem() {
    }

    /**
     * Adds this tool to the sidebar, after the ones already there.
     */
    public void save(Context context) {
        ContentValues values = new ContentValues();
        values.put("item_type", 2);
        values.put("item_title", title);
        values.put("item_action", action);
        context.getContentResolver().insert(ItemsContract.LauncherItems.ITEMS_URI, values);
    }

    /**
     * Removes this tool from the sidebar and returns how many rows went.
     */
    public int delete(Context context) {
        return context.getContentResolver().delete(ItemsContract.LauncherItems.ITEMS_URI,
                "item_type=? AND item_action=?", new String[]{"2", action});
    }
}
