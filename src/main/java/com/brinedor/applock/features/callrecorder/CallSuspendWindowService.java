package com.brinedor.applock.features.callrecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.callrecorder.db.CallRecord;
import com.brinedor.applock.features.callrecorder.db.RecordDatabase;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.LogUtils;
import com.brinedor.applock.utils.PrefUtils;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a draggable floating window during a call and records audio in segments. Pausing stops the
 * recorder, resuming starts a new segment file, and stopping joins all segments into one file.
 */
public class CallSuspendWindowService extends Service {
    private float downX;
    private float downY;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private CallFloatView floatView;
    private int elapsedSeconds = 0;//全局时间


    private boolean recording = false;
    private volatile Thread timerThread;
    /**
     * startTimeMillis names the merged file and its database row. segmentTimeMillis names each
     * segment started on resume.
     */
    private Long startTimeMillis = 1L, segmentTimeMillis = 1L;

    private MediaRecorder recorder;
    /**
     * Segment files in recording order. mergeSegments keeps the header of the first entry only.
     */
    private ArrayList<String> segmentPaths = new ArrayList<>();

    /**
     * canStart true means the next begin click starts or resumes. firstRecording true means that
     * start creates a new file and database row.
     */
    boolean canStart = true;
    boolean firstRecording = true;

    private String outputPath;

    private float rawX;
    private float rawY;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean saveRequested = false;//停止时是否需要保存录音
    private String timeText;//停止的时候记录时间

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        setupWindow();
        bindButtons();
        String number;
        if (intent != null) {
            number = intent.getStringExtra("NUMBER");
            // The call's caller, which startRecording reads for the record
            ContactInfo contact = ContactPhotoDao.findContactByPhone(this, number);
            PrefUtils.putString(AppConstants.peopleCallPhoneNumber, number);
            PrefUtils.putString(AppConstants.peopleCallPhoneName, contact == null ? "" : contact.name);
        } else {
            // A null intent gets a placeholder number so the digit filter below has a string to
            // work on.
            number = "123456";
            Analytics.logEvent("TY_intent_number_new==null");
        }
        // The recording starts automatically at most once per service instance.
        if (firstRun) {
            firstRun = false;
            // The stored value ";" (the default) means no number list is set, so every call is
            // recorded. Otherwise only listed numbers are recorded, compared by digits only, e.g.
            // "+1 (555) 010" becomes "1555010".
            if (PrefUtils.getString(AppConstants.callRecordPhone, ";").equals(";")) {
                new Handler().postDelayed(this::triggerRecord,
                        800);
            } else if (ContactHelper.isInSavedListB(number.replaceAll("[^0-9]", ""))) {
                new Handler().postDelayed(this::triggerRecordAlt,
                        800);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 自己触发一次录制功能。
     */
    final void triggerRecord() {
        // Goes through the click handler so the click lock, button text and timer are set up as
        // for a user tap.
        floatView.suspendBeginLayout.callOnClick();
    }

    final void triggerRecordAlt() {

        floatView.suspendBeginLayout.callOnClick();
    }


/*------------------------------建立悬浮窗口---------------------------------------*/

    private void setupWindow() {
        if (floatView == null) {
            floatView = new CallFloatView(this);
        }
        /** 窗口的位置大小的设计*/

        layoutParams = new WindowManager.LayoutParams();
        getApplication();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // This window type needs the overlay permission. Without it addView throws, and the
        // failure below is only logged.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // This assignment replaces the flags set above, so only FLAG_NOT_FOCUSABLE is in effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.START | Gravity.TOP;


        layoutParams.alpha = 1.0f;
        layoutParams.x = 30;
        layoutParams.y = 50;

        //获取屏幕的宽度设置界面和交互动画的大小位置
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Leaves 80 px of the screen width uncovered, e.g. 1080 px screen gives a 1000 px window
        // that starts at x = 30.
        layoutParams.width = screenWidth - 80;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        try {
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        floatView.setOnTouchListener(this::onDrag);
    }

    private boolean firstRun = true;//第一次运行时自动触发录制

    final boolean onDrag(View v, MotionEvent event) {
        // 获取状态栏高度
        Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // Raw coordinates are screen positions. Y is reduced by the top of the visible frame,
        // which is the status bar height.
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                updatePosition();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * 开启一个录音计时的线程
     */
    public void startRecordingThread() {
        timerThread = new Thread(this::runTimer);
        timerThread.start();
    }

    /**
     * Posts the elapsed whole seconds to the UI thread once per second while recording is true. A
     * resume continues from the current count. Only a stop or a new recording resets it.
     */
    final void runTimer() {
        while (recording && Thread.currentThread() == timerThread) {// 使用while循环实现停表
            Message msg = Message.obtain();
            msg.arg1 = 1;
            // what carries a second count, not a message type.
            msg.what = elapsedSeconds; // 记录已用时间

            timeHandler.sendMessage(msg);// 更新已用时间
            SystemClock.sleep(1000);// 线程休眠一秒
            elapsedSeconds++;
        }

    }

    public void bindButtons() {
        floatView.suspendStopLayout.setOnClickListener(this::onStopClick);
        floatView.suspendBeginLayout.setOnClickListener(this::onRecordClick);
    }

    /**
     * Stops the recording and resets state so the next begin click starts a new file. The duration
     * is saved only if begin was clicked since the last stop.
     */
    final void onStopClick(View v) {

        // Blocked for 800 ms so repeated taps are ignored.
        floatView.suspendStopLayout.setClickable(false);

        recording = false;

        firstRecording = true;
        canStart = true;
        elapsedSeconds = 0;

        if (saveRequested) {
            saveRequested = false;
            // saveRecording also stops the recorder. It must run before mergeSegments so the last
            // segment file is finished before it is read.
            saveRecording(timeText);
        }
        floatView.timeRecordText.setText("00:00:00");
        floatView.beginText.setText(getResources().getString(R.string.tv_start));
        //关闭时将现有的录音分段文件合并
        if (segmentPaths != null && segmentPaths.size() != 0) {
            mergeSegments();
            // The files are already deleted by mergeSegments, so only the list is cleared here.
            segmentPaths.clear();
        }
        floatView.twinkleImage.clearAnimation();


        new Handler().postDelayed(this::enableStop,
                800);


    }


    final void enableStop() {
        floatView.suspendStopLayout.setClickable(true);
    }

    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For example, what = 75 gives 75000 ms for formatTime. timeText keeps updating and is
            // the duration that a stop saves.
            int timeel = msg.what * 1000;
            timeText = AppUtils.formatTime(timeel);
            if (recording)
                floatView.timeRecordText.setText(timeText);

        }
    }; // 使用Handler更新已用时间

    /**
     * Toggles between start or resume, and pause. Each toggle locks the button for 800 ms.
     */
    private void onRecordClick(View v) {
        floatView.suspendBeginLayout.setClickable(false);

        // Set on every click so that a later stop stores the duration.
        saveRequested = true;
        //恢复、暂停录制功能
        if (canStart) {
            canStart = false;
            recording = true;

            startRecordingThread();
            floatView.beginText.setText(getResources().getString(R.string.tv_pause));//录制时显示暂停功能

            if (firstRecording) {
                elapsedSeconds = 0;
                firstRecording = false;
                // Only the first start creates the database row and the merged output path. Later
                // starts only add segment files.
                startRecording(true);
                Log.d("type", "用户录音功能:");
            } else {

                Log.d("type", "继续用录音功能:");

                startRecording(false);
            }


            floatView.beginImage.setImageResource(R.drawable.popup_pause);


            floatView.twinkleImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation));


        } else {
            Log.d("type", "用户暂停录音功能:");
            canStart = true;
            recording = false;

            // Ends the current segment file. A resume writes a new one, and all of them are joined
            // on stop.
            stopRecorder();//暂停录音

            floatView.beginText.setText(getResources().getString(R.string.tv_continue));

        }
        new Handler().postDelayed(this::enableRecord,
                800);


    }

