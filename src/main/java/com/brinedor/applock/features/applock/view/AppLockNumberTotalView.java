package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberButtonInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberIndicatorInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockNumberViewInfo;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Number password panel: four indicators, a keypad and a delete key. With a password given by
 * setValidatePassWord each 4-digit entry is checked against it; without one a new password is
 * set by entering the same 4 digits twice.
 */
public class AppLockNumberTotalView extends LinearLayout {

    private static final int LENGTH = 4;
    private final ImageView[] indicators = new ImageView[LENGTH];
    private final StringBuilder typed = new StringBuilder();
    /** Digit shown on each key slot, 1 to 9 then 0; shuffleKeys reorders it. */
    private final List<Integer> digits = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 0));
    protected final FrameLayout keypad;
    protected final TextView deleteKey;
    /** A theme's key images show their digits; the photo keys do not. */
    protected boolean digitsOverImages;
    private AppLockNumberViewInfo numberInfo;
    private PasswordCheckListener listener;
    private String validatePassword;
    private String firstPassword;

    public AppLockNumberTotalView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout indicatorRow = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            indicators[i] = new ImageView(context);
            LayoutParams params = new LayoutParams(dp(16), dp(16));
            params.setMargins(dp(8), dp(8), dp(8), dp(8));
            indicatorRow.addView(indicators[i], params);
        }
        addView(indicatorRow);
        keypad = new FrameLayout(context);
        addView(keypad, new LayoutParams(dp(270), dp(320)));
        deleteKey = new TextView(context);
        deleteKey.setText(R.string.password_delete);
        deleteKey.setTextColor(Color.WHITE);
        deleteKey.setPadding(dp(16), dp(8), dp(16), dp(8));
        deleteKey.setOnClickListener(v -> onDelete());
        LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.END;
        addView(deleteKey, deleteParams);
        updateIndicators();
        buildKeys();
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setListener(PasswordCheckListener listener) {
        this.listener = listener;
    }

    public void setValidatePassWord(String password) {
        validatePassword = password;
    }

    public void setThemeNumberInfo(AppLockNumberViewInfo numberInfo) {
        this.numberInfo = numberInfo;
        if (numberInfo != null && numberInfo.cancelTextColor != 0) {
            deleteKey.setTextColor(numberInfo.cancelTextColor);
        }
        if (numberInfo != null) {
            Drawable delete = states(load(numberInfo.cancelNormalfilePath), load(numberInfo.cancelPressfilePath));
            if (delete != null) {
                deleteKey.setText("");
                deleteKey.setBackgroundDrawable(delete);
            }
        }
        updateIndicators();
        buildKeys();
    }

    /** Puts the digits on the keys in a new random order (the random keyboard setting). */
    public void shuffleKeys() {
        Collections.shuffle(digits);
        buildKeys();
    }

    public void release() {
        keypad.removeAllViews();
        listener = null;
    }

    protected void buildKeys() {
        GridLayout grid = new GridLayout(getContext());
        grid.columns = 3;
        grid.spacing = dp(8);
        final boolean vibrate = PrefUtils.getBoolean("ClickPasswordVibrate", false);
        grid.setGridAdapter(new GridLayout.GridAdapter() {
            @Override
            public int getCount() {
                return 11;
            }

            @Override
            public View getView(int position) {
                // Slots 0-8 are the first nine digits, slot 9 is empty and slot 10 the last digit.
                return position == 9 ? new View(getContext()) : createKey(digits.get(position == 10 ? 9 : position));
            }
        });
        grid.setOnItemClickListener((view, position) -> {
            if (position != 9) {
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                onKey(String.valueOf(digits.get(position == 10 ? 9 : position)));
            }
        });
        keypad.removeAllViews();
        keypad.addView(grid);
    }

    private View createKey(int digit) {
        TextView key = new TextView(getContext());
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        key.setTextColor(Color.WHITE);
        Drawable background = keyBackground(digit);
        if (background == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(dp(1), Color.WHITE);
            background = circle;
        }
        if (!(background instanceof StateListDrawable) || digitsOverImages) {
            key.setText(String.valueOf(digit));
        }
        key.setBackgroundDrawable(background);
        key.setContentDescription(String.valueOf(digit));
        return key;
    }

    /** The theme's images for a key, or null to draw a plain key with its digit. */
    protected Drawable keyBackground(int digit) {
        if (numberInfo == null) {
            return null;
        }
        AppLockNumberButtonInfo info = numberInfo.numberInfos.get(digit == 0 ? 9 : digit - 1);
        return states(info.getBitmapByFileName(getContext(), info.defaultbgfilePath),
                info.getBitmapByFileName(getContext(), info.selectedbgfilePath));
    }

    /** A file named by the theme, looked up in the theme's folder as its keys' images are. */
    private Bitmap load(String path) {
        return numberInfo.numberInfos.get(0).getBitmapByFileName(getContext(), path);
    }

    protected Drawable states(Bitmap normal, Bitmap pressed) {
        if (normal == null) {
            return null;
        }
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));
        }
        states.addState(new int[]{}, new BitmapDrawable(getResources(), normal));
        return states;
    }

    private void updateIndicators() {
        for (int i = 0; i < LENGTH; i++) {
            boolean filled = i < typed.length();
            Bitmap bitmap = null;
            if (numberInfo != null && i < numberInfo.indicatorInfos.size()) {
                AppLockNumberIndicatorInfo info = numberInfo.indicatorInfos.get(i);
                bitmap = info.getBitmapByFileName(getContext(), filled ? info.selectedbgfilePath : info.defaultbgfilePath);
            }
            if (bitmap != null) {
                indicators[i].setImageBitmap(bitmap);
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setStroke(dp(1), Color.WHITE);
                dot.setColor(filled ? Color.WHITE : Color.TRANSPARENT);
                indicators[i].setImageDrawable(dot);
            }
        }
    }

    protected void onKey(String digit) {
        if (typed.length() >= LENGTH) {
            return;
        }
        typed.append(digit);
        updateIndicators();
        if (listener != null) {
            listener.onTyped(typed.toString());
        }
        if (typed.length() == LENGTH) {
            checkEntry();
        }
    }

    protected void onDelete() {
        if (typed.length() > 0) {
            typed.setLength(typed.length() - 1);
            updateIndicators();
            if (listener != null) {
                listener.onDeleted(typed.toString());
            }
        }
    }

    private void checkEntry() {
        String entered = typed.toString();
        typed.setLength(0);
        updateIndicators();
        if (validatePassword != null) {
            boolean valid = validatePassword.equals(entered);
            if (!valid) {
                showTip(R.string.password_wrong);
            }
            if (listener != null) {
                listener.onCheckResult(valid);
            }
        } else if (firstPassword == null) {
            firstPassword = entered;
            showTip(R.string.again_enter_password);
        } else if (firstPassword.equals(entered)) {
            if (listener != null) {
                listener.onPasswordSet(entered);
            }
        } else {
            firstPassword = null;
            showTip(R.string.diff_again_enter);
        }
    }

    private void showTip(int resId) {
        if (listener != null) {
            listener.onTipChanged(getResources().getString(resId));
        }
    }
}
