package com.brinedor.applock.service;

import static com.brinedor.applock.service.LockedPhone.CHAT;
import static com.brinedor.applock.service.LockedPhone.NOTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.ApplockRecommendedView;
import com.brinedor.applock.features.applock.view.ApplockRootView;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    private LockedPhone phone;

    @Before
    public void start() {
        phone = new LockedPhone();
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPatternIsDrawn() {
        phone.open(NOTES);
        assertNull(phone.lockWindow());

        phone.open(CHAT);
        ApplockRootView window = phone.lockWindow();
        assertNotNull(LockedPhone.find(window, AppLockPatternTotalView.class));
        phone.draw(0, 1, 2, 5);
        assertSame(window, phone.lockWindow());
        assertEquals(SwipeDevice.app().getString(R.string.draw_password_unsuccess),
                LockedPhone.find(window, AppLockPatternTotalView.class).tipTextView.getText().toString());

        phone.unlock();
        assertNull(phone.lockWindow());
    }

    @Test
    public void backFromTheLockWindowGoesHome() {
        phone.open(CHAT);
        phone.lockWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        Intent home = shadowOf(SwipeDevice.app()).getNextStartedActivity();
        assertEquals(Intent.CATEGORY_HOME, home.getCategories().iterator().next());
        assertNull(phone.lockWindow());
    }

    @Test
    public void modeZeroLocksEveryTime() {
        phone.open(CHAT);
        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
    }

    @Test
    public void modeOneLocksOnceUntilTheScreenGoesOff() {
        PrefUtils.putInt(AppConstants.appLockMode, 1);
        phone.open(CHAT);
        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertNull(phone.lockWindow());

        phone.broadcast(Intent.ACTION_SCREEN_OFF);
        phone.open(NOTES);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
    }

    @Test
    public void modeTwoLocksAgainOnlyAfterTheDelay() throws Exception {
        PrefUtils.putInt(AppConstants.appLockMode, 2);
        phone.open(CHAT);
        phone.unlock();
        phone.open(NOTES);
        phone.open(CHAT);
        assertNull(phone.lockWindow());

        phone.open(NOTES);
        PrefUtils.putLong(AppConstants.appLockDelay, 1L);
        Thread.sleep(5);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
    }

    private static ApplockRecommendedView prompt() {
        List<ApplockRecommendedView> prompts = SwipeDevice.overlays(ApplockRecommendedView.class);
        return prompts.isEmpty() ? null : prompts.get(0);
    }

    @Test
    public void recommendedAppIsOfferedOnceAndLockAddsIt() {
        SwipeDevice.installApp("com.whatsapp", "WhatsApp");
        SwipeDevice.installApp("org.videolan.vlc", "VLC");
        phone.open("org.videolan.vlc");
        prompt().notLockIcon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(prompt());
        phone.open(NOTES);
        assertNull(prompt());
        phone.open("org.videolan.vlc");
        assertNull(prompt());
        assertNull(phone.lockWindow());

        phone.open("com.whatsapp");
        prompt().lockButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(prompt());
        assertTrue(PrefUtils.getString(AppConstants.selectedToLocked, "").contains("com.whatsapp;"));
        phone.open(NOTES);
        phone.open("com.whatsapp");
        assertNotNull(phone.lockWindow());
    }

    @Test
    public void callFromASavedNumberKeepsAppsUnlockedUntilItEnds() {
        PrefUtils.putBoolean(AppConstants.callBackView, true);
        PrefUtils.putString(AppConstants.callSafetyPhone, ";5550100;");
        TelephonyManager telephony = (TelephonyManager) SwipeDevice.app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        phone.open(CHAT);
        assertNull(phone.lockWindow());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        phone.open(NOTES);
        phone.open(CHAT);
        assertNotNull(phone.lockWindow());
    }

    @Test
    public void screenOffWritesTheTipListsOnceADay() {
        SwipeDevice.installApp("com.whatsapp", "WhatsApp");
        SwipeDevice.installApp("com.example.gallery", "Gallery");
        phone.broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("com.whatsapp;", PrefUtils.getString("PKGNAME_UNLOCKED", ""));
        assertTrue(PrefUtils.getString("PKGNAME_ALBUM", "").contains("com.example.gallery;"));

        PrefUtils.putString("PKGNAME_UNLOCKED", "");
        phone.broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("", PrefUtils.getString("PKGNAME_UNLOCKED", ""));
    }

    @Test
    public void premiumIsCheckedAgainAtScreenOnAndTheStoreAnswersUnpaid() {
        phone.stop();
        SwipeDevice.installApp("com.google.android.gms", "Play services");
        PrefUtils.putBoolean(AppConstants.hasPurchase, true);
        phone = new LockedPhone();
        phone.broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(PrefUtils.getBoolean(AppConstants.hasPurchase, true));
        assertTrue(PrefUtils.getLong(AppConstants.lastCheckPurchase, 0L) > 0L);
    }

    @Test
    public void stoppingBeforeAnyLockWindowStopsTheWatch() {
        phone.stop();
        assertNull(org.robolectric.util.ReflectionHelpers.getField(phone.service.get(), "pollTimer"));
    }

    @Test
    public void refreshWithAThemeThatIsGoneDoesNotCrash() {
        phone.open(CHAT);
        phone.unlock();
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 999); // no such pattern theme
        phone.broadcast(AppConstants.usePasswordThemeDone); // threw NullPointerException
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 4);
        phone.broadcast(AppConstants.usePasswordThemeDone);
        phone.open(NOTES);
        phone.open(CHAT);
        phone.unlock();
        assertNull(phone.lockWindow());
    }
}
