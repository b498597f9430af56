package com.brinedor.applock.features.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.callrecorder.db.CallRecord;
import com.brinedor.applock.features.callrecorder.db.RecordDatabase;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderActivityTest {

    /** xUtils keeps the first Application of the JVM; each test is a fresh process with its own. */
    @Before
    public void pointXUtilsAtThisApp() {
        ReflectionHelpers.setStaticField(x.Ext.class, "app", RuntimeEnvironment.getApplication());
    }

    /** A record as the floating recorder leaves it: a row named after its start and its file. */
    private static File saveRecording(long start, boolean withFile) throws Exception {
        File file = new File(AppConstants.lockRecordDirectory, start + ".mp3");
        if (withFile) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("#!AMR\n".getBytes());
            }
        }
        CallRecord record = new CallRecord();
        record.setFilePath(file.getPath());
        record.setTime(start);
        record.setName("");
        record.setSize("00:00:03");
        DbManager db = x.getDb(RecordDatabase.getDaoConfig());
        db.save(record);
        db.close();
        return file;
    }

    private static List<CallRecord> records() throws Exception {
        DbManager db = x.getDb(RecordDatabase.getDaoConfig());
        List<CallRecord> all = db.findAll(CallRecord.class);
        db.close();
        return all;
    }

    private static View firstRow(CallRecorderActivity activity) {
        ListView list = activity.findViewById(R.id.lv_phone_audio_tape);
        return list.getAdapter().getView(0, null, list);
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void recordingPlaysAndIsRenamedSharedAndDeleted() throws Exception {
        File file = saveRecording(1500000000000L, true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.rl_menu_call_recorder).performClick();
        Intent recorder = shadowOf(main).getNextStartedActivity();
        assertEquals(CallRecorderActivity.class.getName(), recorder.getComponent().getClassName());
        CallRecorderActivity activity = Robolectric.buildActivity(CallRecorderActivity.class, recorder).setup().get();
        View row = firstRow(activity);
        assertEquals(activity.getString(R.string.record) + "1", ((TextView) row.findViewById(R.id.tv_recording_call_name)).getText().toString());
        assertEquals("00:00:03", ((TextView) row.findViewById(R.id.tv_recording_call_time_sizs)).getText().toString());

        CheckBox play = row.findViewById(R.id.cb_play);
        play.performClick();
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        RoundProgressBar ring = row.findViewById(R.id.progressBar);
        assertEquals(3000, ring.getMax());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(play.isChecked());

        row.findViewById(R.id.record_item).performClick();
        popupButton(R.id.btn_rename_record).performClick();
        android.app.AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_name_new)).setText("Doctor");
        rename.findViewById(R.id.bt_name_ok).performClick();
        assertEquals("Doctor", records().get(0).getName());

        row.findViewById(R.id.record_item).performClick();
        popupButton(R.id.btn_share_record).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.record_item).performClick();
        popupButton(R.id.btn_delete_record).performClick();
        popupButton(R.id.btn_delete_record).performClick();
        assertTrue(records().isEmpty());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_audio).getVisibility());
    }

    @Test
    public void recordWhoseFileIsMissingIsDroppedOnOpen() throws Exception {
        saveRecording(1500000000000L, true);
        saveRecording(1600000000000L, false);

        CallRecorderActivity activity = Robolectric.buildActivity(CallRecorderActivity.class).setup().get();

        assertEquals(1, records().size());
        assertEquals(1500000000000L, records().get(0).getTime());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_phone_audio_tape)).getAdapter().getCount());
    }

    private static LockerRecordDialogFragment shownNotice(CallRecorderActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LockerRecordDialogFragment && fragment.isAdded()) {
                return (LockerRecordDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void floatWindowSwitchIsSavedAndOnlyTheFirstTurnOnShowsTheNotice() {
        CallRecorderActivity activity = Robolectric.buildActivity(CallRecorderActivity.class).setup().get();
        View floatRow = activity.findViewById(R.id.rl_float_window);

        floatRow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefUtils.getBoolean(AppConstants.floatWindow, false));
        LockerRecordDialogFragment notice = shownNotice(activity);
        notice.getView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shownNotice(activity));

        floatRow.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PrefUtils.getBoolean(AppConstants.floatWindow, true));
        assertEquals(CallSuspendWindowService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        floatRow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefUtils.getBoolean(AppConstants.floatWindow, false));
        assertNull(shownNotice(activity));
    }
}
