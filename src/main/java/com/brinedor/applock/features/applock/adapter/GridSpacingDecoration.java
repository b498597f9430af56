/*
 * Spaces the items of a grid-style RecyclerView and paints the gaps in one color. getItemOffsets
 * reads the span count from a GridLayoutManager or StaggeredGridLayoutManager and splits the
 * horizontal spacing across the columns. Items that isEdgeItem accepts get a top inset, and every
 * item gets a bottom inset of one spacing. onDraw then fills a band under each laid-out child and
 * another to its right with the paint, using the same spacing value as the offsets.
 */
package com.brinedor.applock.features.applock.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView的GridLayoutManager布局的分割线
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Paint paint;

    public GridSpacingDecoration(int spacing, @ColorInt int spacingColor) {
        this.spacing = spacing;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(spacingColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the layout position, so the insets follow where the item is laid out.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        isLastRow(parent, position, spanCount, childCount);
        boolean isLastColumn = isEdgeItem(parent, position, spanCount, childCount);

        int totalSpacing = (spanCount - 1) * spacing;// 由spanCount算出总间隔
        // Each item's left and right insets add up to eachSpacing, and the insets of neighbouring
        // items add up to one spacing; e.g. spanCount 3 and spacing 12 give eachSpacing 8 and
        // (left, right) of (0, 8), (4, 4) and (8, 0), leaving no gap at the outer edges.
        int eachSpacing = totalSpacing / spanCount;
        int left = (spacing - eachSpacing) * (position % spanCount);// 计算每个Item的左间隔
        int right = eachSpacing - left;// 计算每个item的右间隔
        // The flag holds the isEdgeItem result; those items get a top inset of (spanCount - 1) *
        // spacing / spanCount in integer division, e.g. 8 for 3 spans and spacing 12.
        int top = isLastColumn ? (spanCount - 1) * spacing / spanCount : 0;
        int bottom = spacing;

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        drawDividers(c, parent);
    }

    /**
     * 画出分割线
     */
    private void drawDividers(Canvas c, RecyclerView parent) {
        // For each attached child, fills a bottom band as wide as the child and spacing tall,
        // below its bottom margin. It also fills a right band spacing wide, from the child's top
        // to spacing past its bottom, so the corner where the two bands meet is filled too.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getLeft();
            int right = child.getRight();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

            final int top2 = child.getTop();
            final int bottom2 = child.getBottom() + spacing;
            final int left2 = child.getRight() + params.rightMargin;
            final int right2 = left2 + spacing;
            if (paint != null) {
                c.drawRect(left2, top2, right2, bottom2, paint);
            }
        }
    }

    /**
     * 是不是最后一排
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            if (childCount == (pos / spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the item is on the edge: the first row of a grid, or the last span of a staggered grid.
     */
    private boolean isEdgeItem(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount % spanCount == 0 ? childCount / spanCount : (childCount / spanCount + 1);
            // pos / spanCount is the zero-based row, so this holds for positions 0 to spanCount -
            // 1, e.g. 0 to 2 with 3 spans.
            if ((pos / spanCount + 1) == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // In a vertical staggered grid, true for positions past the last full row; e.g. 10
                // items and 3 spans give 9, so only position 9.
                if (pos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else {
                // Horizontally, true for every spanCount-th position, e.g. 2, 5 and 8 with 3
                // spans.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the manager's span count, or -1 when the layout manager is neither grid type.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


}
