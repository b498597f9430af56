/*
 * Returns the display size in pixels: the real size including system decorations on API 17 and
 * later, and the size available to the app on older versions.
 */
package com.brinedor.applock.features.games.holder2;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class ScreenSizeUtil {

    public static Point getRealScreenSize(Context context){
        Point size = new Point();
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if( Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            wm.getDefaultDisplay().getRealSize(size);
        }
        else
        {
            wm.getDefaultDisplay().getSize(size);
        }
        return size;
    }
}
