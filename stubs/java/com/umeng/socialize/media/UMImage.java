// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (not served by Maven Central).
// Holds where the image comes from (resource, url, bitmap or file); nothing is loaded or uploaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage implements UMediaObject {

    private final int resId;
    private final String url;
    private final Bitmap bitmap;
    private final File file;

    public UMImage(Context context, int resId) {
        this(resId, null, null, null);
    }

    public UMImage(Context context, String url) {
        this(0, url, null, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(0, null, bitmap, null);
    }

    public UMImage(Context context, File file) {
        this(0, null, null, file);
    }

    private UMImage(int resId, String url, Bitmap bitmap, File file) {
        this.resId = resId;
        this.url = url;
        this.bitmap = bitmap;
        this.file = file;
    }
}
