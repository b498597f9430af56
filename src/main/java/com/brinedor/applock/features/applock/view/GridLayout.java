/*
 * Lays out its children in a fixed-column grid of equal cells, sized from the largest child.
 * onMeasure measures every child unconstrained, keeps the largest width and height, and stores the
 * child count that onLayout later reads, so layout depends on a prior measure. onLayout splits its
 * bounds into cells and forces each child to the cell size. Children come from a GridAdapter in
 * order, and the click and touch setters attach per-position listeners only once an adapter is
 * set.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {

    private final String tag = "GridLayout";
    /**
     * Gap in pixels; the default of -20 makes neighbouring cells overlap by 20 px and starts the
     * first row 20 px above the top.
     */
    public int spacing = -20;
    public int columns = 4;
    GridAdapter adapter;
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;
    /**
     * Written in onMeasure and read in onLayout, and it counts GONE children too.
     */
    int childCount = 0;

    float cellWidth = 0, cellHeight = 0;

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;

        int widthSize;
        int heightSize;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            widthSize = maxChildWidth;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSize = maxChildHeight;
        }

        //调用每个子View的measure()
        int expandSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.UNSPECIFIED);
        // Children get the parent's sizes but UNSPECIFIED mode, so each one reports its natural
        // size.
        int expandSpecHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                (heightMeasureSpec), MeasureSpec.UNSPECIFIED);


        childCount = getChildCount();

        // With no children the default measure runs, and onLayout returns early because childCount
        // is 0.
        if (childCount == 0) {
            super.onMeasure(expandSpec, expandSpecHeight);
            return;
        }

        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(expandSpec, expandSpecHeight);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        //测量并保存layout的宽高
        int rows = (childCount + columns - 1) / columns;
        // Rows round up, so 5 children in 4 columns give 2 rows. With a largest child of 100x120
        // and spacing -20, this asks for 400 - 60 = 340 by 240 - 60 = 180, which resolveSize then
        // fits to the parent's specs.
        setMeasuredDimension(resolveSize(maxChildWidth * columns + spacing * (columns - 1), widthMeasureSpec),
                resolveSize(maxChildHeight * rows + spacing * (rows + 1), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float childLeft, childTop;

        int boundHeight = b - t;
        int boundWidth = r - l;

        int rows;
        //得出行数
        if (childCount % columns == 0) {
            rows = childCount / columns;
        } else {
            rows = childCount / columns + 1;
        }

        // Checked before the division by rows, which would be zero.
        if (childCount == 0) {
            return;
        }

        // This reverses onMeasure: a 340x180 bound with 4 columns and 2 rows gives cells of (340 +
        // 60) / 4 = 100 by (180 + 60) / 2 = 120.
        cellWidth = (float) (boundWidth - spacing * (columns - 1)) / (float) (columns);
        cellHeight = (float) (boundHeight - spacing * (rows + 1)) / (float) (rows);

        // 初始化Top坐标
        childTop = spacing;

        for (int row = 0; row < rows; row++) {

            for (int column = 0; column < columns; column++) {
                View view = getChildAt(row * columns + column);
                // In a partial last row, getChildAt returns null past the last child, and layout
                // stops there.
                if (view == null) {
                    return;
                }

                //放置全新坐标
                childLeft = (cellWidth + spacing) * column;

                //提供窗口大小来重新测量
                if ((cellWidth != view.getMeasuredWidth()) || (cellHeight != view.getMeasuredHeight())) {
                    // Float cell sizes are cut to int here, so a fractional cell is measured
                    // slightly smaller than its float bounds.
                    view.measure(MeasureSpec.makeMeasureSpec((int) cellWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) cellHeight, MeasureSpec.EXACTLY));
                }

                view.layout((int) childLeft, (int) childTop, (int) (childLeft + cellWidth),
                        (int) (childTop + cellHeight));

            }

            //Bottom 坐标迭代
            childTop = childTop + cellHeight + spacing;
        }
    }

    /**
     * Appends one child for each adapter position, in order, after any children already present.
     */
    public void setGridAdapter(GridAdapter adapter) {
        this.adapter = adapter;

        int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            addView(adapter.getView(index));
        }

    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Must be called after setGridAdapter; position i goes to the i-th child.
        if (adapter == null) return;

        for (int index = 0; index < adapter.getCount(); index++) {
            final int position = index;
            getChildAt(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    public void setOnItemTouchListener(final OnItemTouchListener listener) {
        if (adapter == null) return;

        for (int index = 0; index < adapter.getCount(); index++) {
            final int position = index;
            getChildAt(index).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            listener.onItemTouch(view, position);
                            break;
                    }
                    // Returning true consumes every touch, so only ACTION_DOWN reaches the
                    // listener, and the child's own touch handling, including any click listener,
                    // does not run.
                    return true;
                }
            });
        }
    }

    public interface GridAdapter {
        int getCount();

        View getView(int positon);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }

    public interface OnItemTouchListener {
        void onItemTouch(View view, int positon);
    }
}
