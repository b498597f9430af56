package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomButtonInfo;

/**
 * The DIY photo password panel: the number panel whose keys show the user's photos, or a coloured
 * key from the theme's palette where a photo is missing.
 */
public class AppLockCustomTotalView extends AppLockNumberTotalView {

    private AppLockCusotmViewInfo customInfo;

    public AppLockCustomTotalView(Context context) {
        super(context);
        digitsOverImages = true;
    }

    public void setThemeNumberInfo(AppLockCusotmViewInfo customInfo) {
        this.customInfo = customInfo;
        buildKeys();
    }

    @Override
    protected Drawable keyBackground(int digit) {
        if (customInfo == null) {
            return null;
        }
        AppLockCustomButtonInfo info = customInfo.numberInfos.get(digit == 0 ? 9 : digit - 1);
        Bitmap photo = info.getBitmapByFileName(getContext(), info.defaultbgfilePath);
        if (photo != null) {
            return states(photo, info.getBitmapByFileName(getContext(), info.selectedbgfilePath));
        }
        GradientDrawable key = new GradientDrawable();
        key.setShape(GradientDrawable.OVAL);
        key.setColor(customInfo.selectBgColor[digit]);
        return key;
    }
}
