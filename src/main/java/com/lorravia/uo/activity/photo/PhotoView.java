/*
 * Shows one picture through a matrix built from two parts: baseMatrix fits the drawable into the
 * padded view, and suppMatrix holds the user's zoom and pan on top of it. Drags, flings and
 * pinches arrive from the ScrollHelper through the ScrollListener callbacks, and double taps come
 * from a GestureDetector. Each change goes through checkAndDisplayMatrix, which pulls the picture
 * back into bounds, records which horizontal edge is flush and installs the combined matrix. Zoom
 * and fling animations run as Runnables posted on the view. A new image or a frame change refits
 * the picture and drops the zoom, and detaching stops a running fling.
 */
package com.lorravia.uo.activity.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * An ImageView for full-screen photos: the picture is fitted to the view, and can be pinched (up to
 * three times), dragged, flung, and zoomed in and out again by double-tapping. While the picture
 * sits at an edge, a horizontal drag is left to the parent so that a ViewPager can page.
 */
public class PhotoView extends ImageView implements ScrollListener {

    /**
     * Scales of suppMatrix alone, relative to the fitted picture, so 1 means the whole picture is
     * visible whatever the drawable's pixel size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200;

    /**
     * Which horizontal edges of the picture were found past the view's sides; onDrag uses this to
     * decide when the parent may take the touch.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * Reused scratch objects: drawMatrix, displayRect and matrixValues are overwritten on each
     * call, so a returned rectangle or matrix must not be kept across calls.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private ScrollHelper scrollHelper;
    private GestureDetector tapDetector;
    private FlingRunnable currentFling;
    /**
     * Starts as both edges so that a drag made before any bounds check is handed to the parent.
     */
    private int scrollEdge = EDGE_BOTH;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        // The factory picks a helper for this context and is given this view, the ScrollListener
        // that takes its drags, flings and pinches.
        scrollHelper = ScrollHelperFactory.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap steps through the zoom levels: fitted, middle, largest, and back.
                float scale = getScale();
                float x = e.getX();
                float y = e.getY();
                if (scale < MID_SCALE) {
                    zoomTo(MID_SCALE, x, y);
                } else if (scale < MAX_SCALE) {
                    zoomTo(MAX_SCALE, x, y);
                } else {
                    zoomTo(MIN_SCALE, x, y);
                }
                return true;
            }
        });
    }

    /** The current zoom, 1 when the picture is fitted to the view. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // Takes the length of the first column so that a rotated matrix still gives its scale;
        // with scaleX 1.75 and no skew it gives 1.75.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view draws through its own matrix; other scale types would undo the zoom.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // A new size needs a new fit, so a layout change drops any zoom and pan.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted fling so that it does not keep moving the matrix after the view is
        // gone.
        cancelFling();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no picture there is nothing to zoom or move, so plain ImageView handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        ViewParent parent = getParent();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The image takes the gesture first; onDrag hands it back at an edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch can end below the fitted size; lifting the fingers animates back to 1
                // around the picture's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
            default:
                break;
        }
        // Both detectors see every event, and the event counts as handled if either takes it; the
        // non-short-circuit |= keeps the scroll helper fed even after a double tap.
        boolean handled = tapDetector.onTouchEvent(ev);
        handled |= scrollHelper.onTouchEvent(ev);
        return handled || super.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scrollHelper.isScaling()) {
            return;
        }
        // The translation is in view pixels, since suppMatrix is applied after baseMatrix.
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = getParent();
        // The parent may intercept when the whole width fits, when the finger moves right by at
        // least one pixel at EDGE_LEFT, or when it moves left at EDGE_RIGHT; at EDGE_LEFT a drag
        // of dx 5 lets a ViewPager show the previous page.
        if (parent != null && (scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        currentFling = new FlingRunnable(getContext());
        // fling returns false when the picture fits both ways, and then nothing is posted.
        if (currentFling.fling((int) velocityX, (int) velocityY)) {
            post(currentFling);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Growing is accepted only while the zoom is under MAX_SCALE, and shrinking is always
        // accepted; if the zoom ends below 1, ACTION_UP restores the fitted size.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The first step runs from the view's message queue, after the current touch event,
        // starting from the scale at this call.
        post(new AnimatedZoom(getScale(), scale, focusX, focusY));
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Fits the picture into the view (centred, whole picture visible) and drops any zoom. */
    private void resetMatrix() {
        if (baseMatrix == null) {
            // Called by ImageView's constructor (an android:src) before this view's fields exist;
            // the first layout fits the picture.
            return;
        }
        Drawable drawable = getDrawable();
        // Both matrices are reset, so with no drawable or a zero size the picture is drawn
        // unscaled at the top left.
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth() > 0 && viewHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth(), viewHeight());
            // CENTER scales by the smaller ratio and centres: a 2000×1000 picture in a 1000×1600
            // view is drawn 1000×500, placed 550 pixels from the top.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp, so the user's zoom and pan act in view coordinates and focus
        // points from touch events can be used as they are.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's own bounds and maps them to where they appear in the view.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDrawMatrix());
    }

    /** Keeps the picture on screen: centred when smaller than the view, edges flush when larger. */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = viewHeight();
        // A picture no taller than the view is centred; a taller one is shifted only when a gap
        // shows at the top or bottom.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = viewWidth();
        // An edge is recorded only when this check pulls it back: in a view 1080 wide, a picture
        // 1500 wide at left 100 gets deltaX -100 and EDGE_LEFT; at left -500, right 1000 it gets
        // deltaX 80 and EDGE_RIGHT; resting at left 0 it counts as EDGE_NONE.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // One translation applies both corrections after any change to suppMatrix.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /** Animates the zoom from one scale to another around a fixed point. */
    private class AnimatedZoom implements Runnable {
        private final float focusX;
        private final float focusY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoom(float currentZoom, float targetZoom, float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // t runs from 0 to 1 over ZOOM_DURATION ms and is capped at 1 so that the last frame
            // lands on zoomEnd.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float interpolated = interpolator.getInterpolation(t);
            float scale = zoomStart + interpolated * (zoomEnd - zoomStart);
            // postScale multiplies, so the step is the ratio of the wanted scale to the current
            // one; zooming from 1 to 1.75, at t 0.5 the interpolator gives 0.5, scale 1.375, and
            // the step multiplies by 1.375.
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
            checkAndDisplayMatrix();
            // Progress comes from the clock, so a late frame jumps ahead rather than slowing the
            // zoom.
            if (t < 1f) {
                postOnAnimation(this);
            }
        }
    }

    /** Moves the picture on after a fling until the scroller stops or the picture hits an edge. */
    private class FlingRunnable implements Runnable {
        private final ScrollerCompat scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerCompat.create(context);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        /** Starts the fling; false when the picture fits the view and there is nowhere to go. */
        boolean fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return false;
            }
            int viewWidth = viewWidth();
            int viewHeight = viewHeight();
            // Scroller positions measure how far the picture is scrolled: with left -200, startX
            // is 200, and a picture 1500 wide in a view 1080 wide gets the range 0 to 420.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // An axis that fits gets an empty range, so the fling does not move along it.
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // Returns false only when neither axis has room.
            if (startX == maxX && startY == maxY && minX == maxX && minY == maxY) {
                return false;
            }
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            return true;
        }

        @Override
        public void run() {
            // Stops once cancelled or when the scroller is done.
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The picture moves opposite to the scroll position: a rise in x of 10 shifts it
                // 10 pixels left, and checkAndDisplayMatrix then keeps it within bounds.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        }
    }
}
