/*
 * Prepares camera photos for preview or upload. It reads the EXIF rotation, decodes a heavily
 * subsampled copy, rotates it upright, and writes it as a PNG into a MyPhoto folder in the app
 * cache. savePhoto runs these steps in order. The rotation must be read from the original file,
 * because the decoded bitmap carries no EXIF data. rotateBitmap and saveBitmapAsPng both recycle
 * their input bitmap, so a bitmap passed to either of them cannot be reused by the caller.
 */
package com.lorravia.uo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
	private static final String PHOTO_DIR = "/MyPhoto";
	public static final String DATE_FORMAT = "yyyyMMddHHmmss";
	public static final String PNG_EXTENSION = ".png";

	private PhotoUtils() {

	}

	/**
	 * 把原图按1/10的比例压缩并按exif角度旋转后保存为png文件
	 * @param path
	 *            原图的路径
	 * @return 压缩为1/10 的文件路径
	 */
	public static String savePhoto(String path, Context context, int index) {
		// Returns null if the file cannot be decoded. The index becomes part of the output file
		// name.
		int rotation = readExifRotation(path);
		Bitmap small = decodeSmall(path);
		if (small == null) {
			return null;
		}
		Bitmap bitmap = rotateBitmap(rotation, small);
		return saveBitmapAsPng(bitmap, context, index);
	}

	/**
	 * 把原图按1/10的比例压缩 用于作为预览图片
	 * 
	 * @param path
	 *            原图的路径
	 * @return 压缩为1/10 的bitmap
	 */
	public static Bitmap decodeSmall(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so a value of 10 effectively
		// samples at 1/8 in each dimension.
		options.inSampleSize = 10;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把原图按1/2的比例压缩 用于作为预览图片
	 * 
	 * @param path
	 *            原图的路径
	 * @return 压缩为1/2 的bitmap
	 */
	public static Bitmap decodeHalf(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, options);
	}

	private static String getCacheRoot(Context context) {
		String cacheRootDir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {
			// External cache is used when storage is mounted or built in, and internal cache
			// otherwise.
			cacheRootDir = context.getExternalCacheDir().getPath();
		} else {
			cacheRootDir = context.getCacheDir().getPath();
		}
		return cacheRootDir;
	}

	/**
	 * 创建照片的存储路径
	 * 
	 * @param context
	 * @param index
	 * @return 文件的路径
	 */
	public static String createPhotoFile(Context context, int index) {
		String dir = getCacheRoot(context) + PHOTO_DIR;
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		String date = sdf.format(new Date(System.currentTimeMillis()));
		// The name is a second-resolution timestamp followed directly by the index, so the same
		// index used twice within one second gives the same path. The method only builds the path;
		// it does not create the file.
		String fileName = "/" + date + index + PNG_EXTENSION;

		return dirFile + fileName;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readExifRotation(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Any orientation other than the three rotations, including flipped values, maps to 0.
			// A file whose EXIF cannot be read also yields 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				degree = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;

	}

	/**
	 * 根据角度显示旋转角度
	 * 
	 * @param degree
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// If rotation runs out of memory, the error is swallowed and the unrotated input is
			// returned.
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bitmap;
		}
		// The input is recycled only when a new bitmap was produced, so the returned object is
		// always usable.
		if (bitmap != returnBm) {
			bitmap.recycle();
		}
		return returnBm;
	}

	/**
	 * 以png格式存储到文件，之后回收bitmap
	 * @param bitmap
	 * @return 文件路径，失败时为null
	 */
	public static  String saveBitmapAsPng(final Bitmap bitmap,
			Context context, int index) {
		String photoPath = PhotoUtils.createPhotoFile(context, index);
		FileOutputStream os = null;
		try {
			try {
				os = new FileOutputStream(photoPath);
				// Quality is ignored for PNG. On any exception the returned path becomes null.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

			} catch (Exception e) {
				e.printStackTrace();
				photoPath = null;
			}
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (bitmap != null) {
					// The bitmap is recycled whether or not the write succeeded.
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return photoPath;
	}

}
