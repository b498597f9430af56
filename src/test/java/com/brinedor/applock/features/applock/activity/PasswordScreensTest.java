package com.brinedor.applock.features.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.view.AppLockNumberTotalView;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.PasswordInput;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Checking the password on return to the app, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Test
    public void returningAsksForThePatternAndCountsWrongOnes() throws Exception {
        PrefUtils.putBoolean(AppConstants.initSet, true);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1);
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordId, 4);
        PrefUtils.putString(AppConstants.appLockCurrentPassword, "0125");
        LockerApplication.isReady = false;
        Activity screen = Robolectric.buildActivity(AppLockSettingLockActivity.class).setup().get();

        Intent check = shadowOf(screen).getNextStartedActivity();
        assertTrue(check.getBooleanExtra("PASSWORD_VALIDATEMODE", false));
        Activity details = Robolectric.buildActivity(AppLockPasswordDetailsActivity.class, check).setup().get();
        AppLockPatternTotalView panel = (AppLockPatternTotalView) ((ViewGroup) details.findViewById(R.id.fra_content)).getChildAt(0);
        PasswordInput.draw(PasswordInput.gridOf(panel), 0, 1, 2, 3);
        assertEquals("Wrong pattern, try again", panel.tipTextView.getText().toString());
        PasswordInput.draw(PasswordInput.gridOf(panel), 0, 1, 2, 3);
        // The second failure reaches the intruder threshold (2), which counts one intruder.
        for (int i = 0; i < 100 && PrefUtils.getInt(AppConstants.newIntruder, 0) == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, PrefUtils.getInt(AppConstants.newIntruder, 0));
        assertFalse(details.isFinishing());

        PasswordInput.draw(PasswordInput.gridOf(panel), 0, 1, 2, 5);
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(LockerApplication.isReady);
    }

    @Test
    public void changingToANumberPasswordStoresItOnceEnteredTwice() {
        Activity details = openSetMode(0, 0);
        TextView prompt = details.findViewById(R.id.information_prompt);
        ViewGroup panel = (ViewGroup) ((ViewGroup) details.findViewById(R.id.fra_content)).getChildAt(0);
        PasswordInput.type(panel, "2580");
        assertEquals("Enter the password again to confirm", prompt.getText().toString());
        PasswordInput.type(panel, "2580");
        assertEquals("2580", PrefUtils.getString(AppConstants.appLockCurrentPassword, ""));
        assertEquals(0, PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1));
        assertTrue(details.isFinishing());

        // The lock window now asks for the new password.
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        ReflectionHelpers.setStaticField(LockWindowManager.class, "instance", null);
        LockWindowManager.getInstance().show("com.android.settings");
        ShadowLooper.idleMainLooper();
        View window = ReflectionHelpers.getField(LockWindowManager.getInstance(), "rootView");
        ShadowWindowManagerImpl windows = Shadow.extract(window.getContext().getSystemService(Context.WINDOW_SERVICE));
        ViewGroup pad = numberPad(window);
        PasswordInput.type(pad, "1234");
        assertTrue(windows.getViews().contains(window));
        assertEquals("Wrong password, try again", ShadowToast.getTextOfLatestToast());
        PasswordInput.type(pad, "2580");
        ShadowLooper.idleMainLooper();
        assertFalse(windows.getViews().contains(window));
        service.destroy();
    }

    private static ViewGroup numberPad(View view) {
        if (view instanceof AppLockNumberTotalView) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup pad = numberPad(((ViewGroup) view).getChildAt(i));
            if (pad != null) {
                return pad;
            }
        }
        return null;
    }

    @Test
    public void changingToAPatternEndsAtTheNativeKey() {
        Activity details = openSetMode(1, 4);
        assertTrue(details.isFinishing());
        Intent draw = shadowOf(details).getNextStartedActivity();
        Activity drawScreen = Robolectric.buildActivity(PatternThemeDrawActivity.class, draw).setup().get();
        TextView tips = drawScreen.findViewById(R.id.tv_tips);
        PasswordInput.draw(drawScreen.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        assertEquals("Draw the pattern again to confirm", tips.getText().toString());
        // Saving encrypts with the key from the native library "locker", which is not here.
        assertThrows(UnsatisfiedLinkError.class,
                () -> PasswordInput.draw(drawScreen.findViewById(R.id.lockPatternView), 0, 1, 2, 5));
    }

    @Test
    public void aPatternScreenInValidateModeChecksTheDrawing() {
        Activity host = Robolectric.buildActivity(AppLockSettingLockActivity.class).setup().get();
        PatternThemeDrawActivity.start(host, 1, true, 7, 4, true);
        Activity drawScreen = Robolectric.buildActivity(PatternThemeDrawActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        PasswordInput.draw(drawScreen.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        // No pattern is stored, so the check fails before the native key is needed.
        assertEquals("Wrong pattern, try again", ((TextView) drawScreen.findViewById(R.id.tv_tips)).getText().toString());
        assertFalse(drawScreen.isFinishing());
    }

    private Activity openSetMode(int style, int themeId) {
        Activity host = Robolectric.buildActivity(AppLockSettingLockActivity.class).setup().get();
        AppLockPasswordDetailsActivity.launch(host, style, false, 102, themeId, true, false, false);
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(AppLockPasswordDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
