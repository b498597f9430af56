package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.activity.PatternThemeDrawActivity;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.utils.PrefUtils;

import java.util.List;

/**
 * Pattern password panel: a title, a message, a tip line and the pattern grid. With a password
 * given by setValidatePassWord it checks each drawing against it. Without one it sets a new
 * password: at least 4 cells, drawn twice the same way.
 */
public class AppLockPatternTotalView extends LinearLayout implements AppLockPatternView.OnPatternListener {

    public TextView titleText;
    public TextView messageText;
    public TextView tipTextView;
    private AppLockPatternView patternView;
    private PasswordCheckListener listener;
    private String validatePassword;
    private String firstPattern;

    public AppLockPatternTotalView(Context context) {
        this(context, null);
    }

    public AppLockPatternTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = addText(View.GONE);
        messageText = addText(View.GONE);
        tipTextView = addText(View.VISIBLE);
        patternView = new AppLockPatternView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
        addView(patternView, new LayoutParams(size, size));
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(PrefUtils.getBoolean("ClickPasswordVibrate", false));
    }

    private TextView addText(int visibility) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.white));
        text.setVisibility(visibility);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setListener(PasswordCheckListener listener) {
        this.listener = listener;
    }

    public void setValidatePassWord(String password) {
        validatePassword = password;
    }

    public void setStyleByThemeId(int themeId) {
        patternView.setPatternStyleByThemeId(themeId);
    }

    public void setTipsColorByThemeId(int themeId) {
        AppLockPatternThemeInfo theme = ThemeManager.getInstance().getPatternThemeById(themeId);
        if (theme != null && theme.patternInfo != null && theme.patternInfo.tipTextColor != 0) {
            tipTextView.setTextColor(theme.patternInfo.tipTextColor);
            messageText.setTextColor(theme.patternInfo.tipTextColor);
        }
    }

    public void clearPattern() {
        patternView.clearPattern();
        firstPattern = null;
        tipTextView.setText("");
    }

    /** The panel shows its own tips, so the host's tip line is not told (it would show them twice). */
    private void showTip(int resId) {
        tipTextView.setText(resId);
    }

    @Override
    public void onPatternDetected(List<AppLockPatternView.Cell> pattern) {
        String drawn = PatternThemeDrawActivity.patternToString(pattern);
        patternView.clearPattern();
        if (validatePassword != null) {
            boolean valid = validatePassword.equals(drawn);
            if (!valid) {
                showTip(R.string.draw_password_unsuccess);
            }
            if (listener != null) {
                listener.onCheckResult(valid);
            }
        } else if (pattern.size() < 4) {
            showTip(R.string.least_four);
        } else if (firstPattern == null) {
            firstPattern = drawn;
            showTip(R.string.again_draw);
        } else if (firstPattern.equals(drawn)) {
            showTip(R.string.draw_password_success);
            if (listener != null) {
                listener.onPasswordSet(drawn);
            }
        } else {
            // As on the pattern setup screen, the first drawing is kept and only the second is redrawn.
            showTip(R.string.diff_again_draw);
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<AppLockPatternView.Cell> pattern) {
    }
}
