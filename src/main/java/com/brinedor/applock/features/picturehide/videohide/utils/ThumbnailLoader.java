package com.brinedor.applock.features.picturehide.videohide.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video twin of BitmapLoader: a process-wide LRU cache of video frames in front of one
 * background thread. The frame is read from the file's content, so hidden copies without an
 * extension work too.
 */
public class ThumbnailLoader {

    public interface ThumbnailCallback {
        void onThumbnailReady(Bitmap bitmap, String path);
    }

    private static final ThumbnailLoader instance = new ThumbnailLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, Bitmap> cache;

    private ThumbnailLoader() {
        // A quarter of the heap, in kilobytes, as for pictures.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 4)) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static ThumbnailLoader getInstance() {
        return instance;
    }

    /**
     * Returns a cached frame at once. Otherwise returns null and calls back on the calling
     * thread's looper once the frame is read; the frame is null when it cannot be read. A size of
     * 0x0 or null keeps the frame's own size.
     */
    public Bitmap loadThumbnail(final String path, final Point size, final ThumbnailCallback callback) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            final Handler handler = new Handler();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap frame = readFrame(path, size);
                    if (frame != null) {
                        cache.put(path, frame);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onThumbnailReady(frame, path);
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    private static Bitmap readFrame(String path, Point size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null && size != null && size.x > 0 && size.y > 0) {
                frame = ThumbnailUtils.extractThumbnail(frame, size.x, size.y);
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
