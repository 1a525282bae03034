package com.lorravia.uo.bean;

import android.graphics.Bitmap;

import com.lorravia.uo.util.PhotoUtils;

import java.io.Serializable;

/**
 * One image on the device.
 */
public class ImageItem implements Serializable {

    /**
     * Fixed so that a serialized item stays readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /** Path of an image already on the server (relative to the API base URL); empty for a local one. */
    public String imageUrl;
    /** The local image decoded once for full-screen preview; not serialized. */
    private transient Bitmap bitmap;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The local image at imagePath, decoded at half size on first use. */
    public Bitmap getBitmap() {
        // With no imagePath the result stays null. After deserialization the transient bitmap is
        // null again, so the next call decodes the image anew.
        if (bitmap == null && imagePath != null) {
            bitmap = PhotoUtils.decodeHalf(imagePath);
        }
        return bitmap;
    }
}
