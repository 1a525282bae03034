/*
 * Replaces its span's characters with one emoji string, measured and drawn with the text's own
 * paint.
 */
package com.lorravia.uo.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws an emoji's Unicode character in place of its bracket code, at the size of the
 * surrounding text.
 */
class EmojiSpan extends ReplacementSpan {

    private final String unicode;

    EmojiSpan(String unicode) {
        this.unicode = unicode;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is non-null when layout asks for line metrics; copying the paint's metrics keeps the
        // line as tall as plain text.
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
            fm.leading = metrics.leading;
        }
        // Width is that of the emoji, not of the code: "[微笑]" takes up one emoji's width.
        return Math.round(paint.measureText(unicode));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // y is the baseline, so the emoji sits on the same line as the text.
        canvas.drawText(unicode, x, y, paint);
    }
}
