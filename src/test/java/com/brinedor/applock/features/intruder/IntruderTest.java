package com.brinedor.applock.features.intruder;

import static com.brinedor.applock.service.LockedPhone.CHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockPasswordDetailsActivity;
import com.brinedor.applock.features.applock.view.AppLockPatternTotalView;
import com.brinedor.applock.features.applock.view.AppLockPatternView;
import com.brinedor.applock.features.applock.view.PasswordInput;
import com.brinedor.applock.features.intruder.view.IntruderCapture;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.service.LockedPhone;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.swipe.SwipeDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {

    private LockedPhone phone;

    @Before
    public void frontCameraAndLockedChat() {
        File[] old = new File(AppConstants.appLockDirectory).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        phone = new LockedPhone();
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void secondWrongPatternTakesAPhotoShownAfterTheUnlock() throws Exception {
        phone.open(CHAT);
        phone.draw(0, 4, 8, 7);
        assertTrue(IntruderCapture.loadRecords().isEmpty());
        phone.draw(0, 4, 8, 7);
        assertEquals(1, IntruderCapture.loadRecords().size());
        assertEquals(CHAT, IntruderCapture.loadRecords().get(0).intrudePackageName);
        assertEquals(1, PrefUtils.getInt(AppConstants.newIntruder, 0));
        phone.draw(0, 4, 8, 7);
        assertEquals(1, IntruderCapture.loadRecords().size());

        phone.unlock();
        Intent alert = shadowOf(SwipeDevice.app()).getNextStartedActivity();
        assertEquals(IntruderShowActivity.class.getName(), alert.getComponent().getClassName());
        assertTrue(AppLockService.paused);
        ActivityController<IntruderShowActivity> show = Robolectric.buildActivity(IntruderShowActivity.class, alert).setup();
        assertEquals(SwipeDevice.app().getString(R.string.intruder_info, "Chat",
                        IntruderCapture.loadRecords().get(0).intruderLongTime),
                ((TextView) show.get().findViewById(R.id.tv_intruder_info)).getText().toString());
        show.get().findViewById(R.id.btn_intruder_ok).performClick();
        show.destroy();
        assertFalse(AppLockService.paused);

        ActivityController<IntruderMainActivity> records = Robolectric.buildActivity(IntruderMainActivity.class).setup();
        ListView list = records.get().findViewById(R.id.lv_intruder);
        assertEquals(1, list.getAdapter().getCount());

        // Back from the background, the screen's own check takes a photo at the second wrong try,
        // which the list shows once the right pattern lets the user in.
        records.pause();
        LockerApplication.isReady = false;
        shadowOf(SwipeDevice.app()).clearNextStartedActivities();
        records.resume();
        AppLockPasswordDetailsActivity check = Robolectric.buildActivity(AppLockPasswordDetailsActivity.class,
                shadowOf(SwipeDevice.app()).getNextStartedActivity()).setup().get();
        AppLockPatternView grid = PasswordInput.gridOf(LockedPhone.find(check.findViewById(R.id.fra_content), AppLockPatternTotalView.class));
        PasswordInput.draw(grid, 0, 4, 8, 7);
        PasswordInput.draw(grid, 0, 4, 8, 7);
        for (int i = 0; i < 100 && IntruderCapture.loadRecords().size() < 2; i++) {
            Thread.sleep(10);
        }
        PasswordInput.draw(grid, 0, 1, 2, 3);
        assertTrue(check.isFinishing());
        records.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
    }
}
