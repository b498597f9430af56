package com.brinedor.applock.features.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.StartApp;
import com.brinedor.applock.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the manifest's launcher opens through the real application and lists installed apps. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherListsInstalledAppsOnFirstRun() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LockerApplication);
        StartApp.installLauncherApp("Zebra Notes", "com.example.zebra");
        StartApp.installLauncherApp("Alpha Mail", "com.example.alpha");

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(DefaultToSelectActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DefaultToSelectActivity.class, launch).setup().get();

        ListView list = activity.findViewById(R.id.lv_select);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AppInfo) names.add(((AppInfo) item).getAppName());
        }
        assertTrue(names.toString(), names.contains("Zebra Notes") && names.contains("Alpha Mail"));
    }
}
