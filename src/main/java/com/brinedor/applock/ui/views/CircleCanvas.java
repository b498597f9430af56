package com.brinedor.applock.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The round wait mark of the web screen. Each nextFrame shows it in the next colour. */
public class CircleCanvas extends View {

    private static final int[] COLORS = {
            Color.rgb(0x42, 0x85, 0xF4), Color.rgb(0xDB, 0x44, 0x37),
            Color.rgb(0xF4, 0xB4, 0x00), Color.rgb(0x0F, 0x9D, 0x58)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public CircleCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void nextFrame() {
        frame = (frame + 1) % COLORS.length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(COLORS[frame]);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
