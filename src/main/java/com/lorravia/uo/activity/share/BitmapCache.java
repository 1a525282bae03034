/*
 * Loads photos into image views off the main thread and keeps decoded bitmaps in a path-keyed
 * soft-reference cache. loadBitmap serves cache hits at once. On a miss it blanks the view and
 * starts a LoadTask, which decodes the image, stores it through cacheBitmap and posts the callback
 * back through handler. decodeSampled is the decoder the task uses for original photos.
 */
package com.lorravia.uo.activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.PhotoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends BaseActivity {
    public final String tag = BitmapCache.class.getSimpleName();
    /**
     * Soft references let the collector reclaim bitmaps under memory pressure, so a key can remain
     * after its bitmap is gone; loadBitmap treats that case as a miss.
     */
    private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

    public interface ImageCallback {
        void onLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Created together with the object, so it posts to the Looper of the thread that constructed
     * it; LoadTask delivers its callbacks through it.
     */
    public Handler handler = new Handler();

    public void loadBitmap(ImageView imageView, String thumbPath,
                           String originalPath, ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(originalPath)) {
            Log.e(tag, "no paths pass in");
            return;
        }

        final String path;
        final boolean isThumbPath;
        // The thumbnail path wins when both paths are given, and the chosen path also becomes the
        // cache key.
        if (!TextUtils.isEmpty(thumbPath)) {
            path = thumbPath;
            isThumbPath = true;
        } else if (!TextUtils.isEmpty(originalPath)) {
            path = originalPath;
            isThumbPath = false;
        } else {
            return;
        }

        if (softCache.containsKey(path)) {
            SoftReference<Bitmap> reference = softCache.get(path);
            Bitmap bitmap = reference.get();
            if (bitmap != null) {
                if (callback != null) {
                    callback.onLoaded(imageView, bitmap, originalPath);
                }
                imageView.setImageBitmap(bitmap);
                Log.d(tag, "hit cache");
                return;
            }
        }

        // LoadTask never sets the view itself and only hands its result to the callback, so the
        // previous image is cleared here.
        imageView.setImageBitmap(null);

        new LoadTask(this, isThumbPath, originalPath, thumbPath, path,
                callback, imageView).start();
    }

    public void cacheBitmap(String path, Bitmap bitmap) {
        if (!TextUtils.isEmpty(path) && bitmap != null) {
            softCache.put(path, new SoftReference<Bitmap>(bitmap));
        }
    }

    public Bitmap decodeSampled(String originalPath) throws IOException {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(
                new File(originalPath)));
        float degree = PhotoUtils.readExifRotation(originalPath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the dimensions into opts and allocates no pixels.
        BitmapFactory.decodeStream(is, null, opts);
        is.close();
        // 计算采样倍数，使宽高都不超过512
        int inSampleSize = 0;
        int size = 512;
        // Example: a 2000x1500 photo stops at shift 2 (500x375), so the sample size becomes 2 to
        // the power 2, which is 4.
        while ((opts.outWidth >> inSampleSize) > size
                || (opts.outHeight >> inSampleSize) > size) {
            inSampleSize++;
        }
        is = new BufferedInputStream(new FileInputStream(new File(originalPath)));
        opts.inSampleSize = (int) Math.pow(2.0D, inSampleSize);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } finally {
            is.close();
        }
        return PhotoUtils.rotateBitmap((int) degree, bitmap);
    }
}
