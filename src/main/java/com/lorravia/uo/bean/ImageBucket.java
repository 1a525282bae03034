/*
 * Groups one device folder's images under a name, with a count and a list of ImageItem entries;
 * the fields are public and also have accessors.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A folder of images on the device, as the album shows it.
 */
public class ImageBucket {

    /**
     * count is stored on its own and is not derived from imageList, so setting one never updates
     * the other.
     */
    public int count;
    public String bucketName;
    public List<ImageItem> imageList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
