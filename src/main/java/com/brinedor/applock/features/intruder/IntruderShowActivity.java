package com.brinedor.applock.features.intruder;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.features.intruder.view.IntruderCapture;
import com.brinedor.applock.model.IntruderModel;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.AppUtils;

import java.util.ArrayList;

/**
 * 入侵提醒: shows the newest intruder photo after an unlock. AppLockView pauses the lock service
 * before starting it; leaving this screen resumes it.
 */
public class IntruderShowActivity extends FullscreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_show);
        ArrayList<IntruderModel> records = IntruderCapture.loadRecords();
        if (!records.isEmpty()) {
            bindRecord(records.get(0), (ImageView) findViewById(R.id.iv_intruder_photo),
                    (TextView) findViewById(R.id.tv_intruder_info));
        }
        findViewById(R.id.btn_intruder_ok).setOnClickListener(v -> finish());
    }

    static void bindRecord(IntruderModel model, ImageView photo, TextView info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        photo.setImageBitmap(BitmapFactory.decodeFile(model.photoFilePath, options));
        info.setText(info.getContext().getString(R.string.intruder_info,
                AppUtils.getAppName(info.getContext(), model.intrudePackageName),
                model.intruderLongTime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLockService.paused = false;
    }
}
