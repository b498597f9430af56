package com.brinedor.swipe.preference;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

/**
 * The active-area dialog: one row per side and a bar for the size of the strips (0 to 10).
 */
public class SwipeAreaDialog extends SwipeCheckItemDialog<SwipeAreaDialog> {

    public SwipeAreaDialog(Context context) {
        super(context);
    }

    public SwipeAreaDialog withProgress(int progress) {
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setProgress(progress);
        return this;
    }

    public SwipeAreaDialog withSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
        return this;
    }
}
