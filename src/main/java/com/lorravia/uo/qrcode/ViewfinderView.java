package com.lorravia.uo.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan window drawn over the camera preview: the screen outside a centred square is dimmed,
 * the square has corner marks, and the points the decoder thinks may belong to a code (handed in
 * through ViewfinderResultPointCallback) show as dots inside it. Points are in preview-frame
 * coordinates; the frame is scaled onto the view.
 */
public final class ViewfinderView extends View {

	/**
	 * Colours are ARGB: the mask is translucent black, the points partly transparent.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xFFFF6809;
	private static final int POINT_COLOR = 0xC0FFBD21;
	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();
	private int frameWidth;
	private int frameHeight;

	public ViewfinderView(Context context) {
		super(context);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The size of the preview frames the points refer to. */
	public void setFrameSize(int width, int height) {
		frameWidth = width;
		frameHeight = height;
	}

	/** Keeps the point (the last few only) and redraws. Safe to call from the decoding thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		// Locked because the decoder adds from its own thread while onDraw reads on the UI thread.
		synchronized (possiblePoints) {
			possiblePoints.add(point);
			if (possiblePoints.size() > MAX_POINTS) {
				// Drops the oldest, so the list never holds more than MAX_POINTS.
				possiblePoints.remove(0);
			}
		}
		// postInvalidate, as this may run off the UI thread.
		postInvalidate();
	}

	/** Forgets the points, e.g. when a new scan starts. */
	public void drawViewfinder() {
		synchronized (possiblePoints) {
			possiblePoints.clear();
		}
		// invalidate works only on the UI thread, so drawViewfinder must be called there.
		invalidate();
	}

	/** The scan square: centred, five eighths of the shorter side. */
	Rect getFramingRect() {
		// Example: on a 720 x 1280 view the side is 450 and the square starts at 135, 415.
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Rect frame = getFramingRect();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands: full width above and below, the two sides between them, so no area is dimmed
		// twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// Example: a 450-wide square gives marks 45 long and 7 thick; thickness is never under 4.
		int corner = frame.width() / 10;
		int thickness = Math.max(4, corner / 6);
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thickness, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thickness, frame.top + corner, paint);
		canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thickness, paint);
		canvas.drawRect(frame.right - thickness, frame.top, frame.right, frame.top + corner, paint);
		canvas.drawRect(frame.left, frame.bottom - thickness, frame.left + corner, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thickness, frame.bottom, paint);
		canvas.drawRect(frame.right - corner, frame.bottom - thickness, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thickness, frame.bottom - corner, frame.right, frame.bottom, paint);

		// Before setFrameSize gives a real size the scale is unknown, so no points are drawn.
		if (frameWidth > 0 && frameHeight > 0) {
			// The whole frame is stretched over the whole view, each axis on its own; a 1280-wide
			// frame on a 720-wide view gives scaleX 0.5625.
			float scaleX = width / (float) frameWidth;
			float scaleY = height / (float) frameHeight;
			paint.setColor(POINT_COLOR);
			// The lock is held while drawing, so the decoder waits rather than changing the list
			// mid-loop.
			synchronized (possiblePoints) {
				for (ResultPoint point : possiblePoints) {
					canvas.drawCircle(point.getX() * scaleX, point.getY() * scaleY, 6f, paint);
				}
			}
		}
	}
}
