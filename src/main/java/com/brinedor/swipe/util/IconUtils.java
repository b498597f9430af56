package com.brinedor.swipe.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.swipe.R;

/**
 * Scales icons to the size of a sidebar item.
 */
public class IconUtils {

    /**
     * Returns null for a null bitmap, so callers can fall back to the default icon.
     */
    public static Bitmap normalize(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.angleitem_size);
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
