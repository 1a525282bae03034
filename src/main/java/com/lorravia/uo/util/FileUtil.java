/*
 * Downloads content over HttpURLConnection into external storage and builds shareable file URIs.
 * Both download methods do nothing and return null unless external storage is mounted. downloadApk
 * writes to a fixed update.apk under getStoragePath()/Inside and reports byte progress to a
 * ProgressDialog. downloadFile writes a caller-named file under a UCheng directory. getFileUri
 * picks a FileProvider URI on API 24 and above, and a plain file URI below that.
 */
package com.lorravia.uo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @describe 文件工具类
 */
public class FileUtil {

    public static File downloadApk(String url, ProgressDialog pDialog) throws Exception {
        File file = null;
        HttpURLConnection urlConn = null;
        FileOutputStream out = null;
        InputStream is = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            URL myFileURL = new URL(url);
            urlConn = (HttpURLConnection) myFileURL.openConnection();
            // Only the connect timeout is set; reads have no timeout here.
            urlConn.setConnectTimeout(5000);
            // 设置下载进度条最大值
            pDialog.setMax(urlConn.getContentLength());
            is = urlConn.getInputStream();
            // downloadApk only reaches this line when storage is mounted, so getStoragePath
            // returns the external directory here.
            String spath = getStoragePath() + "/Inside"; // 文件保存路径
            File dir = new File(spath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = spath + File.separator + "update.apk";
            LogUtils.logTagged("mPDFPath======"+filePath);
            // 新建文件，用于写入下载的数据
            file = new File(filePath);
            // An existing update.apk is overwritten on each download.
            out = new FileOutputStream(file);
            // 保存文件
            BufferedInputStream bis = new BufferedInputStream(is);
            byte buffer[] = new byte[1024];
            int size = 0;
            int downloadPercent = 0;
            // Streams are closed only after end of stream is reached; an exception before then
            // propagates to the caller.
            while ((size = bis.read(buffer)) != -1) {
                out.write(buffer, 0, size);
                downloadPercent += size;
                pDialog.setProgress(downloadPercent);
            }
            out.close();
            bis.close();
            is.close();
        }

        return file;
    }

    public static File downloadFile(String url,String name) throws Exception {
        File file = null;
        HttpURLConnection urlConn = null;
        FileOutputStream out = null;
        InputStream is = null;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            URL myFileURL = new URL(url);
            urlConn = (HttpURLConnection) myFileURL.openConnection();
            urlConn.setConnectTimeout(5000);
            is = urlConn.getInputStream();
            String spath = Environment.getExternalStorageDirectory() + "/UCheng"; // 文件保存路径
            // ensureDirectory creates only the last path level and ignores failure, so opening the
            // output stream can still throw.
            ensureDirectory(spath);
            file = new File(spath, name);
            out = new FileOutputStream(file);
            // 保存文件
            BufferedInputStream bis = new BufferedInputStream(is);
            byte buffer[] = new byte[1024];
            int size = 0;
            while ((size = bis.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            out.close();
            bis.close();
            is.close();
        }

        return file;
    }

    /**
     * 获取SD卡路径
     */
    public static String getStoragePath() {
        String SDPATH;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // SDCard已挂载
            SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // SDCard未挂载
            SDPATH = Environment.getDataDirectory().getAbsolutePath() + "/data";
        }
        return SDPATH;
    }

    public static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider registered by the app, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.lorravia.uo.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 创建目录
     */
    public static void ensureDirectory(String path) {
        try {
            File sd = new File(path);
            if (!sd.exists()) {
                // mkdir, not mkdirs, so the parent directory must already exist; its return value
                // and any exception are ignored.
                sd.mkdir();
            }
        } catch (Exception e) {

        }
    }
}
