/*
 * Turns the camera flash on and off as a torch through the legacy Camera API. The camera, its
 * saved flash mode and the torch flag are static and shared. turnOnTorch opens the camera on
 * demand through initCamera. turnOffTorch switches the flash off and then releases the camera,
 * which restores the flash mode saved when it was opened. The methods that change state are
 * synchronized on the single instance.
 */
package com.brinedor.swipe.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.Toast;

import com.brinedor.swipe.R;

public class FlashlightManager extends SettingBase {

    private static FlashlightManager instance;

    private static Camera camera = null;
    private static String savedFlashMode = null;
    private static boolean torchOn = false;

    private Camera.Parameters parameters;

    public static FlashlightManager getInstance() {
        if (instance==null){
            synchronized (FlashlightManager.class) {
                if (instance == null) {//这行代码，只在第一次初始化，会进入,其余时候都会直接返回instance
                    instance = new FlashlightManager();
                }
            }
        }
        return instance ;
    }


    private FlashlightManager() {}

    /**
     * Opens the camera only when the device reports a flash; if opening fails, the camera is
     * released and a toast is shown. The current flash mode is saved so releaseCamera can restore
     * it, falling back to off when none is reported.
     */
    public synchronized void initCamera(Context context) {
        if ((context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            try {
                camera = Camera.open();
                // attach a dummy preview target so the torch can be driven without a visible preview
                SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(surfaceTexture);
            } catch (Exception e) {
                releaseCamera();
                Toast.makeText(context.getApplicationContext(), "null", Toast.LENGTH_LONG).show();
            }

            if (camera != null) {
                parameters = camera.getParameters();
                savedFlashMode = parameters.getFlashMode();
            }

            if (savedFlashMode == null) {
                savedFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
        } else {
            Toast.makeText(context, "null", Toast.LENGTH_LONG).show();
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {

            if (parameters != null) {
                parameters.setFlashMode(savedFlashMode);
                camera.setParameters(parameters);
            }
            // Releasing also clears torchOn, so the flag resets whenever the camera is let go.
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    public synchronized void toggleTorch(Context context) {
        try {
            if (torchOn) {
                turnOffTorch();
            } else if (!torchOn) {
                turnOnTorch(context);
            }
        } catch (RuntimeException e) {
            Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
        }
    }

    public synchronized void turnOnTorch(Context context) {

        if (camera == null) {
            initCamera(context);
        }
        // Still null here means initCamera could not open a camera, so torchOn stays false.
        if (camera != null) {
            torchOn = true;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // Preview is started after torch mode is set, and it runs on the dummy texture
            // attached in initCamera.
            camera.startPreview();
        }
    }

    public synchronized void turnOffTorch() {
        if (camera != null) {
            torchOn = false;
            camera.stopPreview();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }

        releaseCamera();
    }

    public boolean isTorchOn() {
        return torchOn;
    }


    public BitmapDrawable getFlashIcon(Context context) {
        if (isTorchOn()==true) {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_flashlight_on);
        } else{
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_flashlight_off);
        }
    }

}
