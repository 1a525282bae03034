/*
 * Clips each drawing of an image loaded over the network to a rounded rectangle the size of the
 * view, reusing the corner clipping helper of SelectableRoundedImageView.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley {@link NetworkImageView} with rounded corners, for list covers loaded from a URL; the
 * corners are drawn like those of {@link SelectableRoundedImageView}.
 */
public class SelectableRoundedImageView1 extends NetworkImageView {

    /**
     * Built with the default radius, converted to px with this context's display density.
     */
    private final SelectableRoundedImageView.RoundedCorners corners;

    public SelectableRoundedImageView1(Context context) {
        super(context);
        corners = new SelectableRoundedImageView.RoundedCorners(context);
    }

    public SelectableRoundedImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        corners = new SelectableRoundedImageView.RoundedCorners(context);
    }

    public SelectableRoundedImageView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        corners = new SelectableRoundedImageView.RoundedCorners(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before the image draws and undone with the saved count afterwards, so
        // later drawing on the same canvas is not clipped.
        int save = corners.clip(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
