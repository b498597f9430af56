/*
 * Plays one video full screen behind the password-guarded base activity. The "from" extra picks
 * the source of the path: 0 reads a path string directly, 1 un-hides a FileInfo's file for
 * playback, and 2 plays a FileInfo's file as it is. A loading spinner shows until the player is
 * prepared, and playback ends the activity. The playback position is kept across state saves, and
 * for source 1 the file is renamed back to its hidden name when the activity stops.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.features.filehide.FileUtils;
import com.brinedor.applock.model.FileInfo;

public class VideoPlayerActivity extends FullscreenNeedPasswordActivity {
    private VideoView videoView;  //视频播放器
    private ProgressDialog loadingDialog; //系统加载对话框
    private FileInfo fileInfo;
    private String hiddenFileName;
    private int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        Bundle extras = getIntent().getExtras();
        // Missing "from" falls back to 0. An unknown value, or a null FileInfo, leaves the path as
        // the empty string.
        sourceType = extras.getInt("from", 0);

        String position = "";

        if (sourceType == 0) {
            position = extras.getString("position");
        } else if (sourceType == 1) {
            fileInfo = (FileInfo) extras.getSerializable("info");
            if (fileInfo != null) {
                // unhideFile returns the visible name the file now has. It is kept so onStop can
                // rename that exact file back.
                hiddenFileName = FileUtils.unhideFile(fileInfo);
                position = fileInfo.filePath+"/"+ hiddenFileName;
            }
        } else if (sourceType == 2) {
            fileInfo = (FileInfo) extras.getSerializable("info");
            if (fileInfo != null) {
                position = fileInfo.filePath+"/"+ fileInfo.fileName;
            }

        }
        // The layout params stretch the view to all four parent edges as well as filling it.
        videoView = (VideoView) findViewById(R.id.activity_video_player);
        //设置播放路径

        videoView.setVideoPath(position);
        //设置宽高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(params);
        new ProgressBar(this);
        //显示加载过程对话框
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        //设置对话框标题
        loadingDialog.setTitle(getResources().getString(R.string.photo_to_load));
        //显示对话框
        loadingDialog.show();
        // The spinner hides and playback starts only once the media is prepared, so a path that
        // never prepares leaves the non-cancelable spinner up.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
            }
        });
        // Reaching the end closes the player.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        // 创建并为VideoView设置MediaController对象

        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 取得指定的播放进度，并通过VideoView的seekTo()方法让程序从该进度开始播放
        int time = (int) savedInstanceState.getLong("time");
        // Restores the "time" value saved in onSaveInstanceState. It is stored as a long and cast
        // back to the int milliseconds that seekTo takes.
        videoView.seekTo(time);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 把当前的播放进度保存起来
        outState.putLong("time", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        //视频暂停
        super.onPause();
        // Pausing here lets playback resume from the same place if the activity returns to the
        // foreground.
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 离开播放界面时重新隐藏文件
        if (sourceType == 1 && fileInfo != null) {
            // Puts the hidden name back on the file each time the activity stops, then finishes.
            // The next viewing therefore un-hides it afresh.
            FileUtils.renameFile(
                    fileInfo.filePath + "/" + hiddenFileName,
                    fileInfo.filePath + "/" + fileInfo.hideName);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the spinner if it is still up, for example when the activity ends before the
        // video prepared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();

    }

}
