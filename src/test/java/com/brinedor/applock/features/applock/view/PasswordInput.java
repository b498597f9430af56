package com.brinedor.applock.features.applock.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Test helper: draws patterns with touch events and presses number keys, as a finger would. */
public final class PasswordInput {

    /** Cells are numbered row * 3 + column, as in the stored pattern. */
    public static void draw(View grid, int... cells) {
        if (grid.getWidth() == 0) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 300, 300);
        }
        float w = grid.getWidth() / 3f, h = grid.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (cell % 3 + 0.5f) * w, (cell / 3 + 0.5f) * h, 0));
        }
    }

    /** The grid inside a pattern panel. */
    public static AppLockPatternView gridOf(ViewGroup panel) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof AppLockPatternView) {
                return (AppLockPatternView) panel.getChildAt(i);
            }
        }
        throw new AssertionError("no pattern grid");
    }

    /** Presses the keys of these digits. */
    public static void type(ViewGroup panel, String digits) {
        for (char digit : digits.toCharArray()) {
            find(panel, String.valueOf(digit)).performClick();
        }
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (text.contentEquals(String.valueOf(child.getContentDescription()))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PasswordInput() {
    }
}
