package com.brinedor.applock.features.applock.view;

import static com.brinedor.applock.service.LockedPhone.CHAT;
import static com.brinedor.applock.service.LockedPhone.NOTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.config.ConfigManager;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.GiftThemesActivity;
import com.brinedor.applock.features.filehide.FileHidedActivity;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.service.LockedPhone;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the lock window shows around the password: guide tips, the theme button, the update banner. */
@RunWith(RobolectricTestRunner.class)
public class LockWindowExtrasTest {

    private LockedPhone phone;

    @After
    public void stop() {
        phone.stop();
    }

    private void start() {
        phone = new LockedPhone();
    }

    /** The config that ConfigManager cached from the server. */
    private static void cachedConfig(String data) {
        PrefUtils.putString(AppConstants.configJson, "{\"status\":1,\"data\":" + data + "}");
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
    }

    private FrameLayout tips() {
        return phone.lockWindow().findViewById(R.id.flTipContainer);
    }

    private static Intent started() {
        return shadowOf(SwipeDevice.app()).getNextStartedActivity();
    }

    @Test
    public void unlockedAppsTipLocksTheTickedApps() throws Exception {
        SwipeDevice.installApp("com.whatsapp", "WhatsApp");
        SwipeDevice.installApp("com.facebook.katana", "Facebook");
        PrefUtils.putString("PKGNAME_UNLOCKED", "com.whatsapp;com.facebook.katana;");
        start();
        phone.open(CHAT);
        TipUnlockedView tip = LockedPhone.find(tips(), TipUnlockedView.class);
        tip.findViewById(R.id.tvGo).performClick();
        ShadowLooper.idleMainLooper();
        TipUnlockedListView list = LockedPhone.find(phone.lockWindow(), TipUnlockedListView.class);
        for (int i = 0; i < 100 && list.findViewById(R.id.lvApps).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        list.findViewById(R.id.tvLock).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PrefUtils.getString(AppConstants.selectedToLocked, "").endsWith(";com.whatsapp;com.facebook.katana;"));
        phone.unlock();
        phone.open("com.whatsapp");
        assertNotNull(phone.lockWindow());
    }

    @Test
    public void albumTipOpensTheAlbumAndAnHourLaterTheFilesTipOpensFileHiding() {
        PrefUtils.putString("PKGNAME_ALBUM", CHAT + ";");
        PrefUtils.putString("PKGNAME_FILE", CHAT + ";");
        start();
        phone.open(CHAT);
        LockedPhone.find(tips(), TipGuideView.class).findViewById(R.id.tvGo).performClick();
        Intent album = started();
        assertEquals(PrivateAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("needOpenMain", false));

        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertEquals(View.GONE, tips().getVisibility());

        // An hour on, the album tip waits for its day and the files tip shows.
        PrefUtils.putLong("LAST_SHOW_TIME_ANY_GUIDE", System.currentTimeMillis() - 2 * 3600 * 1000L);
        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        LockedPhone.find(tips(), TipGuideView.class).findViewById(R.id.tvGo).performClick();
        assertEquals(FileHidedActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void musicTipOpensTheStoreUntilItIsUsed() {
        start();
        phone.open(CHAT);
        LockedPhone.find(tips(), TipGuideViewMusic.class).findViewById(R.id.bt_free_music).performClick();
        assertEquals("market://details?id=com.brinedor.free.music&referrer=utm_source%3DApplock_unlock", started().getDataString());
        assertFalse(PrefUtils.getBoolean(AppConstants.musicRecommendOneTime, true));
    }

    @Test
    public void themeButtonOpensTheThemesAndClearsTheNewMark() {
        cachedConfig("{\"theme_number\":12}");
        PrefUtils.putInt(AppConstants.SEEN_THEME_NUMBER, 5);
        start();
        phone.open(CHAT);
        assertEquals(View.VISIBLE, phone.lockWindow().findViewById(R.id.red_circle_theme).getVisibility());
        phone.lockWindow().findViewById(R.id.tvTheme).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(GiftThemesActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(12, PrefUtils.getInt(AppConstants.SEEN_THEME_NUMBER, 0));
        assertNull(phone.lockWindow());
    }

    @Test
    public void updateBannerOffersANewerVersionUntilDismissed() {
        cachedConfig("{\"latest_version\":\"99.0\"}");
        start();
        phone.open(CHAT);
        assertEquals("App Lock 99.0", ((android.widget.TextView) phone.lockWindow().findViewById(R.id.txt_title)).getText().toString());
        NotificationManager notices = (NotificationManager) SwipeDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notices).getNotification(1001));

        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
        phone.lockWindow().findViewById(R.id.txt_next_tip).performClick();
        assertEquals("99.0", PrefUtils.getString(AppConstants.IGNORED_UPDATE_VERSION, ""));
        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
    }
}
