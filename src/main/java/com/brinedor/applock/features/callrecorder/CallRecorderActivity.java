/*
 * Lists saved call recordings from a local database, plays them through one shared MediaPlayer,
 * and offers share, rename and delete through popups, behind a password-protected full-screen
 * base. onStart builds the list: it ensures the recording directory exists, loads every record
 * through refreshRecordList, drops records whose mp3 is gone through removeMissingRecords, then
 * sets a fresh RecordAdapter. Playback state is shared through selectedPosition, the checkBoxes
 * list and mediaPlayer. Checking a row's box starts playback and a background thread that advances
 * that row's progress bar until the box is unchecked. selectedRecord carries the row picked in the
 * menu to the share, delete and rename handlers.
 */
package com.brinedor.applock.features.callrecorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.callrecorder.db.CallRecord;
import com.brinedor.applock.features.callrecorder.db.RecordDatabase;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallRecorderActivity extends FullscreenNeedPasswordActivity {

    private ListView recordList;
    private RecordAdapter recordAdapter;
    private LinearLayout noAudioLayout;
    private RelativeLayout hasAudioLayout;
    private TextView titleView;
    private String recordLabel;
    private AlertDialog renameDialog;
    /**
     * bindView appends the row's box on every bind, so a recycled box may appear more than once.
     * onPlayCheckClick walks this list to leave only one box checked, and onPause walks it to
     * uncheck them all.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private CallRecordPopup recordMenu;
    private CallRecord selectedRecord;
    private DeleteRecordPopup deleteConfirmPopup;
    /**
     * This is the adapter position of the playing row, or -1 when none is playing. bindView reads
     * it to restore check state on recycled rows.
     */
    private int selectedPosition = -1;
    @BindView(R.id.switch_float_window)
    SwitchButton mSwitchFloatWindow;
    private List<CallRecord> records = new ArrayList<>();
    private MediaPlayer mediaPlayer = null;
    /**
     * Sleep between progress ticks in milliseconds, set to one hundredth of the current file's
     * duration.
     */
    private int progressStep = 0;

    /**
     * Taken from the launching intent. When true, leaving through back opens the main screen
     * before finishing.
     */
    private boolean needOpenMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_tape);

        needOpenMain = getIntent().getBooleanExtra("needOpenMain", false);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The directory is created before it is listed, because removeMissingRecords returns early
        // when listFiles gives null.
        File recordDir = new File(AppConstants.lockRecordDirectory);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        recordList = (ListView) findViewById(R.id.lv_phone_audio_tape);
        noAudioLayout = (LinearLayout) findViewById(R.id.ll_no_audio);
        hasAudioLayout = (RelativeLayout) findViewById(R.id.rl_has_audio_tape);

        titleView = (TextView) findViewById(R.id.tvTitle);
        recordLabel = getResources().getString(R.string.record);
        titleView.setText(getResources().getString(R.string.call_recorder));

        mSwitchFloatWindow.setChecked(PrefUtils.getBoolean(AppConstants.floatWindow, false));
        mSwitchFloatWindow.setOnCheckedChangeListener(this::setFloatWindowEnabled);
        // This must run before removeMissingRecords, which iterates the records loaded here.
        refreshRecordList();

        removeMissingRecords();
        // records can be null when the database returns no list. In that case no adapter is set.
        if (records != null) {
            recordAdapter = new RecordAdapter();
            recordList.setAdapter(recordAdapter);
        }
    }

    /**
     * Persists the switch state. Turning it on shows the tip dialog only the first time, because
     * CALL_RECORD_TIP is flipped to false. Turning it off stops CallSuspendWindowService.
     */
    void setFloatWindowEnabled(CompoundButton buttonView, boolean isChecked) {
        Analytics.logEvent("ZS-CallRecorder-Activate", "Activate", isChecked ? "on" : "off");
        PrefUtils.putBoolean(AppConstants.floatWindow, isChecked);
        if (isChecked) {
            if (PrefUtils.getBoolean("CALL_RECORD_TIP", true)) {
                PrefUtils.putBoolean("CALL_RECORD_TIP", false);
                LockerRecordDialogFragment.showDialog(getSupportFragmentManager(), null);
            }
        } else {
            stopService(new Intent(CallRecorderActivity.this, CallSuspendWindowService.class));
        }
    }

    /**
     * This is a per-record flag for removeMissingRecords. It is reset to true after each found
     * record, so every record starts out as missing.
     */
    private boolean recordFileMissing = true;

    // Deletes database entries whose recording file no longer exists.
    public void removeMissingRecords() {
        File lockRecordDir = new File(AppConstants.lockRecordDirectory);
        File[] files = lockRecordDir.listFiles();
        if (files == null || records == null) return;
        // A record matches a file whose name is its time plus ".mp3": time 12345 matches
        // "12345.mp3".
        for (CallRecord record : records) {

            for (File file : files) {
                if (String.valueOf(record.getTime() + ".mp3").equals(file.getName())) {
                    recordFileMissing = false;
                    break;
                }
            }
            if (recordFileMissing) {
                DbManager db = x.getDb(RecordDatabase.getDaoConfig());
                WhereBuilder whereBuilder = WhereBuilder.b("time", "=", record.getTime());
                try {
                    db.delete(CallRecord.class, whereBuilder);
                    db.close();
                    // refreshRecordList reassigns records, but the for-each keeps iterating the
                    // list object it started with.
                    refreshRecordList();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                recordFileMissing = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads all records and shows either the empty-state layout or the list layout. It stores
     * the count under RECORDS_COUNT only when the list is non-empty. The adapter reads the records
     * field directly, so reassigning it here changes the list's data. Callers then notify the
     * adapter or set a new one.
     */
    public void refreshRecordList() {
        try {
            DbManager db = x.getDb(RecordDatabase.getDaoConfig());
            records = db.findAll(CallRecord.class);
            System.out.println("123" + records);
            // A null result and an empty list both show the empty state.
            if (records == null || records.size() == 0) {
                noAudioLayout.setVisibility(View.VISIBLE);
                hasAudioLayout.setVisibility(View.INVISIBLE);
            } else {
                PrefUtils.putInt("RECORDS_COUNT", records.size());
                noAudioLayout.setVisibility(View.INVISIBLE);
                hasAudioLayout.setVisibility(View.VISIBLE);
            }
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Stops playback on leaving the screen. Unchecking the boxes also ends any progress
        // loop, since those loops poll isChecked.
        if (mediaPlayer != null && (mediaPlayer.isPlaying())) {
            mediaPlayer.stop();
        }
        for (CheckBox cb : checkBoxes) {
            cb.setChecked(false);
        }
        super.onPause();
    }

    @Override
    @OnClick(R.id.ivBack)
    public void onBackPressed() {
        if (needOpenMain) {
            startActivity(new Intent(this, MainNewActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Adapter over the activity's records field. Rows report as disabled, so all interaction goes
     * through the checkbox and item-layout listeners set in bindView.
     */
    class RecordAdapter extends BaseAdapter {

        class RecordViewHolder {
            private TextView nameView;
            private TextView timeSizeView;
            private RoundProgressBar progressBar;
            private CheckBox playCheckBox;
            private TextView timeView;
            private RelativeLayout itemLayout;

            /**
             * Looks up the row's views once per inflated row. It also makes the progress bar
             * non-clickable and turns off its drawText.
             */
            public RecordViewHolder(View item) {
                progressBar = (RoundProgressBar) item.findViewById(R.id.progressBar);
                progressBar.setClickable(false);
                progressBar.drawText = false;
                playCheckBox = (CheckBox) item.findViewById(R.id.cb_play);
                itemLayout = (RelativeLayout) item.findViewById(R.id.record_item);
                nameView = (TextView) item.findViewById(R.id.tv_recording_call_name);
                timeSizeView = (TextView) item.findViewById(R.id.tv_recording_call_time_sizs);
                timeView = (TextView) item.findViewById(R.id.tv_recording_time);
            }
        }

        private RecordAdapter() {
        }

        @Override
        public Object getItem(int i) {
            return getRecord(i);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        public CallRecord getRecord(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id.
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled. A row is inflated, and its holder stored as the tag, only when no
            // convertView is passed in.
            if (view == null) {
                view = View.inflate(CallRecorderActivity.this, R.layout.item_phone_recording, null);
                view.setTag(new RecordViewHolder(view));
            }
            CallRecord record = getRecord(i);
            RecordViewHolder holder = (RecordViewHolder) view.getTag();
            bindView(record, holder, i);
            return view;
        }

        private void bindView(CallRecord record, RecordViewHolder holder, int position) {
            String path = record.getFilePath();
            // An empty name is replaced with recordLabel plus the 1-based position, so row index 2
            // gets recordLabel + "3". This changes only the in-memory record, not the database.
            if ("".equals(record.getName())) record.setName(recordLabel + (position + 1));
            holder.nameView.setText(record.getName());
            holder.timeSizeView.setText(record.getSize());
            holder.timeView.setText(formatTime(record.getTime()));
            // The position tag is what onPlayCheckClick reads to set selectedPosition and to match
            // boxes.
            holder.playCheckBox.setTag(position);
            // Every branch sets the box explicitly, so a recycled row does not keep the check
            // state of the row it showed before.
            if (selectedPosition != -1) {
                if (position == selectedPosition) {
                    holder.playCheckBox.setChecked(true);
                } else {
                    holder.playCheckBox.setChecked(false);
                }
            } else {
                holder.playCheckBox.setChecked(false);
            }
            checkBoxes.add(holder.playCheckBox);
            // Listeners are replaced on every bind so that they capture this row's path, holder
            // and record.
            holder.playCheckBox.setOnClickListener(
                    v -> onPlayCheckClick(path, holder, v));
            holder.itemLayout.setOnClickListener(
                    v -> showRecordMenu(holder, record, v));
        }

        /**
         * The box's state after the click decides the action: checked starts playback of path,
         * unchecked stops the player.
         */
        void onPlayCheckClick(String path, RecordViewHolder holder, View view) {
            CheckBox cb = (CheckBox) view;
            selectedPosition = cb.isChecked() ? (int) cb.getTag() : -1;
            if (cb.isChecked()) {
                // Unchecking every other box also ends any progress loop that was polling it.
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.getTag() == cb.getTag()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
                try {
                    // One player is reused. reset returns an existing player to idle so a new data
                    // source can be set.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    } else {
                        mediaPlayer.reset();
                    }
                    mediaPlayer.setDataSource(path);
                    try {
                        mediaPlayer.prepare();
                    } catch (IOException | IllegalStateException exception) {
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepare();
                    }
                    mediaPlayer.start();
                    int duration = mediaPlayer.getDuration();
                    holder.progressBar.setMax(duration);
                    // A duration of 60000 ms gives a step of 600 ms, so the bar moves 1% every 600
                    // ms and fills after about 100 ticks.
                    progressStep = duration / 100;
                    int step = progressStep;
                    // The loop runs on its own thread because it sleeps between ticks. It ends
                    // once the box is unchecked, whether by the user, by another box, by
                    // completion or by onPause.
                    new Thread(
                            () -> trackProgress(cb, holder, duration, step)).start();
                    mediaPlayer.setOnCompletionListener(
                            mp -> onPlaybackComplete(cb, mp));
                } catch (Exception e) {
                    cb.setChecked(false);
                    e.printStackTrace();
                }
            } else {
                // Unchecking stops only the player. The progress loop ends by itself because it
                // polls the box.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

        }

        // Advances the progress bar in hundredths of the duration while the item is playing.
        void updateProgress(CheckBox checkBox, RecordViewHolder holder) {
            trackProgress(checkBox, holder, mediaPlayer.getDuration(), progressStep);
        }

        // Sets progress to tick hundredths of the duration. For example, tick 25 of a 60000 ms
        // file gives 15000.
        private void trackProgress(CheckBox checkBox, RecordViewHolder holder, int duration, int step) {
            int tick = 0;
            while (checkBox.isChecked()) {
                holder.progressBar.setProgress(tick * duration / 100);
                tick++;
                SystemClock.sleep(step);
            }
            // After the loop ends, the bar is returned to zero so a stopped row shows no progress.
            holder.progressBar.setProgress(0);
        }

        /**
         * Unchecking the box is what ends the matching progress loop.
         */
        static void onPlaybackComplete(CheckBox checkBox, MediaPlayer mp) {
            checkBox.setChecked(false);
        }

        /**
         * One formatter and one Date are shared by all rows. formatTime overwrites the Date before
         * each format.
         */
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date dateBuffer = new Date();

        /**
         * Stops any playback and unchecks this row's box. It stores the record in selectedRecord
         * for menuClickListener, then shows a new popup at the bottom of ll_main.
         */
        void showRecordMenu(RecordViewHolder holder, CallRecord record, View itemView) {
            if (mediaPlayer != null
                    && (mediaPlayer.isPlaying())) {
                mediaPlayer.stop();
                holder.playCheckBox.setChecked(false);
            }
            selectedRecord = record;
            recordMenu = new CallRecordPopup(CallRecorderActivity.this, menuClickListener);
            recordMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            recordMenu.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        private String formatTime(long time) {
            dateBuffer.setTime(time);
            return dateFormat.format(dateBuffer);
        }
    }

    /**
     * Dismisses the menu, then dispatches by button id. Every branch relies on selectedRecord
     * having been set by showRecordMenu.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recordMenu.dismiss();
            switch (v.getId()) {
                case R.id.btn_share_record:
                    File file = new File(selectedRecord.getFilePath());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                    intent.putExtra(Intent.EXTRA_TEXT, selectedRecord.getName());
                    // The recording is shared as a file Uri with a generic octet-stream type, with
                    // its file name as subject and the record name as text.
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("application/octet-stream");
                    startActivity(intent);
                    break;
                case R.id.btn_delete_record:
                    // Delete only opens a confirmation popup. The removal itself happens in
                    // deleteClickListener.
                    deleteConfirmPopup = new DeleteRecordPopup(
                            CallRecorderActivity.this, deleteClickListener, true);
                    deleteConfirmPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    deleteConfirmPopup.showAtLocation(
                            (View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_rename_record:
                    showRenameDialog(
                            selectedRecord.getName(), selectedRecord.getFilePath());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * On confirmation, deletes the database row whose filepath matches selectedRecord, then the
     * file, then reloads the list. selectedPosition is reset to -1 so no row is shown as playing.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            deleteConfirmPopup.dismiss();
            DbManager db;
            WhereBuilder whereBuilder;

            switch (view.getId()) {
                case R.id.btn_delete_record:
                    db = x.getDb(RecordDatabase.getDaoConfig());
                    whereBuilder = WhereBuilder.b("filepath", "=", selectedRecord.getFilePath());
                    try {
                        db.delete(CallRecord.class, whereBuilder);
                        db.close();
                        // If the database step throws, the file deletion and the reload are
                        // skipped.
                        new File(selectedRecord.getFilePath()).delete();
                        refreshRecordList();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectedPosition = -1;
                    recordAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The float-window row flips the switch with animation. The contacts row opens
     * CallContactActivity with RecordOrSafety set to true.
     */
    @OnClick({R.id.rl_float_window, R.id.rl_record_contacts})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_float_window:
                mSwitchFloatWindow.setCheckedAnimated(!mSwitchFloatWindow.isChecked());
                break;
            case R.id.rl_record_contacts:
                Intent intent = new Intent(CallRecorderActivity.this, CallContactActivity.class);
                intent.putExtra("RecordOrSafety", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }

    }

    /**
     * Prefills the old name and routes Save to renameRecord, with filePath as the lookup key. The
     * dialog is kept in renameDialog so both buttons can dismiss it.
     */
    public void showRenameDialog(String oldName, String filePath) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_rename_record, null);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(dialogView);
        ImageView cancleBtn = (ImageView) dialogView.findViewById(R.id.btn_cancel);
        EditText nameEdit = (EditText) dialogView.findViewById(R.id.et_name_new);
        nameEdit.setText(oldName);
        Button saveBtn = (Button) dialogView.findViewById(R.id.bt_name_ok);
        saveBtn.setOnClickListener(
                v -> renameRecord(filePath, nameEdit, v));
        cancleBtn.setOnClickListener(
                this::dismissRenameDialog);
        renameDialog = dialogBuilder.show();
    }

    /**
     * Finds the record by file path, writes the edited text into only the name column, and
     * reloads. Empty text is saved as is, and bindView then shows a generated label for that
     * record.
     */
    final void renameRecord(String path, EditText nameEdit, View v) {
        DbManager db = x.getDb(RecordDatabase.getDaoConfig());
        try {
            CallRecord qRecord = db.selector(CallRecord.class)
                    .where("filepath", "=", path).findFirst();

            qRecord.setName(nameEdit.getText().toString());
            db.update(qRecord, "name");
            db.close();
            refreshRecordList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        selectedPosition = -1;
        recordAdapter.notifyDataSetChanged();
        renameDialog.dismiss();
    }

    final void dismissRenameDialog(View v) {
        renameDialog.dismiss();
    }
}
