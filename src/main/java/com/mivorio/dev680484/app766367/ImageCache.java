package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's memory cache of thumbnails, keyed by asset path and bounded to an eighth of the
 * heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // The limit is in kilobytes, the same unit as sizeOf; for example, a 256 MB heap gives
        // 32768.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // The size is in whole kilobytes, to compare with maxKb; for example, a bitmap of
                // 57600 bytes counts as 56.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that two threads can never each build their own cache.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable for id, or null; on a miss the task, when given, is started to load it.
     */
    public BitmapDrawable getDrawable(String id, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(id);
        if (drawable == null && task != null) {
            // The task receives this cache and stores its result there itself. The pool lets
            // several thumbnails decode at once.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String id, BitmapDrawable drawable) {
        cache.put(id, drawable);
    }
}
