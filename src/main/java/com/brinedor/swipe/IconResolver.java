package com.brinedor.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns icon resources into bitmaps, with the system's default activity icon as fallback.
 */
public class IconResolver {

    private final Context context;

    public IconResolver(Context context) {
        this.context = context;
    }

    public Bitmap defaultIcon() {
        return toBitmap(context.getPackageManager().getDefaultActivityIcon());
    }

    /**
     * Returns null when the id is 0 or names no drawable.
     */
    public Bitmap resolve(Resources resources, int id) {
        if (id == 0) {
            return null;
        }
        try {
            return toBitmap(resources.getDrawable(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
