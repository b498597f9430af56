package com.brinedor.applock.ui.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch of the settings rows: a round track with a sliding knob, green when on. A
 * click or setCheckedAnimated slides the knob; setCheckedState sets it without telling the
 * listener.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int OFF_COLOR = Color.rgb(0xC8, 0xC8, 0xC8);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;
    /** Knob position, 0 at the left (off) to 1 at the right (on). */
    private float position;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        super.setChecked(checked);
        position = checked ? 1f : 0f;
        invalidate();
    }

    public void setCheckedAnimated(boolean checked) {
        float from = position;
        setChecked(checked);
        animator = ValueAnimator.ofFloat(from, position).setDuration(200);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setCheckedState(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void toggle() {
        setCheckedAnimated(!isChecked());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(position > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = radius + position * (getWidth() - 2 * radius);
        canvas.drawCircle(cx, radius, radius * 0.85f, paint);
    }
}
