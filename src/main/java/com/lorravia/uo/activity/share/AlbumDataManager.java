/*
 * The singleton loads in two passes: it first maps image ids to thumbnail paths, then reads the
 * images sorted by DATE_ADDED and files each one under its folder key. init must run first,
 * because without a resolver a load yields no folders and is not marked done. getImageBuckets
 * returns a new list each time, but the ImageBucket objects in it are the ones held here. A later
 * load clears the map and builds new buckets rather than changing the old ones.
 */
package com.lorravia.uo.activity.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorravia.uo.bean.ImageBucket;
import com.lorravia.uo.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store and groups them by folder (bucket) for
 * AlbumActivity. The result is kept until a refresh is asked for.
 */
public class AlbumDataManager {

    private static AlbumDataManager instance;

    private ContentResolver resolver;
    /**
     * Keyed by bucket id, or by bucket name when the id is null. A LinkedHashMap keeps insertion
     * order, so folders come out in the order their oldest image was met.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    /**
     * Set once a query returns without throwing, even when it gives no cursor. A missing resolver
     * or a thrown exception leaves it false, so the next getImageBuckets reads the media store
     * again.
     */
    private boolean loaded = false;

    private AlbumDataManager() {
    }

    /**
     * Creates the one shared instance lazily on the first call.
     */
    public static synchronized AlbumDataManager getInstance() {
        if (instance == null) {
            instance = new AlbumDataManager();
        }
        return instance;
    }

    /** Keeps the application's content resolver; call before getImageBuckets. */
    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The image folders, each with its images. With refresh true, or on the first call, the media
     * store is read again.
     */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        if (refresh || !loaded) {
            loadBuckets();
        }
        // The list is new on each call, so callers may reorder it without touching the map.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private Map<String, String> loadThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Keyed by the image id written as a string, such as "123". The id read from
                    // getString(0) in loadBuckets has the same form, so the lookup matches. A
                    // later row for the same image replaces an earlier one.
                    thumbnails.put(String.valueOf(cursor.getInt(0)), cursor.getString(1));
                }
            }
        } catch (RuntimeException e) {
            // No thumbnails table: the grid then decodes the originals.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnails;
    }

    private void loadBuckets() {
        // Cleared first. A query that throws part way leaves only the folders read up to that
        // point.
        buckets.clear();
        if (resolver == null) {
            return;
        }
        Map<String, String> thumbnails = loadThumbnails();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // No sort direction is given, so the order is ascending. Each folder therefore lists
            // its oldest image first.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, MediaStore.Images.Media.DATE_ADDED);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(1);
                    String bucketId = cursor.getString(2);
                    String bucketName = cursor.getString(3);
                    // Rows without a file path are skipped and counted in no folder.
                    if (path == null) {
                        continue;
                    }
                    // Example: two images with bucket id "b1" share one bucket. With a null id and
                    // the name "Camera" the key is "Camera". With both null, String.valueOf gives
                    // the key "null".
                    String key = bucketId != null ? bucketId : String.valueOf(bucketName);
                    ImageBucket bucket = buckets.get(key);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(key, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = id;
                    item.imagePath = path;
                    // Null when the thumbnail pass found no entry for this id, for instance
                    // because that query failed.
                    item.thumbnailPath = thumbnails.get(id);
                    bucket.imageList.add(item);
                    // Raised once per added item, so it stays equal to imageList.size().
                    bucket.count++;
                }
            }
            loaded = true;
        } catch (RuntimeException e) {
            // An unreadable media store leaves the album empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
