package com.brinedor.applock.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A spinning arc shown while a list loads. The arc takes each scheme colour in turn. */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.GRAY};
    private int frame;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // One turn takes 60 frames; the colour changes with each turn.
        paint.setColor(colors[(frame / 60) % colors.length]);
        canvas.drawArc(oval, frame * 6 % 360, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            frame++;
            postInvalidateOnAnimation();
        }
    }
}
