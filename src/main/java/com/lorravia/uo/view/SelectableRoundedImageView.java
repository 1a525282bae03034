package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with rounded corners (5dp each by default); the picture is clipped to the rounded
 * rectangle of the view, whatever its scale type.
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * In dp. RoundedCorners multiplies it by the screen density, so 5 dp at density 3 is 15 px.
     */
    static final float DEFAULT_RADIUS_DP = 5f;

    private final RoundedCorners corners;

    public SelectableRoundedImageView(Context context) {
        super(context);
        corners = new RoundedCorners(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        corners = new RoundedCorners(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        corners = new RoundedCorners(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before the image draws, and restoring to the saved count removes it
        // again.
        int save = corners.clip(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Clips a canvas to a rectangle with the four corner radii. */
    static class RoundedCorners {
        private final Path path = new Path();
        private final RectF rect = new RectF();
        /**
         * Path.addRoundRect takes an x and a y radius for each corner, clockwise from the top
         * left.
         */
        private final float[] radii = new float[8];

        RoundedCorners(Context context) {
            float radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
            setRadii(radius, radius, radius, radius);
        }

        /** Radii (px) of the top-left, top-right, bottom-right and bottom-left corners. */
        void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            radii[0] = radii[1] = topLeft;
            radii[2] = radii[3] = topRight;
            radii[4] = radii[5] = bottomRight;
            radii[6] = radii[7] = bottomLeft;
        }

        int clip(Canvas canvas, int width, int height) {
            // Saved even when nothing is clipped, so the caller can always restore to the returned
            // count.
            int save = canvas.save();
            // A view with no width or height is left unclipped.
            if (width > 0 && height > 0) {
                path.reset();
                rect.set(0, 0, width, height);
                path.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.clipPath(path);
            }
            return save;
        }
    }
}
