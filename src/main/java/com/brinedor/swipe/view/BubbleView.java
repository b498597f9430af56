package com.brinedor.swipe.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinedor.swipe.R;

/**
 * A floating button in its own overlay window. A tap asks to open the menu; a drag moves it, and on
 * release it settles on the nearer side of the screen.
 */
public class BubbleView extends ImageView {

    public interface BubbleViewListener {
        void onOpenClick();
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private BubbleViewListener listener;
    private boolean showing;
    private boolean dragging;
    private float downX;
    private float downY;
    private int startX;
    private int startY;

    public BubbleView(Context context) {
        super(context);
        setImageResource(R.drawable.swipe_bubble);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        params = CatchView.overlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = params.height = getResources().getDimensionPixelSize(R.dimen.angleitem_size);
        params.y = getResources().getDisplayMetrics().heightPixels / 2;
    }

    public void setOnOpenClickListener(BubbleViewListener listener) {
        this.listener = listener;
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

    public boolean isLeftSide() {
        return params.x + params.width / 2 < getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(dx, dy) > touchSlop;
                if (dragging && showing) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    listener.onOpenClick();
                } else if (showing) {
                    params.x = isLeftSide() ? 0 : getResources().getDisplayMetrics().widthPixels - params.width;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
