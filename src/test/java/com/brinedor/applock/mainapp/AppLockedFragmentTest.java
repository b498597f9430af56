package com.brinedor.applock.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brinedor.applock.R;
import com.brinedor.applock.StartApp;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockedActivity;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Choosing the apps to lock, on the apps tab and on the lock-apps screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLockedFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tickingAnAppLocksItAndTellsTheLockService() {
        StartApp.installLauncherApp("WhatsApp", "com.whatsapp");
        StartApp.installLauncherApp("Notes", "org.example.notes");
        MainNewActivity main = mainScreen();
        ListView all = main.findViewById(R.id.lv_lock_all);
        assertEquals(2, all.getAdapter().getCount());

        // Search the apps tab, then tick the one match.
        main.findViewById(R.id.tv_search_Notification).performClick();
        EditText search = main.findViewById(R.id.edt_search);
        search.setText("note");
        ListView found = main.findViewById(R.id.lis_apps);
        assertEquals(1, found.getAdapter().getCount());
        tick(found, 0);
        assertEquals(";org.example.notes;", PrefUtils.getString(AppConstants.selectedToLocked, ""));
        assertTrue(PrefUtils.getString(AppConstants.timeSelectedToLocked, "").contains("org.example.notes;"));
        assertEquals("SelectAppForLockDone", lastBroadcast());
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_locked)).getAdapter().getCount());
        assertEquals(1, all.getAdapter().getCount());
        search.setText("zzz");
        assertEquals(0, found.getAdapter().getCount());

        // The lock-apps screen lists the same apps on its own tabs.
        Activity picker = lockAppsScreen(main);
        picker.findViewById(R.id.bt_Atoz).performClick();
        ListView pickerAll = picker.findViewById(R.id.lv_lock_all);
        tick(pickerAll, 0);
        assertEquals(";org.example.notes;com.whatsapp;", PrefUtils.getString(AppConstants.selectedToLocked, ""));
        assertEquals("SelectAppForLockDone", lastBroadcast());

        // Its search list unticks an app, and the lock service hears of it too.
        shadowOf(app).clearBroadcastIntents();
        picker.findViewById(R.id.tv_search_Notification).performClick();
        EditText pickerSearch = picker.findViewById(R.id.edt_search);
        pickerSearch.setText("note");
        tick(picker.findViewById(R.id.lis_apps), 0);
        assertEquals(";com.whatsapp;", PrefUtils.getString(AppConstants.selectedToLocked, ""));
        assertEquals("SelectAppForLockDone", lastBroadcast());
        pickerSearch.setText("zzz");
        assertEquals(0, ((ListView) picker.findViewById(R.id.lis_apps)).getAdapter().getCount());
    }

    @Test
    public void lockedTabListsAppsWhoseNamesEndAlikeOnceAndUntickingKeepsTheOther() {
        StartApp.installLauncherApp("Notes", "org.example.notes");
        StartApp.installLauncherApp("Notes Plus", "com.org.example.notes");
        PrefUtils.putString(AppConstants.selectedToLocked, ";org.example.notes;com.org.example.notes;");
        PrefUtils.putString(AppConstants.timeSelectedToLocked, ";org.example.notes;com.org.example.notes;");
        ListView locked = mainScreen().findViewById(R.id.lv_locked);
        assertEquals(2, locked.getAdapter().getCount());
        tick(locked, 1); // newest first: org.example.notes
        assertEquals(";com.org.example.notes;", PrefUtils.getString(AppConstants.timeSelectedToLocked, ""));
    }

    @Test
    public void recommendedTabGroupsOnlyListedApps() {
        StartApp.installLauncherApp("WhatsApp", "com.whatsapp");
        StartApp.installLauncherApp("VLC", "org.videolan.vlc");
        StartApp.installLauncherApp("Notes", "org.example.notes");
        Activity picker = lockAppsScreen(mainScreen());
        ListView social = picker.findViewById(R.id.lv_Social);
        ListView photoVideo = picker.findViewById(R.id.lv_PhotoVideo);
        assertEquals(1, social.getAdapter().getCount());
        assertEquals(1, photoVideo.getAdapter().getCount());
        assertEquals("org.videolan.vlc", ((AppInfo) photoVideo.getAdapter().getItem(0)).getPackageName());
        assertEquals(0, ((ListView) picker.findViewById(R.id.lv_Tool)).getAdapter().getCount());
    }

    /** The main screen once its apps tab has loaded. */
    private static MainNewActivity mainScreen() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        for (int i = 0; i < 300; i++) {
            ListView all = main.findViewById(R.id.lv_lock_all);
            if (all != null && all.getAdapter() != null) {
                break;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return main;
    }

    /** The lock-apps screen, opened from the main screen's row, once its lists have loaded. */
    private static Activity lockAppsScreen(MainNewActivity main) {
        main.findViewById(R.id.ll_main_lockapp).performClick();
        Activity picker = Robolectric.buildActivity(AppLockedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 300 && picker.findViewById(R.id.lv_lock_all) == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return picker;
    }

    private static void tick(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.rel_root).performClick();
    }

    private String lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
