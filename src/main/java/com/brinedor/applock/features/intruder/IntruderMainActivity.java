package com.brinedor.applock.features.intruder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.features.intruder.view.IntruderCapture;
import com.brinedor.applock.model.IntruderModel;

/**
 * 入侵记录: every intruder record with its photo, newest first.
 */
public class IntruderMainActivity extends FullscreenNeedPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_main);
    }

    /** Read on each resume: the password check in front of this screen may have added a record. */
    @Override
    protected void onResume() {
        super.onResume();
        ListView list = (ListView) findViewById(R.id.lv_intruder);
        list.setAdapter(new ArrayAdapter<IntruderModel>(this, 0, IntruderCapture.loadRecords()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_intruder, parent, false);
                }
                IntruderShowActivity.bindRecord(getItem(position),
                        (ImageView) convertView.findViewById(R.id.iv_intruder_photo),
                        (TextView) convertView.findViewById(R.id.tv_intruder_info));
                return convertView;
            }
        });
    }
}
