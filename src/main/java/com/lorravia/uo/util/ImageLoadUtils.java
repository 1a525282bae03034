/*
 * Wraps the Universal Image Loader singleton for three jobs: looking up an already cached bitmap,
 * showing a remote image with a fallback drawable, and showing an image from a local file. The
 * lookup checks the in-memory cache first and falls back to decoding the disk-cache file. The
 * ImageLoader instance must already be configured before any of these methods runs.
 */
package com.lorravia.uo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片缓存Utils
 */
public class ImageLoadUtils {

	/**
	 * 根据路径验证是否有内存或磁盘缓存，有则返回
	 *
	 * @param context 当前上下文
	 * @param path
	 *            路径
	 * @return 缓存的bitmap，没有则为null
	 */
	public static Bitmap getCachedBitmap(Context context, String path) {
		// 先验证内存缓存
		Bitmap cacheBitmap = ImageLoader.getInstance().getMemoryCache()
				.get(path);

		// 验证本地磁盘缓存
		 if (cacheBitmap == null){
			// Only reached on a memory miss. The disk cache yields a file, which is decoded here
			// at full size without sampling, and a missing entry leaves the result null.
			File cacheFile = ImageLoader.getInstance().getDiskCache()
					.get(path);
			String localPath = cacheFile == null ? null : cacheFile.getPath();
			if (!TextUtils.isEmpty(localPath)) {
				cacheBitmap = BitmapFactory.decodeFile(localPath);
			}
		}
		return cacheBitmap;
	}

	/**
	 * 带有options的加载
	 */
	public static void displayImageWithOptions(Context context, String url,
											   ImageView imageView, int defaultImageResource) {
		// The same drawable is shown while loading, for an empty URI and on failure. Results are
		// cached in memory and on disk, and EXIF orientation is applied when decoding.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageResource)
				.showImageForEmptyUri(defaultImageResource)
				.showImageOnFail(defaultImageResource).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
	}

	/**
	 * 显示本地路径图片
	 *
	 * @param context
	 *            上下文
	 * @param fileName
	 *            图片地址
	 * @param imageView
	 *            显示图片的view
	 */
	public static void displayLocalFileImage(Context context, String fileName,
											  ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + fileName,
				imageView);
	}

}
