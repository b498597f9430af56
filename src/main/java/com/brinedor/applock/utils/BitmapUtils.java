package com.brinedor.applock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes theme images from files and from the app's assets; null when one can't be read. */
public class BitmapUtils {

    public static Bitmap loadFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
