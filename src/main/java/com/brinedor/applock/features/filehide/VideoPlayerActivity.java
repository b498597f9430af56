/*
 * Plays one video full screen from a path chosen by the from extra. With 0 the path is read as a
 * string under "position"; with 1 a hidden file is revealed through FileUtils.unhideFile and
 * played under its revealed name; with 2 a file is played in place. A loading dialog stays up
 * until the player is prepared, then playback starts, and the screen finishes when the video ends.
 * The playback position survives recreation through the saved state.
 */
package com.brinedor.applock.features.filehide;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.model.FileInfo;

public class VideoPlayerActivity extends FullscreenNeedPasswordActivity {
    private VideoView videoView;
    private ProgressDialog loadingDialog;

    private FileInfo fileInfo;
    private String encryptedName;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        Bundle extras = getIntent().getExtras();
        from = extras.getInt("from", 0);

        // Stays empty when from is not 0, 1 or 2, or when info is missing.
        String videoPath = "";
        if (from == 0) {
            videoPath = extras.getString("position");
        } else if (from == 1) {
            fileInfo = (FileInfo) extras.getSerializable("info");
            if (fileInfo != null) {
                encryptedName = FileUtils.unhideFile(fileInfo);
                videoPath = fileInfo.filePath + "/" + encryptedName;
            }
        } else if (from == 2) {
            fileInfo = (FileInfo) extras.getSerializable("info");
            if (fileInfo != null) {
                videoPath = fileInfo.filePath + "/" + fileInfo.fileName;
            }
        }

        videoView = (VideoView)findViewById(R.id.activity_video_player);
        videoView.setVideoPath(videoPath);
        // Match-parent size and all four parent edges stretch the view over the whole layout.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(relativeParams);

        new ProgressBar(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle(getResources().getString(R.string.photo_to_load));
        // Not cancelable, so it stays until onPrepared or onDestroy dismisses it.
        loadingDialog.show();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The position was saved as a long in milliseconds and is cast back to int for seekTo.
        int position = (int)savedInstanceState.getLong("time");
        videoView.seekTo(position);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("time", videoView.getCurrentPosition());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the position when the screen leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // hide the revealed video again and leave
        if (from == 1 && fileInfo != null) {
            FileUtils.renameFile(fileInfo.filePath + "/" + encryptedName, fileInfo.filePath + "/" + fileInfo.hideName);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that a dialog still showing when the screen closes early is not left
        // attached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
