package com.brinedor.applock.features.intruder.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * A 1x1 camera preview window over the lock window, so that IntruderCapture has a surface while
 * no activity is shown.
 */
public class AppCameraWindow {

    private WindowManager windowManager;
    private SurfaceView surfaceView;
    private IntruderCapture capture;

    public AppCameraWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        surfaceView = new SurfaceView(context);
        capture = new IntruderCapture(context, surfaceView.getHolder());
    }

    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT > 23 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(surfaceView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            windowManager.removeView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPackageName(String packageName) {
        capture.setPackageName(packageName);
    }

    public void takePicture() {
        capture.takePicture();
    }
}
