/*
 * Decodes an image file into a Bitmap shrunk by a power of two so that neither side is over 1000
 * pixels. It makes two passes over the file: the first reads only the dimensions, and the second
 * reopens the file and decodes it at the chosen sample size.
 */
package com.lorravia.uo.activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {
	public static int sampleSize ;
	public static Bitmap decodeScaledBitmap(String path) throws IOException {   
		
		BufferedInputStream in = new BufferedInputStream(new  
		FileInputStream(new File(path)));   
		BitmapFactory.Options options = new BitmapFactory.Options();   
		options.inJustDecodeBounds = true;   
		BitmapFactory.decodeStream(in, null, options);   
		in.close();
		//找到宽和高都不超过1000时需要缩小的次数
		int scale = 0;
		// Each extra shift halves both sides. For a 3000x2000 image, a shift of 1 gives 1500x1000,
		// so the loop goes on to 2, which gives 750x500; inSampleSize then becomes 4.
		while (options.outWidth>>scale >1000 || options.outHeight>>scale >1000) {
			scale++;
		}
		in = new BufferedInputStream(new  
				FileInputStream(new File(path)));
		     //设置缩放比例
		options.inSampleSize = (int) Math.pow(2.0D, scale);   
		options.inJustDecodeBounds = false;   
		     //重新读入图片，丢弃无用的数据
		return BitmapFactory.decodeStream(in, null, options);   
}
	
}
