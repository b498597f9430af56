package com.brinedor.applock.features.applock.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.brinedor.applock.LockerApplication;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在后台把选中的照片裁成居中的正方形，边长不超过 maxPixel。读不到的照片被跳过。
 */
public class CropImageTask extends AsyncTask<ArrayList, Integer, ArrayList<Bitmap>> {

    public interface CropCallback {
        void showProcessingTip(int requestCode);

        void onImagesProcessed(ArrayList<Bitmap> bitmaps, int requestCode);
    }

    private ArrayList<Uri> imageUris = new ArrayList<Uri>();
    private int maxPixel = 612;
    private CropCallback callback;
    private int requestCode;

    public void setImageUris(ArrayList<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public void setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.showProcessingTip(requestCode);
        }
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(ArrayList... params) {
        ArrayList<Bitmap> result = new ArrayList<Bitmap>();
        for (Uri uri : imageUris) {
            Bitmap bitmap = crop(uri);
            if (bitmap != null) {
                result.add(bitmap);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        if (callback != null) {
            callback.onImagesProcessed(bitmaps, requestCode);
        }
    }

    private Bitmap crop(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int side = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= maxPixel) {
                options.inSampleSize *= 2;
            }
            Bitmap source = decode(uri, options);
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            if (size > maxPixel) {
                square = Bitmap.createScaledBitmap(square, maxPixel, maxPixel, true);
            }
            return square;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = LockerApplication.getInstance().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
