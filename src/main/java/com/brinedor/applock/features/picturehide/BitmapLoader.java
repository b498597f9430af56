/*
 * Loads image files as bitmaps for the picture-hiding screens, shrunk toward a requested size and
 * kept in one shared memory cache keyed by file path. loadBitmap returns a cached bitmap at once.
 * On a miss it returns null and queues a decode on a background thread. That thread posts the
 * result through a Handler to the caller's listener and then stores it in the cache. Decoding
 * first reads only the image bounds, then picks a sample size from them.
 */
package com.brinedor.applock.features.picturehide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    public interface OnBitmapLoadedListener {
        public void onBitmapLoaded(final Bitmap bitmap, final String path);
    }

    /**
     * A single worker thread, so queued decodes run one after another in the order they were
     * submitted.
     */
    private ExecutorService executor;
    private LruCache<String, Bitmap> cache;

    private static BitmapLoader instance = new BitmapLoader();

    private BitmapLoader() {
        this.executor = Executors.newFixedThreadPool(1);
        // Cache takes a quarter of the heap, measured in kilobytes
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        // Example: with a 256 MB heap limit, maxMemory is 262144 KB, so the cache holds up to
        // 65536 KB of bitmaps.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                return calculateSize(path, bitmap);
            }

            protected int calculateSize(String path, Bitmap bitmap) {
                // Returns kilobytes to match the cache limit; a bitmap with 4000 row bytes and 800
                // rows costs 4000*800/1024 = 3125.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(final String path, final Point size,
                             final OnBitmapLoadedListener listener) {
        Bitmap bitmap = getBitmap(path);
        // Built on the calling thread, so that thread needs a Looper, and the listener runs there
        // rather than on the worker.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listener.onBitmapLoaded((Bitmap) msg.obj, path);
            }
        };
        // A cache hit returns without calling the listener. Only a miss leads to a callback, which
        // still fires with null if decoding fails.
        if (bitmap == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decodeSampledBitmap(path, size == null ? 0
                            : size.x, size == null ? 0 : size.y);
                    Message msg = handler.obtainMessage();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    // The key is the path alone, so later callers get the first decoded size
                    // whatever size they ask for.
                    putBitmap(path, bitmap);
                }
            });
        }
        return bitmap;
    }

    private void putBitmap(String path, Bitmap bitmap) {
        // Skips null results and keeps an existing entry when two queued loads for the same path
        // both finish.
        if (getBitmap(path) == null && bitmap != null) {
            cache.put(path, bitmap);
        }
    }

    private Bitmap getBitmap(String path) {
        return cache.get(path);
    }

    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Each side of the image is compared against the matching requested side
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // A zero side, as when no measured size is known yet, decodes at full resolution.
        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }
        // Example: a 1200x900 image with reqWidth and reqHeight 300 gives ratios 4 and 3. The
        // smaller one, 3, is used.
        if (height > reqHeight || width > reqWidth) {
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
}