    final void enableRecord() {
        floatView.suspendBeginLayout.setClickable(true);
    }

    /**
     * 悬浮窗口按下和抬起的时候更新位置
     */
    public void updatePosition() {
        // Keeps the finger at the same point inside the window, e.g. rawX 400 and downX 50 gives x
        // = 350.
        int x = (int) (rawX - downX);
        int y = (int) (rawY - downY);
        layoutParams.x = x;
        layoutParams.y = y;
        try {
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存录音文件记录文件的时间
     */
    public void saveRecording(String time) {
        // time is null when no timer tick has arrived yet. The row is found by the same path that
        // startRecording stored.
        if (time==null){
            time ="00:00:00";
        }

        File folder = new File(AppConstants.lockRecordDirectory);
        if (!folder.exists())//目录不存在则新建相关的目录
            folder.mkdirs();
        String filePath = folder + "/" + startTimeMillis + ".mp3";


        try {
            DbManager db = x.getDb(RecordDatabase.getDaoConfig());
            CallRecord records = db.selector(CallRecord.class).where("filepath", "=", filePath).findFirst();
            if (records != null) {
                records.setSize(time);
                System.out.println("查询数据" + records);
                db.update(records, "size");
                db.close();
                Toast.makeText(this, getString(R.string.saved_record), Toast.LENGTH_SHORT).show();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Runs even when no row is found or the database call fails.
        stopRecorder();
    }

    public void stopRecorder() {
        floatView.beginImage.setImageResource(R.drawable.popup_start);
        floatView.twinkleImage.clearAnimation();
        try {
            if (null != recorder) {
                recorder.stop();
                recorder.release();

            }
        } catch (Exception e) {
            LogUtils.error("这就很尴尬了", "begin_Recording:  recorder.stop();");
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }

        recorder = null;
    }

    /**
     * Starts one segment. The first segment goes to startTimeMillis + "1.mp3", e.g. 1500000000000
     * becomes ".../15000000000001.mp3". This keeps it apart from the merged
     * ".../1500000000000.mp3". The data is AMR-NB whatever the extension.
     */
    public void startRecording(boolean isNew) {
        String phoneName = null;//联系人名
        String phoneNumber = null;//联系人号码
        DbManager db = null;
        CallRecord recordPhone = null;
        if (isNew) {
            db = x.getDb(RecordDatabase.getDaoConfig());//数据库管理
            recordPhone = new CallRecord();//通话记录
            phoneName = PrefUtils.getString(AppConstants.peopleCallPhoneName, "");//联系人名
            phoneNumber = PrefUtils.getString(AppConstants.peopleCallPhoneNumber, "");//联系人号码
        }


        recorder = new MediaRecorder();
        // callSpecialPhone (default true) selects call audio instead of the microphone.
        if (PrefUtils.getBoolean(AppConstants.callSpecialPhone, true)) {
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);// 录制通话双方的声音
            } catch (RuntimeException e) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
        } else {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


        File folder = new File(AppConstants.lockRecordDirectory);
        if (!folder.exists())//目录不存在则新建相关的目录
            folder.mkdirs();
        String mPath = null;
        if (isNew) {
            startTimeMillis = System.currentTimeMillis();
            outputPath = folder + "/" + startTimeMillis + ".mp3";
            mPath = folder + "/" + startTimeMillis + "1.mp3";
        } else {
            segmentTimeMillis = System.currentTimeMillis();
            mPath = folder + "/" + segmentTimeMillis + ".mp3";
        }


        recorder.setOutputFile(mPath);
        try {
            recorder.prepare();

            recorder.start();
            segmentPaths.add(mPath);
            //保存录音的信息

            if (isNew) {
                recordPhone.setCallNumber(phoneNumber);

                recordPhone.setName(phoneName);

                recordPhone.setFilePath(folder + "/" + startTimeMillis + ".mp3");
                recordPhone.setTime(startTimeMillis);
                recordPhone.setSize("00:00:00");

                db.save(recordPhone);

                db.close();
            }


            LogUtils.info("aaa", "begin_Recording: 开始录音");
        } catch (Exception e) {
            // The first failure with call audio switches the pref to the microphone and retries
            // once. Because the retry runs with the pref false, a second failure cannot recurse.
            // It restores the pref to true and sets callRecordError instead.
            if (PrefUtils.getBoolean(AppConstants.callSpecialPhone, true)) {
                PrefUtils.putBoolean(AppConstants.callSpecialPhone, false);
                stopRecorder();
                startRecording(isNew);
                LogUtils.error("aaa", "begin_Recording: 版本特殊");

            } else {
                PrefUtils.putBoolean(AppConstants.callSpecialPhone, true);
                PrefUtils.putBoolean(AppConstants.callRecordError, true);
                Log.e("aaa", "begin_Recording: 无法录音");
            }
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        recording = false;
        removeWindow();
    }

    public void removeWindow() {
        try {
            // The simulated stop click saves and merges a recording still in progress before the
            // window goes.
            floatView.suspendStopLayout.callOnClick();
            windowManager.removeView(floatView);
        } catch (Throwable t) {

            t.printStackTrace();
        }

        this.stopSelf();
    }

    /**
     * Each AMR-NB segment starts with the same 6-byte header. Only the first copy is kept so the
     * result is one continuous stream.
     */
    public void mergeSegments() {

        File file = new File(outputPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < segmentPaths.size(); i++) {
            File paths = new File(segmentPaths.get(i));
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(paths);
                // The buffer is sized to the whole file from available(), so the file is normally
                // copied in a single pass.
                byte[] buffer = new byte[Math.max(fis.available(), 1)];
                int n;
                if (i == 0) {
                    while ((n = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                } else {
// 第一段的录音文件头可以共用，后续分段跳过6字节的文件头
                    fis.skip(6);
                    while ((n = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }

                }
                fos.flush();
                fis.close();
                System.out.println("合成文件长度：" + file.length());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Segments are deleted even if some of them failed to copy.
        deleteSegments();

    }

    private void deleteSegments() {
        for (int i = 0; i < segmentPaths.size(); i++) {
            File file = new File(segmentPaths.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
