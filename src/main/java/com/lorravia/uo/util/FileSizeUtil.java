/*
 * Measures a file, or a directory summed recursively, and reports the total either as a string
 * with a B/KB/MB/GB suffix or as a double in a caller-chosen unit. Both public entry points share
 * the same getFileLength and getDirectoryLength path. Any exception is logged and the size is
 * reported as 0. Measuring a path that does not exist creates an empty file there.
 */
package com.lorravia.uo.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    private static final String TAG = "g";

    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;


    /**
     * Rounds to two decimals by formatting with US symbols, so the decimal separator is always '.'
     * and Double.valueOf can parse it back. Example: 1536 bytes with UNIT_KB gives 1.5, formatted
     * as "1.50", parsed as 1.5. An unknown unit returns 0.
     */
    private static double convertSize(long size, int unitType) {
        double res;
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (unitType) {
            case UNIT_B:
                res = Double.valueOf(df.format(size));
                break;
            case UNIT_KB:
                res = Double.valueOf(df.format(size / 1024.00));
                break;
            case UNIT_MB:
                res = Double.valueOf(df.format(size / 1024.00 / 1024.00));
                break;
            case UNIT_GB:
                res = Double.valueOf(df.format(size / 1024.00 / 1024.00 / 1024.00));
                break;
            default:
                res = 0.00;
        }
        return res;
    }

    public static String formatSize(long fileS) {
        // Uses the default locale, so the separator can differ by device.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero is handled separately because "#.00" would format it as ".00".
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024L) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576L) {
            // Thresholds are 1024, 1024² and 1024³. Example: 1536 gives "1.50KB", and 5 gives
            // "5.00B".
            fileSizeString = df.format((double) fileS / 1024.0D) + "KB";
        } else if (fileS < 1073741824L) {
            fileSizeString = df.format((double) fileS / 1048576.0D) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824.0D) + "GB";
        }
        return fileSizeString;
    }

    public static String getFormattedSize(String filePath) {
        long fileS = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                fileS = getDirectoryLength(file);
            } else {
                fileS = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取文件大小失败!");
        }
        return formatSize(fileS);
    }

    public static double getFileSize(String filePath, int unitType) {
        long fileS = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                fileS = getDirectoryLength(file);
            } else {
                fileS = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取文件大小失败!");
        }
        return convertSize(fileS, unitType);
    }

    /**
     * 返回文件的长度，文件不存在时创建空文件并返回0
     */
    private static long getFileLength(File file) throws Exception {
        long length = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            // The length is the stream's available() count, which for a local file is its byte
            // length as an int.
            length = fis.available();
            fis.close();
        } else {
            // Side effect: a missing file is created empty and counted as 0.
            file.createNewFile();
            Log.e(TAG, "获取文件大小不存在!");
        }
        return length;
    }

    /**
     * 获取文件夹的总大小
     */
    private static long getDirectoryLength(File dir) throws Exception {
        long dirLen = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the path cannot be listed; the resulting
        // NullPointerException reaches the caller's catch.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirLen += getDirectoryLength(files[i]);
            } else {
                dirLen += getFileLength(files[i]);
            }
        }
        return dirLen;
    }
}
