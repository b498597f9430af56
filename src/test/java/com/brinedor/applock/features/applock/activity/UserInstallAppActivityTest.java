package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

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

    private static UserInstallAppActivity promptFor(String pkg) throws Exception {
        SwipeDevice.installApp(pkg, "New app");
        systemSends(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Intent intent = shadowOf(SwipeDevice.app()).getNextStartedActivity();
        return Robolectric.buildActivity(UserInstallAppActivity.class, intent).setup().get();
    }

    /**
     * Delivers a broadcast to the receivers that the manifest declares for it, data scheme included,
     * as the system does (Robolectric's own delivery to manifest receivers matches actions only).
     */
    private static void systemSends(Intent broadcast) throws Exception {
        for (ResolveInfo receiver : SwipeDevice.app().getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(SwipeDevice.app(), broadcast);
        }
    }

    @Test
    public void okLocksTheNewAppAndTellsTheService() throws Exception {
        promptFor("com.example.bank").findViewById(R.id.txt_ok).performClick();

        assertEquals(";com.example.bank;", PrefUtils.getString(AppConstants.selectedToLocked, ""));
        List<Intent> sent = shadowOf(SwipeDevice.app()).getBroadcastIntents();
        assertEquals("SelectAppForLockDone", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void cancelRecordsOnlyARecommendedApp() throws Exception {
        promptFor("com.example.bank").findViewById(R.id.txt_cacel).performClick();
        promptFor("com.whatsapp").findViewById(R.id.txt_cacel).performClick();

        assertEquals(";com.whatsapp;", PrefUtils.getString(AppConstants.newlyInstalled, ";"));
        assertEquals("", PrefUtils.getString(AppConstants.selectedToLocked, ""));

        // An update of an installed app asks nothing.
        systemSends(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(shadowOf(SwipeDevice.app()).getNextStartedActivity());
    }

    @Test
    public void lockingAnAppKeepsAnEarlierEntryEndingInItsName() throws Exception {
        PrefUtils.putString(AppConstants.timeSelectedToLocked, ";org.my.bank;com.other;");
        promptFor("my.bank").findViewById(R.id.txt_ok).performClick();
        assertEquals(";org.my.bank;com.other;my.bank;", PrefUtils.getString(AppConstants.timeSelectedToLocked, ""));
    }
}
