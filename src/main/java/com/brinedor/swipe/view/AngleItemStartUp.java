package com.brinedor.swipe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brinedor.swipe.R;

/**
 * One item of the sector menu: an icon over a title. Its tag says what it starts: a package name
 * (recent app), an AppItem (favourite) or a ToolItem (tool).
 */
public class AngleItemStartUp extends TextView {

    private final int iconSize;

    public AngleItemStartUp(Context context) {
        super(context);
        iconSize = getResources().getDimensionPixelSize(R.dimen.angleitem_size) * 2 / 3;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(0xFFFFFFFF);
        setSingleLine(true);
    }

    public void setIcon(Bitmap icon) {
        setIcon(icon == null ? null : new BitmapDrawable(getResources(), icon));
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        setCompoundDrawables(null, icon, null, null);
    }

    public Drawable getIcon() {
        return getCompoundDrawables()[1];
    }
}
