package com.brinedor.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.swipe.service.SwipeService;
import com.brinedor.swipe.settings.SwipePreferences;

/**
 * Starts the swipe service after boot when the sidebar is switched on. Subclasses receive other
 * broadcasts too and pass them here first; those are left alone.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && SwipePreferences.getInstance(context).getBoolean("swipe_toogle", false)) {
            context.startService(new Intent(context, SwipeService.class));
        }
    }
}
