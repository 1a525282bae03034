package com.lorravia.uo.activity.live.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of decoded list images for Volley's {@link ImageLoader}, shared by all lists: an
 * LRU cache sized to an eighth of the app's memory, counting each bitmap by its bytes.
 */
public class BitmapCache2 implements ImageLoader.ImageCache {

    private static volatile BitmapCache2 instance;

    private final LruCache<String, Bitmap> cache;

    private BitmapCache2() {
        // Capacity is in kilobytes, an eighth of the heap limit. For example, a 256 MB limit gives
        // 262144 / 8 = 32768 KB.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KB to match the capacity. The floor of 1 makes bitmaps under 1 KB
                // still count against it.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static BitmapCache2 getInstance() {
        // Double-checked locking. The volatile field makes the unsynchronised read see a fully
        // built cache.
        if (instance == null) {
            synchronized (BitmapCache2.class) {
                if (instance == null) {
                    instance = new BitmapCache2();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // LruCache.put throws on a null key or value, so either one is dropped here.
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
