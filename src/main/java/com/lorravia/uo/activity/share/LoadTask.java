/*
 * Decodes one image on a background thread for BitmapCache, caches it, and hands it to the
 * caller's callback through the cache's handler. A thumbnail is decoded and turned by the original
 * photo's EXIF rotation, falling back to a sampled decode of the original; otherwise the original
 * is decoded directly.
 */
package com.lorravia.uo.activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.PhotoUtils;

class LoadTask extends Thread {
    final String path;
    final boolean isThumbPath;
    /**
     * The path loadBitmap chose, used as the cache key, while path always holds the thumbnail
     * path.
     */
    final String cacheKey;
    final String originalPath;
    final ImageView imageView;
    final BitmapCache.ImageCallback callback;
    Bitmap bmp;
    final BitmapCache bitmapCache;

    LoadTask(BitmapCache bitmapCache, boolean isThumbPath, String originalPath,
             String thumbPath, String cacheKey, BitmapCache.ImageCallback callback, ImageView imageView) {
        super();
        this.bitmapCache = bitmapCache;
        this.isThumbPath = isThumbPath;
        this.originalPath = originalPath;
        this.path = thumbPath;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.imageView = imageView;

    }

    @Override
    public void run() {
        try {
            if (isThumbPath) {
                float degree = PhotoUtils.readExifRotation(originalPath);
                bmp = BitmapFactory.decodeFile(path);
                bmp = PhotoUtils.rotateBitmap((int) degree, bmp);
                // A thumbnail that fails to decode falls back to the sampled original.
                if (bmp == null) {
                    bmp = bitmapCache.decodeSampled(originalPath);
                }
            } else {
                bmp = bitmapCache.decodeSampled(originalPath);
            }
        } catch (Exception e) {
            Log.e(bitmapCache.tag, "e------" + e);
        }
        // Any failure ends with ShareActivity's default bitmap, which is cached under the key like
        // a real result.
        if (bmp == null) {
            bmp = ShareActivity.defaultAddBitmap;
        }
        Log.e(bitmapCache.tag, "-------thumb------" + bmp);
        bitmapCache.cacheBitmap(cacheKey, bmp);

        // Without a callback the bitmap is only cached.
        if (callback != null) {
            bitmapCache.handler.post(new NotifyCallback(this));
        }
    }
}
