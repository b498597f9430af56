package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 标签条中横向排列各个标签的容器
 */
public class TabLinearLayout extends LinearLayout {

    public TabLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
