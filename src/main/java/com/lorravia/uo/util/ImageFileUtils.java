/*
 * Handles image files on device storage. It decodes images from Base64 and from file paths at a
 * size chosen from the screen, encodes them back to Base64, and creates timestamped JPEG files
 * under an album folder in the public Pictures directory. It also saves bitmaps to those files,
 * deletes files or directory trees, and asks the media scanner to index a file. The screen-based
 * decode methods read the image bounds first and use calculateInSampleSize to pick a sampling
 * factor before decoding pixels. saveBitmapToFile relies on createImageFile, which in turn relies
 * on getPicturesDirectory and getAlbumName for the target folder.
 */
package com.lorravia.uo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 读写图片
 *
 */
public class ImageFileUtils {

    /**
     * Base64解码
     * @param base64
     * @return
     */
    public static Bitmap decodeBase64Image(String base64) {
        // BitmapFactory returns null when the decoded bytes are not a supported image, so callers
        // can receive null here.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Base64编码
     * @param imageLocalPath
     * @return
     */
    public static String encodeBase64Image(String imageLocalPath,Activity activity) {
        // The image is decoded at roughly half the screen size and re-encoded as JPEG at quality
        // 40 before Base64 encoding, which keeps the string short. DEFAULT flags insert line
        // breaks into the output.
        Bitmap encodeBitmap = decodeScaledToScreenHalf(imageLocalPath,activity);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encodeBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
        byte[] bitmapSrc = out.toByteArray();
        return Base64.encodeToString(bitmapSrc, Base64.DEFAULT);
    }

    /**
     * 根据options中的原始宽高计算需要的inSampleSize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A factor of 1 (no subsampling) is kept unless either dimension exceeds the request. The
        // smaller of the two rounded ratios is chosen so that neither side drops far below its
        // target. For example, a 4000x3000 image with a 540x960 request gives round(3000/960) = 3
        // and round(4000/540) = 7, so the factor is 3.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile(String makeDir) throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is built only from the current second, so two calls within the same second
        // produce the same file name.
        String imageFileName = "uc_" + timeStamp + ".jpg";
        File image = null;

        //创建目录
        if (TextUtils.isEmpty(makeDir)) {
            // With an empty makeDir the File object is only built, and nothing is created on disk.
            image = new File(getPicturesDirectory(), imageFileName);
        } else {
            File dir = new File(makeDir);
            if (!dir.exists()) // 判断是否存在目录
            {
                dir.mkdirs();// 创建目录
            }
            // makeDir is only created as a directory; the image file itself is always placed in
            // the pictures directory. On this branch the file is created empty so that it exists
            // before any write.
            image = new File(getPicturesDirectory(), imageFileName);
            if (!image.exists()) {

                try {
                    image.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image;
    }

    //////////////////////////////////////////////////////////////////////
//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>删除文件或文件夹

    /**
     * 删除文件或者文件夹，支持文件夹和单个文件的删除
     *
     * @param path
     * @return
     */
    static public boolean deleteFileOrDirectory(String path) {
        boolean flag = false;
        File file = new File(path);
        //文件或者目录不存在
        if (!file.exists()) {
            Log.e("--Method--", "删除文件失败:" + path + "不存在！");
            return flag;
        }
        // Any existing path that is not a regular file is handed to the recursive directory
        // delete.
        if (file.isFile()) {
            //单个文件的删除
            flag = deleteSingleFile(path);
        } else {
            //目录的删除
            flag = deleteDirectory(path);
        }
        return flag;
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>删除文件夹

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    static public boolean deleteDirectory(String filePath) {
        boolean status = true;
        //路径末尾补上分隔符
        if (!filePath.endsWith(File.separator)) {
            // Adds a trailing separator to the path before it is turned into a File.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            // Deletes depth-first, removing the contents of each subdirectory through recursion
            // before the directory itself. The loop stops at the first failure, so some entries
            // may already be gone when false is returned.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                //删除子文件
                if (file.isFile()) {
                    status = deleteSingleFile(file.getAbsolutePath());
                    if (!status) {
                        break;
                    }
                }
                //删除子目录
                else if (file.isDirectory()) {
                    status = deleteDirectory(file.getAbsolutePath());
                    if (!status) {
                        break;
                    }
                }
            }
            if (!status) {
                Log.e("--Method--", "删除目录失败！");
                return false;
            }
            //删除当前的目录
            if (dirFile.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
                return true;
            } else {
                Log.e("--Method--", "删除目录：" + filePath + "失败！");
                return false;
            }
        } else {
            Log.e("--Method--", "删除目录失败：" + filePath + "不存在！");
            return false;
        }
    }

    //>>>>>>>>>>>>>>>>>>>>>>>删除单个文件
    static public boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a missing path or for a directory, so this method only ever removes
        // regular files.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                Log.e("--Method--", "删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Log.e("--Method--", "删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }


    //////////////////////////////////////////////////////////////////////
//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>删除单个文件

    /**
     * 删除单个文件，不返回结果
     *
     * @param filePath 被删除文件的文件路径
     */
    static public void deleteFileQuietly(String filePath) {
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    //////////////////////////////////////////////////////////////////////
//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>媒体库文件扫描

    /**
     * 扫描文件到媒体库中
     *
     * @param context
     * @param path
     */
    public static void scanMediaFile(Context context, String path) {
        Intent scanIntent
                = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the system media scanner to index the file at this path so it shows
        // up in gallery apps.
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);
    }

    /*
     * 新建文件夹
     * 返回文件目录
     */
    public static File getPicturesDirectory() {
        // The folder is a subdirectory named by getAlbumName inside the shared Pictures directory.
        // It is created on first use, and the result of mkdirs is not checked.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getAlbumName());
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    public static Bitmap decodeScaledToScreenHalf(String imagePath, Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass, with inJustDecodeBounds set, fills only outWidth and outHeight without
        // loading pixels; calculateInSampleSize needs these values.
        BitmapFactory.decodeFile(imagePath, options);

        //按屏幕宽高的一半计算采样率
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The target is half the screen in each dimension. For example, a 1080x1920 screen gives a
        // 540x960 request.
        int width_tmp = metrics.widthPixels / 2, height_tmp = metrics.heightPixels / 2;
        options.inSampleSize = calculateInSampleSize(options, width_tmp, height_tmp);
        // The flag must be cleared before the second pass, otherwise decodeFile would again return
        // no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static Bitmap decodeScaledToScreen(String imagePath, Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        //按屏幕宽高计算采样率
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Same two-pass decode as decodeScaledToScreenHalf, but the target is the full screen
        // size.
        int width_tmp = metrics.widthPixels, height_tmp = metrics.heightPixels;
        options.inSampleSize = calculateInSampleSize(options, width_tmp, height_tmp);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static String saveBitmapToFile(String makeDir, Bitmap bitmap) {
        FileOutputStream fos = null;
        File imageFile = null;
        try {
            imageFile = createImageFile(makeDir);
            fos = new FileOutputStream(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If creating or opening the file failed, fos is still null, compress throws, and the
            // sentinel string is returned instead of a path. For PNG the quality value 80 has no
            // effect, because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } catch (Exception e) {
            return "create_bitmap_error";
        }
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On success the absolute path of the file written under the pictures directory is
        // returned.
        return imageFile.getAbsolutePath();
    }

    static public String getAlbumName() {
        return "Inside";
    }

}
