package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern grid. The finger joins cells; lifting it reports the drawn cells. The cells are drawn
 * with the theme's images (a plain circle when the theme has none), and the line is drawn unless
 * the pattern-line setting is off.
 */
public class AppLockPatternView extends View {

    public static final class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Cell[][] cells = new Cell[3][3];
    private final boolean[][] selected = new boolean[3][3];
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener onPatternListener;
    private boolean tactileFeedbackEnabled;
    private Bitmap defaultBitmap, selectedBitmap;
    private int lineColor = Color.WHITE;
    private float lineSize = 5;
    private float touchX, touchY;

    public AppLockPatternView(Context context) {
        this(context, null);
    }

    public AppLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new Cell(row, column);
            }
        }
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Theme 1000 is the guide's own style, which ThemeManager builds but does not list.
     */
    public void setPatternStyleByThemeId(int themeId) {
        AppLockPatternThemeInfo theme = themeId == 1000 ? ThemeManager.getInstance().buildTheme1000()
                : ThemeManager.getInstance().getPatternThemeById(themeId);
        if (theme == null || theme.patternInfo == null) {
            return;
        }
        defaultBitmap = ThemeCacheManager.loadThemeBitmap(getContext(), AppLockPatternThemeInfo.getFolderName(theme.themeId), theme.patternInfo.defaultbgfilePath);
        selectedBitmap = ThemeCacheManager.loadThemeBitmap(getContext(), AppLockPatternThemeInfo.getFolderName(theme.themeId), theme.patternInfo.selectedbgfilePath);
        if (theme.patternInfo.drawLineColor != 0) {
            lineColor = theme.patternInfo.drawLineColor;
        }
        if (theme.patternInfo.drawLineSize > 0) {
            lineSize = theme.patternInfo.drawLineSize;
        }
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        invalidate();
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // Only the inner part of a cell counts, so a finger passing a corner does not pick it.
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        if (dx * dx + dy * dy > Math.pow(Math.min(cellWidth, cellHeight) * 0.4f, 2)) {
            return;
        }
        selected[row][column] = true;
        pattern.add(cells[row][column]);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;
        if (!pattern.isEmpty() && PrefUtils.getBoolean(AppConstants.showPatternLine, true)) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float x = (cell.column + 0.5f) * cellWidth, y = (cell.row + 0.5f) * cellHeight;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.lineTo(touchX, touchY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineSize * getResources().getDisplayMetrics().density);
            paint.setColor(lineColor);
            canvas.drawPath(path, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float x = (column + 0.5f) * cellWidth, y = (row + 0.5f) * cellHeight;
                Bitmap bitmap = selected[row][column] ? selectedBitmap : defaultBitmap;
                if (bitmap != null) {
                    Rect dst = new Rect((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
                    canvas.drawBitmap(bitmap, null, dst, null);
                } else {
                    paint.setStyle(selected[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    paint.setColor(lineColor);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
        }
    }
}
