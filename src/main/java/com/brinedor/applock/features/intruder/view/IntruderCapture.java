package com.brinedor.applock.features.intruder.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.model.IntruderModel;
import com.brinedor.applock.utils.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 小偷相机: takes one photo with the front camera on the given surface, saves it under
 * AppConstants.appLockDirectory and adds an IntruderModel record for it.
 */
public class IntruderCapture {

    private static final String RECORDS_FILE = "intruders";

    private SurfaceHolder holder;
    private String packageName;

    public IntruderCapture(Context context, SurfaceHolder holder) {
        this.holder = holder;
        this.packageName = context.getPackageName();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void takePicture() {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        if (cameraId < 0) {
            return;
        }
        try {
            final Camera camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.takePicture(null, null, (data, cam) -> {
                savePhoto(data);
                camera.release();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePhoto(byte[] data) {
        Date now = new Date();
        File dir = new File(AppConstants.appLockDirectory);
        dir.mkdirs();
        File photo = new File(dir, "intruder_" + now.getTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        IntruderModel model = new IntruderModel();
        model.photoFilePath = photo.getAbsolutePath();
        model.intrudePackageName = packageName;
        model.intruderShortTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now);
        model.intruderLongTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now);
        ArrayList<IntruderModel> records = loadRecords();
        records.add(0, model);
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(dir, RECORDS_FILE)))) {
            out.writeObject(records);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The next unlock of the lock window shows IntruderShowActivity
        PrefUtils.putBoolean(AppConstants.isNewIntruder, true);
    }

    /**
     * The saved records, newest first.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<IntruderModel> loadRecords() {
        File file = new File(AppConstants.appLockDirectory, RECORDS_FILE);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (ArrayList<IntruderModel>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
