/*
 * Turns an Android bitmap, or an image file decoded from a path, into one luminance byte per pixel
 * so that ZXing can decode it. The path constructor decodes the file and then hands the bitmap to
 * the bitmap constructor. That constructor reads every ARGB pixel once into a row-major array.
 * getMatrix and getRow then serve data from that array without going back to the bitmap.
 */
package com.lorravia.uo.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

/**
 * 从 Bitmap 或图片文件路径读取像素，并转换为灰度亮度数据的 LuminanceSource。
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	/**
	 * Row-major, width*height bytes long: pixel (x, y) sits at index y*width + x.
	 */
	private final byte[] luminances;

	public BitmapLuminanceSource(String fileName) throws FileNotFoundException {
		this(loadBitmap(fileName));
	}

	private static Bitmap loadBitmap(String fileName) throws FileNotFoundException {
		// decodeFile returns null when the file is missing or cannot be decoded, and that case is
		// reported as FileNotFoundException.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		if (bitmap != null) {
			return bitmap;
		}
		throw new FileNotFoundException("Couldn't open " + fileName);
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, so a caller that writes into it changes this source.
		return luminances;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// A caller's buffer is reused only when it holds at least a full row; otherwise a new one
		// is allocated and returned.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// With width 640 and y = 2, this copies bytes 1280 to 1919.
		System.arraycopy(luminances, y * width, row, 0, width);
		return row;
	}

	public BitmapLuminanceSource(Bitmap image) {
		super(image.getWidth(), image.getHeight());

		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);

		luminances = new byte[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				int pixel = pixels[offset + x];
				// The shifts pick out the red, green and blue bytes; the alpha byte in bits 24 to
				// 31 is dropped.
				int r = (pixel >> 16) & 0xff;
				int g = (pixel >> 8) & 0xff;
				int b = pixel & 0xff;
				// Example for a colour pixel: r=200, g=100, b=0 gives (200+100+100+0)>>2 = 100.
				// The (byte) cast keeps the low 8 bits, so 200 is stored as -56.
				if (r == g && g == b) {
					// Image is already greyscale, so pick any channel.
					luminances[offset + x] = (byte) r;
				} else {
					// Calculate luminance cheaply, favoring green.
					luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
				}
			}
		}
	}

}
