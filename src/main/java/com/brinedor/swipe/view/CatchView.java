package com.brinedor.swipe.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.brinedor.swipe.R;

/**
 * An invisible strip at a bottom corner of the screen, in its own overlay window. A drag that
 * starts on it reports the side, the drag's progress and its release.
 */
public class CatchView extends View {

    public interface CatchViewListener {
        void onSlideLeft();

        void onSlideRight();

        void onSliding(float alpha);

        void onSlideRelease(View v, boolean expand);
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private final float slideDistance;
    private CatchViewListener listener;
    private int state;
    private boolean showing;
    private boolean sliding;
    private float downX;
    private float downY;

    public CatchView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = overlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        slideDistance = 3 * getResources().getDimensionPixelSize(R.dimen.angleitem_size);
    }

    /**
     * Window parameters for the sidebar's overlays.
     */
    static WindowManager.LayoutParams overlayParams(int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    public void setOnEdgeSlidingListener(CatchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Side 1 is the left corner and 2 the right one; x and y move the strip away from the corner.
     */
    public void setup(int side, int x, int y, int width, int height) {
        state = side;
        params.gravity = Gravity.BOTTOM | (side == 1 ? Gravity.LEFT : Gravity.RIGHT);
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
    }

    public void updateLayout() {
        if (showing) {
            windowManager.updateViewLayout(this, params);
        }
    }

    public void show() {
        if (!showing) {
            windowManager.addView(this, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(this);
            showing = false;
        }
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress = Math.min(1f, (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY) / slideDistance);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                sliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && progress * slideDistance > touchSlop) {
                    sliding = true;
                    if (state == 1) {
                        listener.onSlideLeft();
                    } else {
                        listener.onSlideRight();
                    }
                }
                if (sliding) {
                    listener.onSliding(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // A drag past a third of the way opens the menu; a shorter one closes it again.
                    listener.onSlideRelease(this, event.getActionMasked() == MotionEvent.ACTION_UP && progress > 0.33f);
                }
                return true;
            default:
                return true;
        }
    }
}
