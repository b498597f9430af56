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
        draw(grid, grid, cells);
    }

    /** Draws on the grid with a finger: target (the grid, or the window that holds it) gets the touches, a few pixels a step. */
    public static void draw(View target, View grid, int... cells) {
        int[] at = new int[2], origin = new int[2];
        grid.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        float left = at[0] - origin[0], top = at[1] - origin[1];
        float w = grid.getWidth() / 3f, h = grid.getHeight() / 3f;
        float x = left + (cells[0] % 3 + 0.5f) * w, y = top + (cells[0] / 3 + 0.5f) * h;
        long time = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int cell : cells) {
            float toX = left + (cell % 3 + 0.5f) * w, toY = top + (cell / 3 + 0.5f) * h;
            int steps = (int) Math.ceil(Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 4);
            for (int i = 1; i <= steps; i++) {
                target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                        x + (toX - x) * i / steps, y + (toY - y) * i / steps, 0));
            }
            x = toX;
            y = toY;
        }
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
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
