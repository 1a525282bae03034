/*
 * Builds new bitmaps from existing ones on an Android Canvas. It can stack two images vertically,
 * paint one image over another at a centre or corner position, draw a line of text at a centre or
 * corner position, and resize to a target pixel size. Corner offsets and text sizes are given in
 * dp and turned into pixels by dpToPx, so each result depends on the Context's display density.
 * The overlay methods draw into a fresh ARGB_8888 canvas and the text methods into a mutable copy,
 * so the caller's input bitmaps are only read.
 */
package com.lorravia.uo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils2 {

	/**
	 * The output takes a's width and the sum of both heights, with b drawn just below a. A b wider
	 * than a is cut off on the right; a narrower b leaves the rest of its rows transparent.
	 */
	public static Bitmap concatVertically(Bitmap a, Bitmap b) {

		int width = 0, height = 0;
		Bitmap c = null;
		width = a.getWidth();
		height = a.getHeight() + b.getHeight();
		c = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(c);
		canvas.drawBitmap(a, 0, 0, null);
		canvas.drawBitmap(b, 0, a.getHeight(), null);
		return c;
	}

	/**
	 * 先创建一个与bg同尺寸的bitmap并把bg画在画布上，接着在(x, y)处画上要添加的overlay。
	 * 
	 * @param bg
	 * @param overlay
	 * @param x
	 * @param y
	 * @return bg为null时返回null
	 */
	private static Bitmap drawOverlayAt(Bitmap bg, Bitmap overlay, int x, int y) {
		// The result has bg's size, so any part of the overlay that falls outside it, including at
		// negative x or y, is clipped.
		if (bg == null) {
			return null;
		}

		int width = 0, height = 0;
		Bitmap c = null;
		width = bg.getWidth();
		height = bg.getHeight();
		c = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(c);

		canvas.drawBitmap(bg, 0, 0, null);

		canvas.drawBitmap(overlay, x, y, null);

		canvas.save();

		canvas.restore();
		return c;
	}

	public static Bitmap overlayCentered(Bitmap bg, Bitmap overlay) {
		// Integer halves of the size difference. For example a 100x80 background and a 30x20
		// overlay give x = 35 and y = 30; an overlay larger than the background gives negative
		// offsets and is cropped evenly on both sides.
		int centeredX = (bg.getWidth() - overlay.getWidth()) / 2;
		int centeredY = (bg.getHeight() - overlay.getHeight()) / 2;
		return drawOverlayAt(bg, overlay, centeredX, centeredY);

	}

	/**
	 * 根据传入的xOffset,yOffset 在左下角叠加一个bitmap
	 * 
	 * @param context
	 * @param bg
	 * @param overlay
	 * @param xOffset
	 *            以dip为单位
	 * @param yOffset
	 *            以dip为单位
	 * @return
	 */
	public static Bitmap overlayBottomLeft(Context context, Bitmap bg,
			Bitmap overlay, int xOffset, int yOffset) {
		int x = dpToPx(context, xOffset);
		// The y offset is measured up from the bottom edge, so the overlay's bottom sits
		// dpToPx(yOffset) pixels above the background's bottom.
		int y = bg.getHeight() - overlay.getHeight() - dpToPx(context, yOffset);
		return drawOverlayAt(bg, overlay, x, y);
	}

	public static Bitmap overlayTopLeft(Context context, Bitmap bg,
			Bitmap overlay, int xOffset, int yOffset) {
		int x = dpToPx(context, xOffset);
		int y = dpToPx(context, yOffset);
		return drawOverlayAt(bg, overlay, x, y);
	}

	public static Bitmap overlayBottomRight(Context context, Bitmap bg,
			Bitmap overlay, int xOffset, int yOffset) {
		// Both offsets are measured inward from the right and bottom edges, so a zero offset puts
		// the overlay flush in the bottom-right corner.
		int x = bg.getWidth() - overlay.getWidth() - dpToPx(context, xOffset);
		int y = bg.getHeight() - overlay.getHeight() - dpToPx(context, yOffset);
		return drawOverlayAt(bg, overlay, x, y);
	}

	public static Bitmap overlayTopRight(Context context, Bitmap bg,
			Bitmap overlay, int xOffset, int yOffset) {
		// x is measured in from the right edge, while y is measured down from the top.
		int x = bg.getWidth() - overlay.getWidth() - dpToPx(context, xOffset);
		int y = dpToPx(context, yOffset);
		return drawOverlayAt(bg, overlay, x, y);
	}

	/**
	 * 根据设备像素密度把dp换算成px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example
		// 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, and 10 dp at density 2.0 gives 20.5, which
		// truncates to 20 px.
		return (int) (dp * scale + 0.5f);
	}

	private static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap,
			String text, Paint paint, Rect textBound, int x, int y) {
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// Draws on a mutable copy so the source bitmap is left unchanged. A null config is
		// replaced by ARGB_8888 because copy needs a concrete config.
		Bitmap mBitmap = bitmap.copy(
				bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig,
				true);
		Canvas canvas = new Canvas(mBitmap);

		// y is the text baseline, not the top of the glyphs, which is why the callers add or
		// subtract the text bounds height.
		canvas.drawText(text, x, y, paint);
		return mBitmap;
	}

	public static Bitmap addCenteredText(Context context, Bitmap bitmap,
			String text, int size, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(dpToPx(context, size));
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// Centres the measured text box. For a 200x100 bitmap and 80x20 text bounds, x = 60 and
		// the baseline is y = 60, so the glyphs span roughly y 40 to 60.
		int x = (bitmap.getWidth() - textBounds.width()) / 2;
		int y = (bitmap.getHeight() + textBounds.height()) / 2;
		return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
	}

	public static Bitmap addTextBottomLeft(Context context, Bitmap bitmap,
			String text, int size, int color, int xOffset, int yOffset) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(dpToPx(context, size));
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int x = dpToPx(context, xOffset);
		// The baseline is placed yOffset dp above the bottom edge, so descenders can extend below
		// that line.
		int y = bitmap.getHeight() - dpToPx(context, yOffset);
		return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
	}

	public static Bitmap addTextTopLeft(Context context, Bitmap bitmap,
			String text, int size, int color, int xOffset, int yOffset) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(dpToPx(context, size));
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int x = dpToPx(context, xOffset);
		// Adding the bounds height moves the baseline down so the top of the text lies about
		// yOffset dp below the top edge.
		int y = dpToPx(context, yOffset) + textBounds.height();
		return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
	}

	public static Bitmap addTextBottomRight(Context context, Bitmap bitmap,
			String text, int size, int color, int xOffset, int yOffset) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(dpToPx(context, size));
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int x = bitmap.getWidth() - textBounds.width() - dpToPx(context, xOffset);
		int y = bitmap.getHeight() - dpToPx(context, yOffset);
		return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
	}

	public static Bitmap addTextTopRight(Context context, Bitmap bitmap,
			String text, int size, int color, int xOffset, int yOffset) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(dpToPx(context, size));
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int x = bitmap.getWidth() - textBounds.width() - dpToPx(context, xOffset);
		int y = dpToPx(context, yOffset) + textBounds.height();
		return drawTextOnBitmap(context, bitmap, text, paint, textBounds, x, y);
	}

	/**
	 * 把bitmap缩放到宽scaleX、高scaleY的尺寸，任一为0或bitmap为null时原样返回
	 * 
	 * @param bitmap
	 * @param scaleX 目标宽度
	 * @param scaleY 目标高度
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double scaleX, double scaleY) {
		// scaleX and scaleY are target sizes in pixels, not factors. The matrix factors are target
		// divided by source, so a 200x100 bitmap with 100 and 100 is scaled by 0.5 and 1.0. The
		// filter flag smooths the result, and the input bitmap is not recycled.
		if (scaleX == 0 || scaleY == 0 || bitmap == null)
			return bitmap;
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) (scaleX / srcWidth),
				(float) (scaleY / srcHeight));
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix,
				true);
		return bitmap;
	}

}
