package com.brinedor.applock.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.applock.features.applock.theme.loader.BlurUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** A Glide transformation that blurs the loaded image, for theme preview backgrounds. */
public class BlurTransformation extends BitmapTransformation {

    private static final int RADIUS = 25;
    private final Context context;

    public BlurTransformation(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BlurUtils.blur(context, toTransform, RADIUS);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
