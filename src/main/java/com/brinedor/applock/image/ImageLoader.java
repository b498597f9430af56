/*
 * Static helpers that load images from a URL into ImageViews through Glide, each with its own
 * decoding, cropping and caching.
 */
package com.brinedor.applock.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.brinedor.applock.features.picturehide.lib.photoview.PhotoViewAttacher;

/**
 * 图片加载使用Glide
 */

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {

        // PREFER_ARGB_8888 replaces Glide 3's default RGB_565 decoding, keeping alpha and full
        // color depth.
        Glide.with(context).load(url).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(imageView);

    }

    /**
     * Disk caching is off, and the signature adds cacheKey to the cache key, so the same URL with
     * a new key is loaded again instead of reused from memory.
     */
    public static void loadImageWithCacheKey(Context context,String url, ImageView imageView,String cacheKey) {

        Glide
                .with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(new StringSignature(cacheKey))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);

    }

    public static void loadPhoto(Context context, String url, ImageView imageView,
            final PhotoViewAttacher photoView) {
        Glide.with(context).load(url).dontAnimate().fitCenter().into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> animation) {
                // update runs after super has set the drawable, so the attacher recomputes its
                // zoom for the new image size.
                super.onResourceReady(resource, animation);
                photoView.update();
            }
        });
    }

    /**
     * The same resource is shown while loading and when loading fails.
     */
    public static void loadImagePlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().centerCrop().into(imageView);
    }

}
