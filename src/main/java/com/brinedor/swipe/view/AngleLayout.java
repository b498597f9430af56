package com.brinedor.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.swipe.R;

/**
 * Holds the sector menu and unfolds it from its corner: scale 0 is closed, 1 is open.
 */
public class AngleLayout extends FrameLayout {

    /**
     * Told about the edits made in the menu: an item to delete, and a new order of a page's items
     * (tag 1 is the tools page, 2 the favourites page).
     */
    public interface AngleLayoutListener {
        void onAngleItemDelete(View view);

        void onEditItemsChanged(int tag);
    }

    private AngleView angleView;
    private ValueAnimator animator;
    private boolean left = true;

    public AngleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        angleView = (AngleView) findViewById(R.id.angle_view);
    }

    public AngleView getAngleView() {
        return angleView;
    }

    public void setOnDragItemListener(AngleLayoutListener listener) {
        angleView.setOnDragItemListener(listener);
    }

    public void setLeft(boolean left) {
        this.left = left;
        angleView.setLeft(left);
    }

    public void setAngleLayoutScale(float scale) {
        setPivotX(left ? 0 : getWidth());
        setPivotY(getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    public void animateOpen() {
        animateTo(1f);
    }

    public void animateClose() {
        animateTo(0f);
    }

    private void animateTo(final float end) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(getScaleX(), end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setAngleLayoutScale(value);
                ((SwipeLayout) getParent()).setSwipeBackgroundViewAlpha(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (end == 0f) {
                    ((SwipeLayout) getParent()).removeWindow();
                }
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null;
    }

    /**
     * 0 ends the edit state of the menu; any other value starts it.
     */
    public void setEditState(int state) {
        angleView.setEditState(state);
    }

    /**
     * Folds the menu away and then closes its window.
     */
    public void dismiss() {
        animateClose();
    }
}
