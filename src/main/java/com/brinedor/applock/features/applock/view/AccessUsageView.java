/*
 * Shows an inflated panel that reports a single "selected" event to one optional listener. Clicks
 * on the okay button and on the view itself are wired through listener objects made by
 * AccessUsageForwardClickListener and AccessUsageItemClickListener. onOkayClick and onViewClick
 * run the same callback, so the listener cannot tell which one was tapped.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class AccessUsageView extends FrameLayout {
    
    private TextView okayButton;
    private OnSelectListener selectListener;
    
    public AccessUsageView(Context context) {
        super(context);
        init();
    }

    public AccessUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    /**
     * Each constructor runs this. Calling it again inflates and attaches the layout a second time.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_float_ball, this, true);
        okayButton = (TextView) findViewById(R.id.dia_okay);
        okayButton.setOnClickListener(AccessUsageForwardClickListener.create(this));
        setOnClickListener(AccessUsageItemClickListener.create(this));
    }

    /**
     * This is a no-op until setSelectListener has stored a listener, and onOkayClick has the same
     * body.
     */
    final void onViewClick(View view) {
        if (selectListener != null) {
            selectListener.onSelect();
        }
    }
    
    final void onOkayClick(View view) {
        if (selectListener != null) {
            selectListener.onSelect();
        }
    }

    /**
     * Only one listener is held. A new call replaces the old one, and passing null turns the taps
     * off.
     */
    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect();
    }
}
