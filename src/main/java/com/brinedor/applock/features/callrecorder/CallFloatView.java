/*
 * A floating call-recording panel that inflates call_float_layout into this RelativeLayout. It
 * exposes the layout's images, sub-layouts and texts as public fields for callers to show, hide or
 * update. The timer text is given a thin font loaded from assets.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class CallFloatView extends RelativeLayout {
    public ImageView twinkleImage;
    public ImageView beginImage;
    public LinearLayout suspendBeginLayout;
    public LinearLayout suspendStopLayout;
    public TextView timeRecordText;
    public TextView beginText;

    private Context context;


    public CallFloatView(Context context) {
        super(context);
        // Must be set before init, because initViews reads it to reach the assets.
        this.context = context;
        init();
    }

    public CallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor does not run init, so the child fields and context stay null.
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        initViews();

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view with true attaches the inflated layout to the panel, so the
        // findViewById calls below can find its children.
        inflater.inflate(R.layout.call_float_layout, this, true);

        twinkleImage = (ImageView)findViewById(R.id.iv_twinkle);
        beginImage = (ImageView) findViewById(R.id.iv_begin);

        suspendBeginLayout = (LinearLayout)findViewById(R.id.ll_suspend_begin);
        suspendStopLayout = (LinearLayout)findViewById(R.id.ll_suspend_stop);
        timeRecordText = (TextView)findViewById(R.id.tv_suspend_time_record);
        beginText = (TextView) findViewById(R.id.tv_begin);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/Helvetica_LT_33_Thin_Extended.ttf");
        timeRecordText.setTypeface(typeface);
    }
}
