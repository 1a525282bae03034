/*
 * Draws the 27 index labels in equal bands down the view's height and maps each touch's y position
 * to the band under it. dispatchTouchEvent handles every event itself: a down turns the background
 * on, downs and moves go through selectLetter, which reports a letter only when the band changes,
 * and an up or cancel clears the highlight and the background. choose and showBackground are the
 * state shared between touch handling and onDraw, and each change ends in invalidate so the next
 * draw shows it.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "#", "A" … "Z" beside a city list. Touching or sliding over it reports the
 * letter under the finger each time it changes; the touched letter is highlighted and the bar
 * gets a light background while it is touched.
 */
public class MyLetterListView extends View {

    /** Told each time the finger moves onto another letter. */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The order is both the drawing order from top to bottom and the index that touches map to;
     * "#" takes band 0.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when no finger is down; it also keeps the same letter
     * from being reported twice in a row during one gesture.
     */
    private int choose = -1;
    private boolean showBackground = false;
    private boolean nightMode = false;

    public MyLetterListView(Context context) {
        super(context);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Light letters for the night theme. */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp per letter, 24dp wide and 27 × 24dp tall, which resolveSize trims to what
        // the parent's specs allow.
        int desiredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredWidth * LETTERS.length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            canvas.drawColor(nightMode ? Color.parseColor("#40FFFFFF") : Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        float singleHeight = height / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline that centres the text in its band: top is negative, so subtracting it moves
        // down by the ascent. For a 20px band with top -15 and bottom 4 the baseline sits 15.5px
        // into the band.
        float baselineShift = (singleHeight - (metrics.bottom - metrics.top)) / 2 - metrics.top;
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == choose) {
                paint.setColor(Color.parseColor("#ff6809"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(nightMode ? Color.parseColor("#bbbbbb") : Color.parseColor("#666666"));
                paint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawText(LETTERS[i], width / 2f, singleHeight * i + baselineShift, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Scales y into a band number, e.g. y 100 on a 540px view gives 100 / 540 × 27 = 5, which
        // is "E"; the cast truncates toward zero, so a finger slightly above the top still gives
        // 0, while points below the bottom give 27 or more.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                selectLetter(index);
                break;
            case MotionEvent.ACTION_MOVE:
                selectLetter(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBackground = false;
                // Clearing choose lets the next touch on the same letter be reported again.
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed here and super is never called, so onTouchEvent and any
        // OnTouchListener of this view never see it.
        return true;
    }

    private void selectLetter(int index) {
        // A repeated band or one outside 0..26 only redraws, which still shows the background
        // turned on by a down.
        if (index == choose || index < 0 || index >= LETTERS.length) {
            invalidate();
            return;
        }
        choose = index;
        if (listener != null) {
            listener.onTouchingLetterChanged(LETTERS[index]);
        }
        invalidate();
    }
}
