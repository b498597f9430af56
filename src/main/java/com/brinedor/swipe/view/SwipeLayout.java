package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinedor.swipe.R;

/**
 * Root of swipe_layout: a full-screen overlay window holding a dimmed background, the sector menu
 * and its two editors. A tap on the background closes the menu.
 */
public class SwipeLayout extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private View backgroundView;
    private AngleLayout angleLayout;
    private EditFavoriteLayout editFavoriteLayout;
    private EditToolsLayout editToolsLayout;
    private boolean showing;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = CatchView.overlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.swipe_background);
        angleLayout = (AngleLayout) findViewById(R.id.angle_layout);
        editFavoriteLayout = (EditFavoriteLayout) findViewById(R.id.edit_favorite_layout);
        editToolsLayout = (EditToolsLayout) findViewById(R.id.edit_tools_layout);
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public AngleLayout getAngleLayout() {
        return angleLayout;
    }

    public EditFavoriteLayout getEditFavoriteLayout() {
        return editFavoriteLayout;
    }

    public EditToolsLayout getEditToolsLayout() {
        return editToolsLayout;
    }

    public void openLeft() {
        open(true);
    }

    public void openRight() {
        open(false);
    }

    /**
     * Shows the window with the menu folded into the given corner; an open menu stays as it is.
     */
    private void open(boolean left) {
        if (!showing) {
            angleLayout.setLeft(left);
            angleLayout.setAngleLayoutScale(0f);
            setSwipeBackgroundViewAlpha(0f);
            windowManager.addView(this, params);
            showing = true;
        }
    }

    public void animateOpen() {
        angleLayout.animateOpen();
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isIdle() {
        return !angleLayout.isAnimating();
    }

    public void setSwipeBackgroundViewAlpha(float alpha) {
        backgroundView.setAlpha(alpha);
    }

    public void dismiss() {
        angleLayout.dismiss();
    }

    /**
     * Called when the closing animation ends.
     */
    void removeWindow() {
        if (showing) {
            windowManager.removeView(this);
            showing = false;
            angleLayout.setEditState(0);
            hideEditTools();
            hideEditFavorite();
        }
    }

    public void showEditTools() {
        editToolsLayout.setVisibility(VISIBLE);
    }

    public void hideEditTools() {
        editToolsLayout.setVisibility(GONE);
    }

    public void showEditFavorite() {
        editFavoriteLayout.setVisibility(VISIBLE);
    }

    public void hideEditFavorite() {
        editFavoriteLayout.setVisibility(GONE);
    }
}
