package com.brinedor.applock.mainapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LockGridView extends GridView {

    public LockGridView(Context context) {
        super(context);
    }

    public LockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The size is shifted by two because a MeasureSpec keeps its mode in the top two bits. With no
     * height limit, every row is measured and laid out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Let the grid take all the height it needs so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
