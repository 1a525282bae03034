package com.lorravia.uo.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache (internal and external cache folders): its size for the settings screen, and
 * clearing it.
 */
public class CacheUtils {

    /** Total size of the cache folders, formatted like "1.50MB" ("0B" when empty). */
    public static String getCacheSize(Context context) {
        // The external cache folder can be null when shared storage is unavailable, and folderSize
        // counts it as 0.
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return FileSizeUtil.formatSize(size);
    }

    /** Deletes everything inside the cache folders (the folders themselves stay). */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Sums file lengths recursively, in bytes. A null or missing path counts as 0, and so does a
     * folder whose listing fails (listFiles returns null).
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Each subfolder is emptied before its own delete() call, because File.delete removes only
        // empty directories.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
