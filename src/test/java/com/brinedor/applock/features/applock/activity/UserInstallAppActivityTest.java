package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInstallAppActivityTest {

    private static UserInstallAppActivity promptFor(String pkg) {
        SwipeDevice.installApp(pkg, "New app");
        Intent intent = new Intent(SwipeDevice.app(), UserInstallAppActivity.class).putExtra("pkg", pkg);
        return Robolectric.buildActivity(UserInstallAppActivity.class, intent).setup().get();
    }

    @Test
    public void okLocksTheNewAppAndTellsTheService() {
        promptFor("com.example.bank").findViewById(R.id.txt_ok).performClick();

        assertEquals(";com.example.bank;", PrefUtils.getString(AppConstants.selectedToLocked, ""));
        List<Intent> sent = shadowOf(SwipeDevice.app()).getBroadcastIntents();
        assertEquals("SelectAppForLockDone", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void cancelRecordsOnlyARecommendedApp() {
        promptFor("com.example.bank").findViewById(R.id.txt_cacel).performClick();
        promptFor("com.whatsapp").findViewById(R.id.txt_cacel).performClick();

        assertEquals(";com.whatsapp;", PrefUtils.getString(AppConstants.newlyInstalled, ";"));
        assertEquals("", PrefUtils.getString(AppConstants.selectedToLocked, ""));
    }
}
