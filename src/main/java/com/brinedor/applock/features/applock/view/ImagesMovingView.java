package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 拖动换位时盖在照片上的一层：画出被拖动的框，并找出它当前落在哪个照片位置上 (目标位置)。
 */
public class ImagesMovingView extends View {

    public interface ImagesMovingDelegate {
        void onTouchEvent(MotionEvent event);
    }

    private List<Rect> targetRects;
    private ImagesMovingDelegate delegate;
    private Rect startRect;
    private Rect targetRect;
    private final Rect movingRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImagesMovingView(Context context) {
        this(context, null);
    }

    public ImagesMovingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setTargetRects(List<Rect> targetRects) {
        this.targetRects = targetRects;
    }

    public void setDelegate(ImagesMovingDelegate delegate) {
        this.delegate = delegate;
    }

    public Rect getStartRect() {
        return startRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public void setMovingRects(Rect startRect, Rect targetRect) {
        this.startRect = startRect;
        this.targetRect = targetRect;
        if (startRect != null) {
            movingRect.set(startRect);
        }
        invalidate();
    }

    /**
     * dx, dy: 手指从按下处移动的距离；left, top: 被拖动框的新位置。目标位置为包含框中心的那个照片位置。
     */
    public void updateMovingPosition(int dx, int dy, int left, int top) {
        if (startRect == null) {
            return;
        }
        movingRect.set(startRect);
        movingRect.offsetTo(left, top);
        targetRect = null;
        if (targetRects != null) {
            for (Rect rect : targetRects) {
                if (rect.contains(startRect.centerX() + dx, startRect.centerY() + dy)) {
                    targetRect = rect;
                    break;
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (delegate != null) {
            delegate.onTouchEvent(event);
        }
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startRect == null) {
            return;
        }
        if (targetRect != null) {
            paint.setColor(Color.GREEN);
            canvas.drawRect(targetRect, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(movingRect, paint);
    }
}
