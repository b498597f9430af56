package com.brinedor.applock.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e.b;
import com.bumptech.glide.g;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.d;
import com.brinedor.applock.features.picturehide.lib.photoview.PhotoViewAttacher;

/**
 * 图片加载使用Glide
 */

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {

        // Decodes with ARGB_8888 rather than a lower-precision pixel format.
        g.b(context).a(url).j().a(DecodeFormat.PREFER_ARGB_8888).a(imageView);

    }

    public static void loadImageWithCacheKey(Context context,String url, ImageView imageView,String cacheKey) {

        // DiskCacheStrategy.NONE means nothing for this request is written to or read from the
        // disk cache.
        g
                .b(context)
                .a(url)
                .j()
                .c()
                .a(DiskCacheStrategy.NONE)
                .a(new b(cacheKey))
                .a(DecodeFormat.PREFER_ARGB_8888)
                .a(imageView);

    }

    public static void loadPhoto(Context context, String url, ImageView imageView,
            final PhotoViewAttacher photoView) {
        g.b(context).a(url).d().b().a(new d(imageView) {
            @Override
            public void a(com.bumptech.glide.load.resource.a.b resource,
                    c<? super com.bumptech.glide.load.resource.a.b> animation) {
                super.a(resource, animation);
                // The attacher is refreshed after the drawable is set, so it works from the new
                // image's size.
                photoView.update();
            }
        });
    }

    public static void loadImagePlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        g.b(context).a(url).a(placeholder).b(placeholder).d().a().a(imageView);
    }

}
