package com.brinedor.applock.features.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.callrecorder.db.CallRecord;
import com.brinedor.applock.features.callrecorder.db.RecordDatabase;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallSuspendWindowServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** xUtils keeps the first Application of the JVM; each test is a fresh process with its own. */
    @Before
    public void pointXUtilsAtThisApp() {
        ReflectionHelpers.setStaticField(x.Ext.class, "app", RuntimeEnvironment.getApplication());
        FakeContactsProvider.install(new String[]{"1", "Bob", "5550100", "2"});
    }

    /**
     * The phone goes to the given state while the lock service listens. Android hands an off-hook
     * call's number to a listener that may read the call log; Robolectric's shadow passes a number
     * only while ringing, so the call's number is then reported as Android does.
     */
    private static void phone(int state, String number) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, number);
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            shadowOf(telephony).getListener().onCallStateChanged(state, number);
        }
        ShadowLooper.idleMainLooper();
    }

    private ServiceController<AppLockService> lockService;

    private void startLockService() {
        lockService = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
    }

    /** Its poll timer would go on into later tests. */
    @After
    public void stopLockService() {
        if (lockService != null) {
            lockService.destroy();
        }
    }

    /** The floating recorder that the lock service started for an off-hook call. */
    private ServiceController<CallSuspendWindowService> recorderStartedFor(String number) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(CallSuspendWindowService.class.getName()));
        assertEquals(number, started.getStringExtra("NUMBER"));
        return Robolectric.buildService(CallSuspendWindowService.class, started).create().startCommand(0, 1);
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static ShadowMediaRecorder recorderOf(CallSuspendWindowService service) {
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "recorder"));
    }

    /** What the device writes into a segment while it records: the AMR header, then audio. */
    private static void deviceWrites(ShadowMediaRecorder recorder, String audio) throws Exception {
        try (FileOutputStream out = new FileOutputStream(recorder.getOutputPath())) {
            out.write(("#!AMR\n" + audio).getBytes());
        }
    }

    private static List<CallRecord> records() throws Exception {
        DbManager db = x.getDb(RecordDatabase.getDaoConfig());
        List<CallRecord> all = db.findAll(CallRecord.class);
        db.close();
        return all;
    }

    @Test
    public void offHookCallRecordsInSegmentsAndStopJoinsThem() throws Exception {
        PrefUtils.putBoolean(AppConstants.floatWindow, true);
        PrefUtils.putString(AppConstants.callRecordPhone, ";999;");
        startLockService();
        phone(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        ServiceController<CallSuspendWindowService> controller = recorderStartedFor("5550100");
        CallSuspendWindowService service = controller.get();
        CallFloatView window = ReflectionHelpers.getField(service, "floatView");
        assertTrue(windows().contains(window));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, ReflectionHelpers.getField(service, "recorder"));

        // While it records, the timer thread ticks without pause here (Robolectric's sleep only
        // moves the clock), so the clicks follow each other before the main looper idles.
        window.suspendBeginLayout.performClick();
        ShadowMediaRecorder first = recorderOf(service);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, first.getState());
        assertEquals(app.getString(R.string.tv_pause), window.beginText.getText().toString());
        deviceWrites(first, "one");
        window.suspendBeginLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.tv_continue), window.beginText.getText().toString());
        window.suspendBeginLayout.performClick();
        ShadowMediaRecorder second = recorderOf(service);
        assertNotEquals(first.getOutputPath(), second.getOutputPath());
        deviceWrites(second, "two");
        window.suspendStopLayout.performClick();
        ShadowLooper.idleMainLooper();

        CallRecord record = records().get(0);
        assertEquals("Bob", record.getName()); // the caller in the contacts
        assertEquals("5550100", ReflectionHelpers.getField(record, "callNumber"));
        assertEquals("#!AMR\nonetwo", new String(Files.readAllBytes(new File(record.getFilePath()).toPath())));
        assertEquals(record.getTime() + ".mp3", new File(record.getFilePath()).getName());
        assertTrue(record.getSize().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals("00:00:00", record.getSize());
        assertFalse(new File(first.getOutputPath()).exists());
        assertFalse(new File(second.getOutputPath()).exists());

        phone(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(CallSuspendWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(windows().contains(window));
    }

    /** A segment paused before the device wrote anything is empty. */
    @Test
    public void joiningAfterAnEmptyFirstSegmentFinishes() throws Exception {
        CallSuspendWindowService service = Robolectric.buildService(CallSuspendWindowService.class).get();
        File empty = new File(app.getCacheDir(), "11.mp3"), next = new File(app.getCacheDir(), "12.mp3");
        assertTrue(empty.createNewFile());
        Files.write(next.toPath(), "#!AMR\none".getBytes());
        ReflectionHelpers.setField(service, "outputPath", new File(app.getCacheDir(), "1.mp3").getPath());
        List<String> segments = ReflectionHelpers.getField(service, "segmentPaths");
        segments.addAll(Arrays.asList(empty.getPath(), next.getPath()));
        Thread merge = new Thread(service::mergeSegments);
        merge.setDaemon(true);
        merge.start();
        merge.join(5000);
        assertFalse(merge.isAlive());
        assertFalse(next.exists());
    }

    @Test
    public void numberInTheRecordListStartsRecordingByItself() throws Exception {
        PrefUtils.putBoolean(AppConstants.floatWindow, true);
        PrefUtils.putString(AppConstants.callRecordPhone, ";5550100;");
        startLockService();
        phone(TelephonyManager.CALL_STATE_OFFHOOK, "555-0100");
        ServiceController<CallSuspendWindowService> controller = recorderStartedFor("555-0100");

        shadowOf(Looper.getMainLooper()).runOneTask();

        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderOf(controller.get()).getState());
        assertEquals(1, records().size());
        controller.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("555-0100", ReflectionHelpers.getField(records().get(0), "callNumber")); // not a contact: only the number
        assertEquals("", records().get(0).getName());
    }

    @Test
    public void afterACallWithTheSwitchOffTheGuideTurnsItOn() {
        startLockService();
        phone(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        phone(TelephonyManager.CALL_STATE_IDLE, "");

        RecordGuideView guide = null;
        for (View view : windows()) {
            if (view instanceof RecordGuideView) {
                guide = (RecordGuideView) view;
            }
        }
        guide.okLockButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(PrefUtils.getBoolean(AppConstants.floatWindow, false));
        assertFalse(windows().contains(guide));
    }
}
