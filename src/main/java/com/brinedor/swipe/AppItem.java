package com.brinedor.swipe;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * An app of the sidebar: a launcher activity, a favourite (item_type 1) or a whitelist entry.
 */
public class AppItem {
    public int type;
    public String title;
    public Intent intent;
    public Bitmap icon;
    public boolean usesDefaultIcon;
    public boolean customIcon;

    public AppItem() {
    }

    /**
     * A launcher activity, titled from the label cache that sorting filled.
     */
    public AppItem(PackageManager pm, ResolveInfo info, IconResolver iconResolver, HashMap<Object, CharSequence> labelCache) {
        ComponentName component = LauncherModel.componentOf(info);
        CharSequence label = labelCache.get(component);
        title = (label != null ? label : info.loadLabel(pm)).toString();
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            icon = iconResolver.resolve(pm.getResourcesForApplication(info.activityInfo.applicationInfo), info.getIconResource());
        } catch (PackageManager.NameNotFoundException e) {
            icon = null;
        }
        if (icon == null) {
            icon = iconResolver.defaultIcon();
            usesDefaultIcon = true;
        }
    }

    public String getPackageName() {
        return intent.getComponent().getPackageName();
    }

    /**
     * Adds this app to the favourites, after the ones already there.
     */
    public void save(Context context) {
        ContentValues values = new ContentValues();
        values.put("item_type", 1);
        values.put("item_title", title);
        values.put("item_intent", intent.toUri(0));
        values.put("icon_type", 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        values.put("icon_bitmap", out.toByteArray());
        context.getContentResolver().insert(ItemsContract.LauncherItems.ITEMS_URI, values);
    }

    /**
     * Removes this app from the favourites and returns how many rows went.
     */
    public int delete(Context context) {
        return context.getContentResolver().delete(ItemsContract.LauncherItems.ITEMS_URI,
                "item_type=? AND item_intent=?", new String[]{"1", intent.toUri(0)});
    }

    public void resetWhitelist(Context context) {
        context.getContentResolver().delete(ItemsContract.LauncherItems.INTENTS_URI, null, null);
    }

    /**
     * Stores the given intent, aimed at this app's activity, in the whitelist.
     */
    public void saveToWhitelist(Context context, Intent intent) {
        intent.setComponent(this.intent.getComponent());
        ContentValues values = new ContentValues();
        values.put("item_intent", intent.toUri(0));
        context.getContentResolver().insert(ItemsContract.LauncherItems.INTENTS_URI, values);
    }
}
