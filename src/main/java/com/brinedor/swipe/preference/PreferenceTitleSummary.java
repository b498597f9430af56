package com.brinedor.swipe.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.swipe.settings.SwipePreferences;

/**
 * A settings row: a title over a summary. The row keeps an int under its key in SwipePreferences,
 * and the summary shows the entry of the summary array at that value.
 */
public class PreferenceTitleSummary extends LinearLayout {

    private final TextView titleView;
    private final TextView summaryView;
    private String key;
    private String[] summaryArray;
    private int defaultValue;
    private boolean fixedSummary;

    public PreferenceTitleSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF212121);
        summaryView = new TextView(context);
        summaryView.setTextColor(0xFF757575);
        addView(titleView);
        addView(summaryView);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    public void setSummaryArray(String[] summaryArray) {
        this.summaryArray = summaryArray;
    }

    public String[] getSummaryArray() {
        return summaryArray;
    }

    /**
     * The summary stays as set by setSummary and no longer follows the value.
     */
    public void hideValue() {
        fixedSummary = true;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        refreshSummary();
    }

    public void setValues(int value) {
        SwipePreferences.getInstance(getContext()).putInt(key, value);
    }

    public int getIntValue() {
        return getStoredValue(defaultValue);
    }

    public int getStoredValue(int defValue) {
        return SwipePreferences.getInstance(getContext()).getInt(key, defValue);
    }

    public void refreshSummary() {
        if (!fixedSummary && summaryArray != null) {
            summaryView.setText(summaryArray[getIntValue()]);
        }
    }
}
