package com.brinedor.photoselector.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 照片选择页顶部的标题栏
 */
public class CommonActionBarView extends RelativeLayout {

    public CommonActionBarView(Context context) {
        super(context);
    }

    public CommonActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
