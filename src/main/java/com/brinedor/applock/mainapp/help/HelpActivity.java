/*
 * Shows a help screen that plays the raw help video only while the activity is started. The back
 * icon and the back key both leave through onBackPressed.
 */
package com.brinedor.applock.mainapp.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;

import java.io.IOException;

public class HelpActivity extends FullscreenNeedPasswordActivity {
    @BindView(R.id.video)
    TextureVideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must follow setContentView so that the video view exists to be found.
        ButterKnife.bind(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.how_to_use);
        findViewById(R.id.ivBack).setOnClickListener(this::onBackButtonClicked);
    }

    final void onBackButtonClicked(View view){
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The source is set again on every start because onStop stops playback. An IOException
            // is only logged, leaving the screen without video.
            video.setRawData(R.raw.help);
            video.play();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        video.stop();
    }

    @Override
    public void onBackPressed() {
        // The transition override comes right after finish so that this exit uses the slide
        // animations.
        finish();
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }
}
